// Stand-in for the jvx library: the energy of u, the sum over the triangles of area * |grad u - v|^2.
package jvx.numeric;

import jv.geom.PgElementSet;
import jv.geom.PgVectorField;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

public class PnHodgeU {
	protected PgVectorField		m_vf;
	/** Per triangle and corner the gradient of the hat function of that corner. */
	protected PdVector[][]		m_gradFi;
	protected double[]			m_area;

	/** The field v, one vector per triangle. */
	public void setVectorField(PgVectorField vf) { m_vf = vf; }
	public PdVector[][] getGradFi() { return m_gradFi; }
	/** Per triangle and corner the vector that the energy weighs the corner value with. */
	protected PdVector[][] basis() { return m_gradFi; }
	/** Vertices whose value is held at 0: none, the mean of u is 0 instead. */
	protected boolean[] fixed(PgElementSet domain) { return null; }

	/** Computes areas and hat function gradients, from the x-y coordinates of the triangles. */
	public void makeBasis(PgElementSet domain) {
		int n = domain.getNumElements();
		m_gradFi = new PdVector[n][3];
		m_area = new double[n];
		for (int t=0; t<n; t++) {
			int[] v = domain.getElement(t).m_data;
			double[][] p = new double[3][];
			for (int i=0; i<3; i++) p[i] = domain.getVertex(v[i]).m_data;
			double twiceArea = (p[1][0] - p[0][0]) * (p[2][1] - p[0][1]) - (p[1][1] - p[0][1]) * (p[2][0] - p[0][0]);
			m_area[t] = Math.abs(twiceArea) / 2;
			// The gradient of the hat function of corner i is the opposite edge turned by 90 degrees.
			for (int i=0; i<3; i++) {
				double[] a = p[(i+1)%3], b = p[(i+2)%3];
				m_gradFi[t][i] = new PdVector((a[1] - b[1]) / twiceArea, (b[0] - a[0]) / twiceArea);
			}
		}
	}
	/**
	 * The value per vertex that minimises the energy on the domain whose basis was made last: the
	 * normal equations solved by conjugate gradients.
	 */
	public double[] solve(PgElementSet domain) {
		PdVector[][] basis = basis();
		PiVector[] el = domain.getElements();
		boolean[] fixed = fixed(domain);
		int n = domain.getNumVertices();
		double[] b = new double[n];
		for (int t=0; t<el.length; t++)
			for (int i=0; i<3; i++) b[el[t].m_data[i]] += m_area[t] * dot(basis[t][i], m_vf.getVector(t));
		clear(b, fixed);
		double[] x = new double[n], r = b.clone(), p = b.clone();
		double rr = dot(r, r), tolerance = 1e-24 * rr;
		for (int k=0; k<2*n && rr > tolerance; k++) {
			double[] q = new double[n];
			for (int t=0; t<el.length; t++)
				for (int i=0; i<3; i++)
					for (int j=0; j<3; j++)
						q[el[t].m_data[i]] += m_area[t] * dot(basis[t][i], basis[t][j]) * p[el[t].m_data[j]];
			clear(q, fixed);
			double alpha = rr / dot(p, q), rrOld = rr;
			for (int i=0; i<n; i++) {
				x[i] += alpha * p[i];
				r[i] -= alpha * q[i];
			}
			rr = dot(r, r);
			for (int i=0; i<n; i++) p[i] = r[i] + rr / rrOld * p[i];
		}
		if (fixed == null) {
			double mean = 0;
			for (double value : x) mean += value / n;
			for (int i=0; i<n; i++) x[i] -= mean;
		}
		return x;
	}
	private static void clear(double[] x, boolean[] fixed) {
		for (int i=0; fixed != null && i<x.length; i++) if (fixed[i]) x[i] = 0;
	}
	private static double dot(PdVector a, PdVector b) { return a.m_data[0] * b.m_data[0] + a.m_data[1] * b.m_data[1]; }
	private static double dot(double[] a, double[] b) {
		double sum = 0;
		for (int i=0; i<a.length; i++) sum += a[i] * b[i];
		return sum;
	}
}
