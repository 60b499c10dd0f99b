// Stand-in for the jv library: a set of vertices joined in polygons (lines).
package jv.geom;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;

import jv.project.PvDisplay;
import jv.vecmath.PiVector;

public class PgPolygonSet extends PgPointSet {
	protected int			m_dimOfPolygons = 2;
	protected PiVector[]	m_polygon = new PiVector[0];

	public PgPolygonSet(int dim) {
		super(dim);
		m_showVertices = false;
	}
	public void setDimOfPolygons(int dim) { m_dimOfPolygons = dim; }
	/** Keeps the first polygons; new ones have the set number of vertices. */
	public void setNumPolygons(int num) {
		int old = m_polygon.length;
		m_polygon = Arrays.copyOf(m_polygon, num);
		for (int i=old; i<num; i++) m_polygon[i] = new PiVector(m_dimOfPolygons);
	}
	public void setPolygon(int i, PiVector polygon) { m_polygon[i].copy(polygon); }

	public void paint(Graphics g, PvDisplay d, int pass) {
		if (pass == 1) {
			g.setColor(Color.darkGray);
			for (PiVector p : m_polygon)
				for (int i=0; i+1<p.getSize(); i++)
					g.drawLine(d.toScreenX(m_vertex[p.m_data[i]].m_data[0]), d.toScreenY(m_vertex[p.m_data[i]].m_data[1]),
							   d.toScreenX(m_vertex[p.m_data[i+1]].m_data[0]), d.toScreenY(m_vertex[p.m_data[i+1]].m_data[1]));
		}
		super.paint(g, d, pass);
	}
}
