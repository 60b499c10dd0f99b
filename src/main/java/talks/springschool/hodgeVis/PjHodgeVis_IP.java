package talks.springschool.hodgeVis;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.project.PjProject_IP;

/**
* Info panel of the Hodge visualization project.
*/

public class PjHodgeVis_IP extends PjProject_IP implements ActionListener,
								 ItemListener	{

// Fields:

	/**
	* Project this panel belongs to. */
	protected PjHodgeVis		m_PjHodgeVis;
	/**
	* Panel for the LIC button, the center types and the parameters.*/
	protected PsPanel			m_pParameter;
	/**
	* Button for make LIC. */
	protected Button			m_bMakeLIC;
	/**
	* Buttons for the type of new centers, in the order GRADIENT, ROTATION, PEAK. */
	protected Checkbox[]		m_cCenterType;

// Constructor:

	/**
	* Constructor to construct the panel with the LIC button and the
	* buttons for the type of new centers.
	*/
	public PjHodgeVis_IP () {
		super();
		// Set title of this panel.
		addTitle("");

		m_pParameter	= new PsPanel();
		m_bMakeLIC = new Button("Compute LIC Image");
		m_bMakeLIC.addActionListener(this);
		m_pParameter.add(m_bMakeLIC);
		// The index of a button is the center type it stands for.
		String[] types	= {"GRADIENT", "ROTATION", "PEAK"};
		Panel typePanel	= new Panel(new GridLayout(1, types.length));
		// The shared group makes the boxes radio buttons, so only one type is chosen at a time.
		CheckboxGroup group = new CheckboxGroup();
		m_cCenterType	= new Checkbox[types.length];
		for (int i=0; i<types.length; i++) {
			// All boxes start unchecked; setParent checks the box of the project's current type.
			m_cCenterType[i] = new Checkbox(types[i], group, false);
			m_cCenterType[i].addItemListener(this);
			typePanel.add(m_cCenterType[i]);
		}
		m_pParameter.add(typePanel);
		// Let other classes directly extending this class create all
		// fields requested above prior to invoking init().
		if (getClass() == PjHodgeVis_IP.class ) init();
	}

// Methods:

	/**
	* Handle notification about a new state of the center type buttons.
	* @param event ItemEvent: event related to a check- or radiobox.
	*/
	public void	itemStateChanged(ItemEvent event)	{
		// Events that arrive before a parent has been set are ignored.
		if (m_PjHodgeVis == null)	return;

		// The box index is passed as the type, so reordering the boxes changes which type each one
		// selects.
		for (int i=0; i<m_cCenterType.length; i++)
			if (event.getSource() == m_cCenterType[i])
				m_PjHodgeVis.setCurrentCenterType(i);
	}

	/**
	* Set parent for updating and compose the panel.
	* @param parent PsUpdateIf: parent of object.
	*/
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// A parent that is not a PjHodgeVis throws ClassCastException here.
		m_PjHodgeVis = (PjHodgeVis)parent;
		setTitle(m_PjHodgeVis.getName());
		// getCurrentCenterType must be 0, 1 or 2 here, or the array access throws.
		m_cCenterType[m_PjHodgeVis.getCurrentCenterType()].setState(true);
		// The parameter panels belong to the project, so they can only be added once it is known,
		// after the LIC button and the type boxes.
		m_pParameter.add(m_PjHodgeVis.m_radius.getInfoPanel());
		m_pParameter.add(m_PjHodgeVis.m_noiseFac.getInfoPanel());
		m_pParameter.add(m_PjHodgeVis.m_k.getInfoPanel());
		add(m_pParameter);
	}

	/**
	* UPDATE:
	* React on events originating from the observed object.
	* @param event Object: update event from observed object.
	*/
	public boolean update(Object event) {
		// Updates from the project itself need no change to the panel.
		if (event == m_PjHodgeVis)	return true;
		return super.update(event);
	}

	/**
	* ACTION PERFORMED:
	* Implements the ActionListener interface.
	*/
	public void	actionPerformed(ActionEvent event) {
		// A press that comes before setParent is ignored, as in itemStateChanged.
		if (m_PjHodgeVis == null)	return;

	    if (event.getSource() == m_bMakeLIC) {
	    	// This returns immediately. The LIC runs on its own thread and reports its progress
	    	// through this button's label.
	    	m_PjHodgeVis.computeLIC();
			return;
	    }
	}

	/**
	* Initialization of parameters.
	*/
	public void init() {
		super.init();
	}
}
