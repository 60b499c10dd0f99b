// Stand-in for the jvx library: steps along an element-based field, constant on each triangle.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.vecmath.PdVector;

public class PnElementRK extends PnGeodesicRK {
	protected final PgElementSet	m_geom;
	/** Per element the unit direction of the field, null where it is 0. */
	protected PdVector[]			m_unit = new PdVector[0];
	/** The element found last, looked at first. */
	protected int					m_last;

	public PnElementRK(PgElementSet geom) { m_geom = geom; }
	public void setVectorField(PgVectorField vf) {
		m_unit = new PdVector[vf.getNumVectors()];
		for (int e=0; e<m_unit.length; e++) {
			double[] v = vf.getVector(e).m_data;
			double length = Math.hypot(v[0], v[1]);
			m_unit[e] = length > 0 ? new PdVector(v[0] / length, v[1] / length) : null;
		}
	}
	protected PdVector direction(double x, double y) {
		if (m_last >= m_geom.getNumElements() || !inside(m_geom, m_last, x, y)) {
			m_last = -1;
			for (int e=0; e<m_geom.getNumElements() && m_last < 0; e++)
				if (inside(m_geom, e, x, y)) m_last = e;
			if (m_last < 0) {
				m_last = 0;
				return null;
			}
		}
		return m_last < m_unit.length ? m_unit[m_last] : null;
	}
	/** Whether the x-y projection of triangle e of geom holds the point (x, y). */
	static boolean inside(PgElementSet geom, int e, double x, double y) {
		int[] t = geom.getElement(e).m_data;
		boolean negative = false, positive = false;
		for (int i=0; i<3; i++) {
			double[] a = geom.getVertex(t[i]).m_data, b = geom.getVertex(t[(i+1)%3]).m_data;
			double side = (b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]);
			negative |= side < 0;
			positive |= side > 0;
		}
		return !(negative && positive);
	}
}
