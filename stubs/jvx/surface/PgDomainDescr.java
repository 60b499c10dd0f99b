// Stand-in for the jvx library: the rectangle and the grid size of a PgDomain.
package jvx.surface;

public class PgDomainDescr {
	protected double[]	m_maxSize = {-Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
	protected double[]	m_size = {0, 0, 1, 1};
	protected int[]		m_discrBounds = {2, 2, Integer.MAX_VALUE, Integer.MAX_VALUE};
	protected int[]		m_discr = {10, 10};

	public void setMaxSize(double xMin, double yMin, double xMax, double yMax) {
		m_maxSize = new double[] {xMin, yMin, xMax, yMax};
	}
	/** The rectangle, held inside the maximal size. */
	public void setSize(double xMin, double yMin, double xMax, double yMax) {
		m_size = new double[] {Math.max(xMin, m_maxSize[0]), Math.max(yMin, m_maxSize[1]),
							   Math.min(xMax, m_maxSize[2]), Math.min(yMax, m_maxSize[3])};
	}
	public void setDiscrBounds(int xMin, int yMin, int xMax, int yMax) {
		m_discrBounds = new int[] {xMin, yMin, xMax, yMax};
	}
	/** The number of vertices in x and y, held inside the bounds. */
	public void setDiscr(int x, int y) {
		m_discr = new int[] {Math.max(m_discrBounds[0], Math.min(x, m_discrBounds[2])),
							 Math.max(m_discrBounds[1], Math.min(y, m_discrBounds[3]))};
	}
}
