// Stand-in for the jv library: a set of vertices, with vector fields and a texture.
package jv.geom;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jv.project.PgGeometry;
import jv.project.PvDisplay;
import jv.vecmath.PdVector;

public class PgPointSet extends PgGeometry {
	protected int					m_dim;
	protected PdVector[]			m_vertex = new PdVector[0];
	protected List<PgVectorField>	m_vectorField = new ArrayList<>();
	protected PgTexture				m_texture;
	protected boolean				m_showVertices = true, m_showVectors;
	protected Color					m_vectorColor = Color.black;
	protected double				m_vectorLength = 1;

	public PgPointSet(int dim) { m_dim = dim; }
	public int getDimOfVertices() { return m_dim; }
	public int getNumVertices() { return m_vertex.length; }
	/** Keeps the first vertices; new ones are 0. */
	public void setNumVertices(int num) {
		int old = m_vertex.length;
		m_vertex = Arrays.copyOf(m_vertex, num);
		for (int i=old; i<num; i++) m_vertex[i] = new PdVector(m_dim);
	}
	public PdVector getVertex(int i) { return m_vertex[i]; }
	public PdVector[] getVertices() { return m_vertex; }
	public void setVertex(int i, PdVector v) { m_vertex[i] = new PdVector(v.m_data); }
	/** Adds a copy of v and returns its index. */
	public int addVertex(PdVector v) {
		setNumVertices(m_vertex.length + 1);
		setVertex(m_vertex.length - 1, v);
		return m_vertex.length - 1;
	}
	/** Adds vf, once, and gives it one vector per vertex or element. */
	public void addVectorField(PgVectorField vf) {
		if (m_vectorField.contains(vf)) return;
		m_vectorField.add(vf);
		vf.setNumVectors(vf.getBasedOn() == 0 ? getNumVertices() : getNumElements());
	}
	/** A point set has no elements; element sets tell their number. */
	public int getNumElements() { return 0; }
	public PgVectorField getVectorField(int i) { return i < m_vectorField.size() ? m_vectorField.get(i) : null; }
	public void removeAllVectorFields() { m_vectorField.clear(); }
	public void setTexture(PgTexture texture) { m_texture = texture; }
	public void showVectorArrow(boolean flag) { m_showVectors = flag; }
	public void setGlobalVectorColor(Color color) { m_vectorColor = color; }
	public void setGlobalVectorLength(double length) { m_vectorLength = length; }

	/**
	 * Only the x and y of each vertex widen the box, so z is left out, whereas JavaView itself
	 * shows its geometries in three dimensions.
	 */
	public void bounds(double[] box) {
		for (PdVector v : m_vertex) {
			box[0] = Math.min(box[0], v.m_data[0]);
			box[1] = Math.min(box[1], v.m_data[1]);
			box[2] = Math.max(box[2], v.m_data[0]);
			box[3] = Math.max(box[3], v.m_data[1]);
		}
	}
	/** Where vector i of vf stands: at vertex i. */
	protected PdVector vectorBase(PgVectorField vf, int i) { return i < m_vertex.length ? m_vertex[i] : null; }

	public void paint(Graphics g, PvDisplay d, int pass) {
		if (pass == 0) return;
		g.setColor(Color.red);
		if (m_showVertices)
			for (PdVector v : m_vertex) g.fillOval(d.toScreenX(v.m_data[0]) - 4, d.toScreenY(v.m_data[1]) - 4, 8, 8);
		if (!m_showVectors) return;
		g.setColor(m_vectorColor);
		for (PgVectorField vf : m_vectorField)
			for (int i=0; i<vf.getNumVectors(); i++) {
				PdVector base = vectorBase(vf, i), v = vf.getVector(i);
				if (base == null) continue;
				int x0 = d.toScreenX(base.m_data[0]), y0 = d.toScreenY(base.m_data[1]);
				int x1 = d.toScreenX(base.m_data[0] + m_vectorLength * v.m_data[0]);
				int y1 = d.toScreenY(base.m_data[1] + m_vectorLength * v.m_data[1]);
				if (x0 == x1 && y0 == y1) continue;
				g.drawLine(x0, y0, x1, y1);
				double angle = Math.atan2(y1 - y0, x1 - x0);
				for (int s=-1; s<=1; s+=2)
					g.drawLine(x1, y1, (int) (x1 - 5 * Math.cos(angle + s * 0.5)), (int) (y1 - 5 * Math.sin(angle + s * 0.5)));
			}
	}
}
