// Stand-in for the jvx library: the graph (x, y, f) of a function f over a planar domain.
package jvx.surface;

import jv.geom.PgElementSet;

public class PgGraph extends PgElementSet {
	protected PgElementSet	m_domain, m_function;

	public PgGraph(int dim) { super(dim); }
	/** f holds its value in component 0 of the vertex of the same index as in domain. */
	public void setSurfaces(PgElementSet domain, PgElementSet f) {
		m_domain = domain;
		m_function = f;
	}
	/** Builds the graph anew from the domain and the function, then tells the parent. */
	public boolean update(Object event) {
		if (m_domain != null) {
			int n = m_domain.getNumVertices();
			setNumVertices(n);
			for (int i=0; i<n; i++)
				getVertex(i).set(m_domain.getVertex(i).m_data[0], m_domain.getVertex(i).m_data[1], m_function.getVertex(i).m_data[0]);
			copyElementSet(m_domain);
		}
		return super.update(event);
	}
}
