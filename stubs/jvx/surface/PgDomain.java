// Stand-in for the jvx library: a rectangle covered by a regular grid of quadrilaterals.
package jvx.surface;

import jv.geom.PgElementSet;
import jv.vecmath.PiVector;

public class PgDomain extends PgElementSet {
	protected final PgDomainDescr	m_descr = new PgDomainDescr();

	public PgDomain(int dim) { super(dim); }
	public PgDomainDescr getDescr() { return m_descr; }
	/** Lays the grid of vertices over the rectangle, row by row in y, and joins them in quadrilaterals. */
	public void computeSurface() {
		int nx = m_descr.m_discr[0], ny = m_descr.m_discr[1];
		double[] s = m_descr.m_size;
		setNumVertices(nx * ny);
		for (int j=0; j<ny; j++)
			for (int i=0; i<nx; i++)
				getVertex(j*nx + i).set(s[0] + i * (s[2] - s[0]) / (nx - 1), s[1] + j * (s[3] - s[1]) / (ny - 1));
		m_element = new PiVector[(nx - 1) * (ny - 1)];
		for (int j=0; j<ny-1; j++)
			for (int i=0; i<nx-1; i++) {
				int v = j*nx + i;
				m_element[j*(nx-1) + i] = new PiVector(v, v+1, v+nx+1, v+nx);
			}
	}
}
