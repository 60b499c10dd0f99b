// Stand-in for the jv library: a geometry with a name, a parent and a visibility, drawn by PvDisplay.
package jv.project;

import java.awt.Graphics;

import jv.object.PsObject;

public abstract class PgGeometry extends PsObject {
	protected boolean	m_visible = true;

	public void setVisible(boolean flag) { m_visible = flag; }
	public boolean isVisible() { return m_visible; }
	/** Widens box {xMin, yMin, xMax, yMax} to hold the x-y projection of the geometry. */
	public abstract void bounds(double[] box);
	/** Draws the surfaces in pass 0, lines, vectors and points in pass 1. */
	public abstract void paint(Graphics g, PvDisplay display, int pass);
}
