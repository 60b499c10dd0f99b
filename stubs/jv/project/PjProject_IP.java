// Stand-in for the jv library: the base of the info panel of a project.
package jv.project;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;

public class PjProject_IP extends PsPanel {
	protected PsUpdateIf	m_parent;

	public void setParent(PsUpdateIf parent) { m_parent = parent; }
	/** The parts are made by the constructors; nothing is left to set up. */
	public void init() {}
}
