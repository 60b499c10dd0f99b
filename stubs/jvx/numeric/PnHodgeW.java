// Stand-in for the jvx library: the energy of w, the sum over the triangles of area * |J grad w - v|^2, w = 0 on the boundary.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

public class PnHodgeW extends PnHodgeU {
	/** Per triangle and corner J, the turn by 90 degrees, of the gradient of the hat function. */
	protected PdVector[][]		m_jGradFi;

	public PdVector[][] getJGradFi() { return m_jGradFi; }
	protected PdVector[][] basis() { return m_jGradFi; }
	public void makeBasis(PgElementSet domain) {
		super.makeBasis(domain);
		m_jGradFi = new PdVector[m_gradFi.length][3];
		for (int t=0; t<m_gradFi.length; t++)
			for (int i=0; i<3; i++) m_jGradFi[t][i] = new PdVector(-m_gradFi[t][i].m_data[1], m_gradFi[t][i].m_data[0]);
	}
	/** The vertices on edges that belong to one triangle only. */
	protected boolean[] fixed(PgElementSet domain) {
		boolean[] boundary = new boolean[domain.getNumVertices()];
		PiVector[] neighbour = domain.getNeighbours();
		for (int t=0; t<neighbour.length; t++)
			for (int j=0; j<3; j++)
				if (neighbour[t].m_data[j] < 0) {
					boundary[domain.getElement(t).m_data[(j+1)%3]] = true;
					boundary[domain.getElement(t).m_data[(j+2)%3]] = true;
				}
		return boundary;
	}
}
