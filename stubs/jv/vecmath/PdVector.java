// Stand-in for the jv library: a vector of doubles.
package jv.vecmath;

import java.util.Arrays;

public class PdVector {
	public double[]		m_data;

	public PdVector(int size) { m_data = new double[size]; }
	public PdVector(double... data) { m_data = data.clone(); }
	/** Sets the first entries to data. */
	public void set(double... data) { System.arraycopy(data, 0, m_data, 0, data.length); }
	public void setConstant(double value) { Arrays.fill(m_data, value); }
	public double getEntry(int i) { return m_data[i]; }
	public void add(PdVector a) {
		for (int i=0; i<m_data.length; i++) m_data[i] += a.m_data[i];
	}
	public void sub(PdVector a) {
		for (int i=0; i<m_data.length; i++) m_data[i] -= a.m_data[i];
	}
	/** Sets this to a - b. */
	public void sub(PdVector a, PdVector b) {
		for (int i=0; i<m_data.length; i++) m_data[i] = a.m_data[i] - b.m_data[i];
	}
	public void multScalar(double s) {
		for (int i=0; i<m_data.length; i++) m_data[i] *= s;
	}
	/** Euclidean distance over the entries of a. */
	public static double dist(PdVector a, PdVector b) {
		double sum = 0;
		for (int i=0; i<a.m_data.length; i++) sum += (a.m_data[i] - b.m_data[i]) * (a.m_data[i] - b.m_data[i]);
		return Math.sqrt(sum);
	}
}
