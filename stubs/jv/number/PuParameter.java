// Stand-in for the jv library: a number held to its bounds, shown as a label and a text field.
package jv.number;

import java.awt.GridLayout;
import java.awt.TextField;

import jv.object.PsObject;
import jv.object.PsPanel;
import jv.object.PsUpdateIf;

public class PuParameter extends PsObject {
	protected double	m_value, m_defValue, m_min = -Double.MAX_VALUE, m_max = Double.MAX_VALUE;
	protected boolean	m_integer;
	protected PsPanel	m_infoPanel;
	protected TextField	m_text;

	protected PuParameter(String name, PsUpdateIf parent) {
		setName(name);
		setParent(parent);
	}
	/** Bounds of the value; the steps of a slider are not used by the text field. */
	public void setDefBounds(double min, double max, double line, double page) {
		m_min = min;
		m_max = max;
	}
	public void setDefValue(double value) { m_defValue = value; }
	/** Sets the value to its default, without telling the parent. */
	public void init() { hold(m_defValue); }
	/** Sets the value held to the bounds, and whole for integers; returns whether it changed. */
	protected boolean hold(double value) {
		double old = m_value;
		m_value = Math.max(m_min, Math.min(m_max, m_integer ? Math.round(value) : value));
		if (m_text != null) m_text.setText(text());
		return m_value != old;
	}
	protected String text() { return m_integer ? String.valueOf((long) m_value) : String.valueOf(m_value); }
	/** A new value typed in the text field is held to the bounds, and the parent is told. */
	public PsPanel getInfoPanel() {
		if (m_infoPanel == null) {
			m_infoPanel = new PsPanel();
			m_infoPanel.setLayout(new GridLayout(1, 2));
			m_infoPanel.addTitle(getName());
			m_text = new TextField(text(), 8);
			m_text.addActionListener(e -> {
				try {
					if (hold(Double.parseDouble(m_text.getText().trim()))) update(null);
				} catch (NumberFormatException ex) {
					m_text.setText(text());
				}
			});
			m_infoPanel.add(m_text);
		}
		return m_infoPanel;
	}
}
