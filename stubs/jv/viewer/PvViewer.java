// Stand-in for the jv library: the viewer, holding the projects, the main display and further displays.
package jv.viewer;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.List;

import jv.object.PsConfig;
import jv.project.PjProject;
import jv.project.PvDisplay;
import jv.project.PvDisplayIf;

public class PvViewer {
	protected final PvDisplay			m_display = new PvDisplay();
	protected final List<PjProject>		m_projects = new ArrayList<>();
	protected final List<Frame>			m_frames = new ArrayList<>();
	protected PjProject					m_project;
	protected boolean					m_started;

	public PvViewer(Applet applet, Frame frame) { PsConfig.setViewer(this, frame); }
	public void addProject(PjProject project) { m_projects.add(project); }
	/** Selects the project of that name and shows it in the main display. */
	public void selectProject(String name) {
		for (PjProject project : m_projects)
			if (project.getName().equals(name)) {
				m_project = project;
				project.addDisplay(m_display);
				return;
			}
	}
	public PvDisplayIf getDisplay() { return m_display; }
	/** The one panel of the stand-in: the info panel of the selected project. */
	public Panel getPanel(int which) { return m_project.getInfoPanel(); }
	/** The one panel is always shown. */
	public void showPanel(int which) {}
	/** Starts the selected project, once. */
	public void start() {
		if (m_started || m_project == null) return;
		m_started = true;
		m_project.start();
	}
	/** Nothing of the stand-in needs stopping. */
	public void stop() {}
	public void destroy() {
		for (Frame frame : m_frames) frame.dispose();
	}
	/** A further display, in a frame of its own with that title. */
	public PvDisplayIf newDisplay(String name) {
		PvDisplay display = new PvDisplay();
		Frame frame = new Frame(name);
		frame.add(display);
		frame.setBounds(10 + 410 * m_frames.size(), 560, 400, 400);
		frame.setVisible(true);
		m_frames.add(frame);
		return display;
	}
}
