// Stand-in for the jv library: a set of vertices joined in elements (triangles or polygons).
package jv.geom;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jv.project.PvDisplay;
import jv.vecmath.PdVector;
import jv.vecmath.PiVector;

public class PgElementSet extends PgPointSet {
	protected PiVector[]	m_element = new PiVector[0];
	/** Per triangle, the triangle across the edge opposite each corner, or -1 at the boundary. */
	protected PiVector[]	m_neighbour;
	protected PdVector[]	m_elementNormal, m_vertexNormal;
	protected boolean		m_showElements = true, m_showEdges = true, m_showTexture;
	protected Color			m_elementColor = new Color(180, 190, 220);

	public PgElementSet(int dim) {
		super(dim);
		m_showVertices = false;
	}
	public int getNumElements() { return m_element.length; }
	/** Keeps the first elements; new ones are triangles (0, 0, 0). */
	public void setNumElements(int num) {
		int old = m_element.length;
		m_element = Arrays.copyOf(m_element, num);
		for (int i=old; i<num; i++) m_element[i] = new PiVector(3);
	}
	public PiVector[] getElements() { return m_element; }
	public void setElements(PiVector[] elements) { m_element = elements; }
	public PiVector getElement(int i) { return m_element[i]; }

	/** Copies vertices, elements, display flags, texture and vector fields of src, not its name or parent. */
	public void copy(PgElementSet src) {
		m_vertex = new PdVector[src.m_vertex.length];
		for (int i=0; i<m_vertex.length; i++) m_vertex[i] = new PdVector(src.m_vertex[i].m_data);
		copyElementSet(src);
		m_showElements = src.m_showElements;
		m_showEdges = src.m_showEdges;
		m_showTexture = src.m_showTexture;
		m_showVectors = src.m_showVectors;
		m_elementColor = src.m_elementColor;
		m_vectorColor = src.m_vectorColor;
		m_vectorLength = src.m_vectorLength;
		m_texture = src.m_texture;
		m_vectorField.clear();
		for (PgVectorField field : src.m_vectorField) {
			PgVectorField vf = new PgVectorField(field.m_dim);
			vf.setBasedOn(field.getBasedOn());
			vf.setNumVectors(field.getNumVectors());
			for (int i=0; i<vf.getNumVectors(); i++) vf.setVector(i, field.getVector(i));
			vf.setGeometry(this);
			m_vectorField.add(vf);
		}
	}
	/** Copies the elements of src. */
	public void copyElementSet(PgElementSet src) {
		m_element = new PiVector[src.m_element.length];
		for (int i=0; i<m_element.length; i++) m_element[i] = new PiVector(src.m_element[i].m_data);
	}
	public void copyConnectivity(PgElementSet src) { copyElementSet(src); }

	/** Splits every element of more than three vertices into a fan of triangles. */
	public static void triangulate(PgElementSet geom) {
		List<PiVector> triangles = new ArrayList<>();
		for (PiVector e : geom.m_element)
			for (int i=1; i+1<e.getSize(); i++) triangles.add(new PiVector(e.m_data[0], e.m_data[i], e.m_data[i+1]));
		geom.m_element = triangles.toArray(new PiVector[0]);
	}
	/** Finds the neighbours of the triangles across their edges. */
	public void makeNeighbour() {
		m_neighbour = new PiVector[m_element.length];
		Map<Long, int[]> open = new HashMap<>();
		for (int e=0; e<m_element.length; e++) {
			m_neighbour[e] = new PiVector(-1, -1, -1);
			int[] v = m_element[e].m_data;
			for (int j=0; j<3; j++) {
				int a = v[(j+1)%3], b = v[(j+2)%3];
				long key = (long) Math.min(a, b) << 32 | Math.max(a, b);
				int[] other = open.remove(key);
				if (other == null) {
					open.put(key, new int[] {e, j});
				} else {
					m_neighbour[e].m_data[j] = other[0];
					m_neighbour[other[0]].m_data[other[1]] = e;
				}
			}
		}
	}
	public PiVector[] getNeighbours() {
		if (m_neighbour == null || m_neighbour.length != m_element.length) makeNeighbour();
		return m_neighbour;
	}
	/** Unit normal of the plane through the first three corners of e; 2D vertices lie in z = 0. */
	protected PdVector normal(PiVector e) {
		double[][] p = new double[3][3];
		for (int i=0; i<3; i++) {
			double[] v = m_vertex[e.m_data[i]].m_data;
			System.arraycopy(v, 0, p[i], 0, Math.min(3, v.length));
		}
		double ux = p[1][0]-p[0][0], uy = p[1][1]-p[0][1], uz = p[1][2]-p[0][2];
		double vx = p[2][0]-p[0][0], vy = p[2][1]-p[0][1], vz = p[2][2]-p[0][2];
		PdVector n = new PdVector(uy*vz - uz*vy, uz*vx - ux*vz, ux*vy - uy*vx);
		normalize(n);
		return n;
	}
	/** Scales the 3D vector n to length 1, unless it is 0. */
	private static void normalize(PdVector n) {
		double length = Math.sqrt(n.m_data[0]*n.m_data[0] + n.m_data[1]*n.m_data[1] + n.m_data[2]*n.m_data[2]);
		if (length > 0) n.multScalar(1 / length);
	}
	public void makeElementNormals() {
		m_elementNormal = new PdVector[m_element.length];
		for (int e=0; e<m_element.length; e++) m_elementNormal[e] = normal(m_element[e]);
	}
	public PdVector[] getElementNormals() {
		if (m_elementNormal == null || m_elementNormal.length != m_element.length) makeElementNormals();
		return m_elementNormal;
	}
	/** Per vertex, the mean direction of the normals of its elements. */
	public void makeVertexNormals() {
		PdVector[] en = getElementNormals();
		m_vertexNormal = new PdVector[m_vertex.length];
		for (int i=0; i<m_vertex.length; i++) m_vertexNormal[i] = new PdVector(3);
		for (int e=0; e<m_element.length; e++)
			for (int i : m_element[e].m_data) m_vertexNormal[i].add(en[e]);
		for (PdVector n : m_vertexNormal) normalize(n);
	}
	public void showElements(boolean flag) { m_showElements = flag; }
	public void showEdges(boolean flag) { m_showEdges = flag; }
	public void showElementTexture(boolean flag) { m_showTexture = flag; }
	public void setGlobalElementColor(Color color) { m_elementColor = color; }

