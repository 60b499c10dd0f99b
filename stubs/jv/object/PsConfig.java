// Stand-in for the jv library: the settings of the running viewer.
package jv.object;

import java.awt.Frame;

public class PsConfig {
	private static Object	m_viewer;
	private static Frame	m_frame;

	/** Called by the viewer when it is made. */
	public static void setViewer(Object viewer, Frame frame) {
		m_viewer = viewer;
		m_frame = frame;
	}
	public static Object getViewer() { return m_viewer; }
	public static Frame getFrame() { return m_frame; }
	/** The working directory, where the data files lie. */
	public static String getCodeBase() { return System.getProperty("user.dir") + "/"; }
	public static String getProgram() { return "Viewer stand-in"; }
	public static String getVersion() { return "1.0"; }
	public static String getAuthors() { return "Spring School"; }
}
