// Stand-in for the jv library: a panel whose parts stand one below the other.
package jv.object;

import java.awt.Label;
import java.awt.Panel;
import javax.swing.BoxLayout;

public class PsPanel extends Panel {
	protected Label		m_title;

	public PsPanel() { setLayout(new BoxLayout(this, BoxLayout.Y_AXIS)); }
	public void addTitle(String title) {
		m_title = new Label(title);
		add(m_title);
	}
	public void setTitle(String title) { m_title.setText(title); }
	/** The plain panel shows nothing that an update would change. */
	public boolean update(Object event) { return false; }
}
