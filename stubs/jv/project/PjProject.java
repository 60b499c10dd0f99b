// Stand-in for the jv library: a project, holding its geometries, displays and info panel.
package jv.project;

import java.util.ArrayList;
import java.util.List;

import jv.object.PsDebug;
import jv.object.PsObject;

public class PjProject extends PsObject {
	protected PjProject_IP				m_infoPanel;
	protected final List<PgGeometry>	m_geometries = new ArrayList<>();
	protected final List<PvDisplayIf>	m_displays = new ArrayList<>();
	protected PgGeometry				m_selected;

	public PjProject(String name) { setName(name); }
	/** Subclasses set up their parameters here. */
	public void init() {}
	/** Subclasses arrange their displays here, once the viewer starts them. */
	public void start() {}
	/** Draws the displays again. */
	public boolean update(Object event) {
		for (PvDisplayIf display : m_displays) display.update(event);
		return true;
	}
	public PvDisplayIf getDisplay() { return m_displays.isEmpty() ? null : m_displays.get(0); }
	/** The first display added shows the geometries of the project. */
	public void addDisplay(PvDisplayIf display) {
		if (m_displays.isEmpty())
			for (PgGeometry geom : m_geometries) display.addGeometry(geom);
		display.setProject(this);
		m_displays.add(display);
	}
	public void addGeometry(PgGeometry geom) {
		if (!m_geometries.contains(geom)) m_geometries.add(geom);
		if (getDisplay() != null) getDisplay().addGeometry(geom);
	}
	public void removeGeometry(PgGeometry geom) {
		m_geometries.remove(geom);
		if (getDisplay() != null) getDisplay().removeGeometry(geom);
	}
	public void selectGeometry(PgGeometry geom) { m_selected = geom; }
	/** Makes the info panel, of the class named as this class with "_IP" added, once. */
	public PjProject_IP getInfoPanel() {
		if (m_infoPanel == null) {
			try {
				m_infoPanel = (PjProject_IP) Class.forName(getClass().getName() + "_IP").getDeclaredConstructor().newInstance();
				m_infoPanel.setParent(this);
			} catch (ReflectiveOperationException e) {
				PsDebug.warning("no info panel for " + getName() + ": " + e);
			}
		}
		return m_infoPanel;
	}
}
