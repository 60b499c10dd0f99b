// Stand-in for the jvx library: line integral convolution of a field into a square grey image.
package jvx.numeric;

import java.util.Random;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;

public class PnLIC {
	protected final PgElementSet	m_geom;
	protected final int				m_width;
	protected final PnGeodesicRK	m_rk;
	protected int					m_convolutionWidth = 20, m_minConvolutionWidth = 1;
	/** The x-y bounding box of the geometry, which the image covers. */
	protected final double[]		m_box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
	protected final float[]			m_noise;
	/** ARGB; pixels outside the elements stay transparent. */
	protected final int[]			m_pix;

	/** An image of width x width pixels; the third argument is not used by the stand-in. */
	public PnLIC(PgElementSet geom, int width, double unused, PnGeodesicRK rk) {
		m_geom = geom;
		m_width = width;
		m_rk = rk;
		geom.bounds(m_box);
		m_noise = new float[width * width];
		Random random = new Random();
		for (int i=0; i<m_noise.length; i++) m_noise[i] = random.nextFloat();
		m_pix = new int[width * width];
	}
	/** Number of steps of a pixel traced forward and backward along the streamline. */
	public void setConvolutionWidth(int width) { m_convolutionWidth = width; }
	public void setMinConvolutionWidth(int width) { m_minConvolutionWidth = width; }

	protected int column(double x) { return Math.max(0, Math.min(m_width - 1, (int) ((x - m_box[0]) / (m_box[2] - m_box[0]) * m_width))); }
	protected int row(double y) { return Math.max(0, Math.min(m_width - 1, (int) ((m_box[3] - y) / (m_box[3] - m_box[1]) * m_width))); }
	protected float noise(double x, double y) { return m_noise[row(y) * m_width + column(x)]; }

	/** Gives the pixels whose centres lie in triangle e the noise averaged along their streamline. */
	public void makeElement(int e) {
		double xMin = Double.MAX_VALUE, yMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for (int v : m_geom.getElement(e).m_data) {
			double[] p = m_geom.getVertex(v).m_data;
			xMin = Math.min(xMin, p[0]);
			xMax = Math.max(xMax, p[0]);
			yMin = Math.min(yMin, p[1]);
			yMax = Math.max(yMax, p[1]);
		}
		double dx = (m_box[2] - m_box[0]) / m_width, dy = (m_box[3] - m_box[1]) / m_width;
		for (int j=row(yMax); j<=row(yMin); j++)
			for (int i=column(xMin); i<=column(xMax); i++) {
				double x = m_box[0] + (i + .5) * dx, y = m_box[3] - (j + .5) * dy;
				if (PnElementRK.inside(m_geom, e, x, y)) {
					int grey = (int) Math.max(0, Math.min(255, 256 * convolve(x, y, Math.max(dx, dy))));
					m_pix[j * m_width + i] = 0xff000000 | grey << 16 | grey << 8 | grey;
				}
			}
	}
	/** Mean of the noise along the streamline through (x, y), its contrast raised to half that of the noise. */
	protected double convolve(double x, double y, double h) {
		double sum = noise(x, y);
		int n = 1, steps = Math.max(m_convolutionWidth, m_minConvolutionWidth);
		for (int direction=-1; direction<=1; direction+=2) {
			PdVector p = new PdVector(x, y);
			for (int k=0; k<steps && m_rk.step(p, direction * h); k++, n++) sum += noise(p.m_data[0], p.m_data[1]);
		}
		return 0.5 + (sum / n - 0.5) * Math.sqrt(n) / 2;
	}
	public void getPixArray(int[] pix) { System.arraycopy(m_pix, 0, pix, 0, Math.min(pix.length, m_pix.length)); }
}
