// Stand-in for the jvx library: steps of given length along the unit direction of a field.
package jvx.numeric;

import jv.vecmath.PdVector;

public abstract class PnGeodesicRK {
	protected boolean	m_firstOrder;

	public void setFirstOrder(boolean flag) { m_firstOrder = flag; }
	/** Unit direction of the field at the x-y point p, or null where there is none. */
	protected abstract PdVector direction(double x, double y);
	/**
	 * Moves p by one step of length h (backwards if negative), of first order or by the midpoint rule.
	 * Returns false, leaving p, where the field ends.
	 */
	public boolean step(PdVector p, double h) {
		PdVector d = direction(p.m_data[0], p.m_data[1]);
		if (d != null && !m_firstOrder)
			d = direction(p.m_data[0] + h / 2 * d.m_data[0], p.m_data[1] + h / 2 * d.m_data[1]);
		if (d == null) return false;
		p.m_data[0] += h * d.m_data[0];
		p.m_data[1] += h * d.m_data[1];
		return true;
	}
}
