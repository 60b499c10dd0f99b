// Stand-in for the jv library: a plain display, drawing its visible geometries projected to x-y.
package jv.project;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Timer;

import jv.geom.PgPointSet;
import jv.vecmath.PdVector;

public class PvDisplay extends Canvas implements PvDisplayIf {
	protected final List<PgGeometry>	m_geometries = new CopyOnWriteArrayList<>();
	protected final PvCamera			m_camera = new PvCamera();
	protected PjProject					m_project;
	/** World point shown in the middle, and pixels per unit. */
	protected double					m_midX, m_midY, m_scale = 1;

	public PvDisplay() {
		setBackground(Color.white);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		// Geometries change without telling their display, so it is drawn again regularly.
		new Timer(300, e -> repaint()).start();
	}
	public void addGeometry(PgGeometry geom) {
		if (!m_geometries.contains(geom)) m_geometries.add(geom);
		repaint();
	}
	public void removeGeometry(PgGeometry geom) {
		m_geometries.remove(geom);
		repaint();
	}
	public boolean update(Object event) {
		repaint();
		return true;
	}
	/** Every drawing fits the geometries into the display. */
	public void fit() { repaint(); }
	public PvCamera getCamera() { return m_camera; }
	// The plain display has one view: these settings change nothing in it.
	public void selectCamera(int camera) {}
	public void setMajorMode(int mode) {}
	public void showBackImage(boolean flag) {}
	public void setProject(PjProject project) { m_project = project; }

	/** Fits the x-y bounds of the visible geometries into the display. */
	protected void fitView() {
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (PgGeometry geom : m_geometries)
			if (geom.isVisible()) geom.bounds(box);
		if (box[0] > box[2]) box = new double[] {-1, -1, 1, 1};
		m_midX = (box[0] + box[2]) / 2;
		m_midY = (box[1] + box[3]) / 2;
		m_scale = 0.9 * Math.min(getWidth() / Math.max(box[2] - box[0], 1e-9),
								 getHeight() / Math.max(box[3] - box[1], 1e-9));
	}
	public int toScreenX(double x) { return (int) Math.round(getWidth() / 2. + (x - m_midX) * m_scale); }
	public int toScreenY(double y) { return (int) Math.round(getHeight() / 2. - (y - m_midY) * m_scale); }

	public void update(Graphics g) { paint(g); }
	public void paint(Graphics g) {
		BufferedImage image = new BufferedImage(Math.max(getWidth(), 1), Math.max(getHeight(), 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D ig = image.createGraphics();
		ig.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		ig.setColor(getBackground());
		ig.fillRect(0, 0, image.getWidth(), image.getHeight());
		try {
			fitView();
			for (int pass=0; pass<2; pass++)
				for (PgGeometry geom : m_geometries)
					if (geom.isVisible()) geom.paint(ig, this, pass);
		} catch (RuntimeException e) {
			// A geometry changed while it was drawn; the next drawing shows it.
		}
		g.drawImage(image, 0, 0, null);
	}
	/** A click adds a vertex at that point to the selected point set of the project and updates the set. */
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_CLICKED && m_project != null && m_project.m_selected instanceof PgPointSet) {
			PgPointSet set = (PgPointSet) m_project.m_selected;
			fitView();
			PdVector vertex = new PdVector(set.getDimOfVertices());
			vertex.m_data[0] = m_midX + (e.getX() - getWidth() / 2.) / m_scale;
			vertex.m_data[1] = m_midY - (e.getY() - getHeight() / 2.) / m_scale;
			set.addVertex(vertex);
			set.update(set);
		}
		super.processMouseEvent(e);
	}
}
