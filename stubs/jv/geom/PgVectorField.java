// Stand-in for the jv library: one vector per vertex (based on 0) or per element (based on 1) of a geometry.
package jv.geom;

import java.util.Arrays;

import jv.object.PsObject;
import jv.object.PsPanel;
import jv.project.PgGeometry;
import jv.vecmath.PdVector;

public class PgVectorField extends PsObject {
	protected final int		m_dim;
	protected int			m_basedOn;
	protected PdVector[]	m_vector = new PdVector[0];
	protected PgGeometry	m_geometry;

	public PgVectorField(int dim) { m_dim = dim; }
	public void setBasedOn(int basedOn) { m_basedOn = basedOn; }
	public int getBasedOn() { return m_basedOn; }
	public int getNumVectors() { return m_vector.length; }
	/** Keeps the first vectors; new ones are 0. */
	public void setNumVectors(int num) {
		int old = m_vector.length;
		m_vector = Arrays.copyOf(m_vector, num);
		for (int i=old; i<num; i++) m_vector[i] = new PdVector(m_dim);
	}
	public PdVector[] getVectors() { return m_vector; }
	public PdVector getVector(int i) { return m_vector[i]; }
	/** Copies v into vector i. */
	public void setVector(int i, PdVector v) { m_vector[i].set(v.m_data); }
	public void setGeometry(PgGeometry geom) { m_geometry = geom; }
	/** The stand-in has no inspector panels. */
	public boolean hasInspector(String name) { return false; }
	public PsPanel getInspector(String name) { return null; }
}