	/** Element-based vectors stand at the centre of their element. */
	protected PdVector vectorBase(PgVectorField vf, int i) {
		if (vf.getBasedOn() == 0) return super.vectorBase(vf, i);
		if (i >= m_element.length) return null;
		PdVector c = new PdVector(2);
		for (int v : m_element[i].m_data) {
			c.m_data[0] += m_vertex[v].m_data[0] / m_element[i].getSize();
			c.m_data[1] += m_vertex[v].m_data[1] / m_element[i].getSize();
		}
		return c;
	}
	/** The texture over the bounding box, or the elements shaded by their height; then edges and vectors. */
	public void paint(Graphics g, PvDisplay d, int pass) {
		if (pass == 0 && m_showTexture && m_texture != null && m_texture.getImage() != null) {
			double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
			bounds(box);
			Image image = m_texture.getImage();
			g.drawImage(image, d.toScreenX(box[0]), d.toScreenY(box[3]), d.toScreenX(box[2]) - d.toScreenX(box[0]),
						d.toScreenY(box[1]) - d.toScreenY(box[3]), d);
		} else if (pass == 0 && m_showElements) {
			double zMin = Double.MAX_VALUE, zMax = -Double.MAX_VALUE;
			for (PdVector v : m_vertex) if (v.m_data.length > 2) {
				zMin = Math.min(zMin, v.m_data[2]);
				zMax = Math.max(zMax, v.m_data[2]);
			}
			for (PiVector e : m_element) {
				float shade = 1;
				if (zMax > zMin) {
					double z = 0;
					for (int v : e.m_data) z += m_vertex[v].m_data[2] / e.getSize();
					shade = (float) (0.4 + 0.6 * (z - zMin) / (zMax - zMin));
				}
				g.setColor(new Color((int) (m_elementColor.getRed() * shade), (int) (m_elementColor.getGreen() * shade),
									 (int) (m_elementColor.getBlue() * shade)));
				g.fillPolygon(polygonX(e, d), polygonY(e, d), e.getSize());
			}
		} else if (pass == 1) {
			g.setColor(Color.darkGray);
			if (m_showEdges)
				for (PiVector e : m_element) g.drawPolygon(polygonX(e, d), polygonY(e, d), e.getSize());
			super.paint(g, d, pass);
		}
	}
	protected int[] polygonX(PiVector e, PvDisplay d) {
		int[] x = new int[e.getSize()];
		for (int i=0; i<x.length; i++) x[i] = d.toScreenX(m_vertex[e.m_data[i]].m_data[0]);
		return x;
	}
	protected int[] polygonY(PiVector e, PvDisplay d) {
		int[] y = new int[e.getSize()];
		for (int i=0; i<y.length; i++) y[i] = d.toScreenY(m_vertex[e.m_data[i]].m_data[1]);
		return y;
	}
}
