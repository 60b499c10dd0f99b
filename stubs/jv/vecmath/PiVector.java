// Stand-in for the jv library: a vector of integers, such as the vertex indices of an element.
package jv.vecmath;

import java.util.Arrays;

public class PiVector {
	public int[]		m_data;

	public PiVector(int size) { m_data = new int[size]; }
	public PiVector(int... data) { m_data = data.clone(); }
	public int getSize() { return m_data.length; }
	/** Keeps the first entries; new ones are 0. */
	public void setSize(int size) { m_data = Arrays.copyOf(m_data, size); }
	/** Sets the first entries to data. */
	public void set(int... data) { System.arraycopy(data, 0, m_data, 0, data.length); }
	public int getEntry(int i) { return m_data[i]; }
	public void setEntry(int i, int value) { m_data[i] = value; }
	/** Takes over the size and entries of v. */
	public void copy(PiVector v) { m_data = v.m_data.clone(); }
}
