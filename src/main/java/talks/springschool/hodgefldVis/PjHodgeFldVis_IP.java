package talks.springschool.hodgefldVis;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import jv.object.PsPanel;
import jv.object.PsUpdateIf;
import jv.objectGui.PsTabPanel;
import jv.project.PjProject_IP;

/**
* Info panel of the Hodge field visualization project.
*/

public class PjHodgeFldVis_IP extends PjProject_IP implements ActionListener, 
								 ItemListener	{

// Fields:

	/**
	* Project this panel belongs to. */
	protected PjHodgeFldVis		m_PjHodgeFldVis;
	/**
	* Tabbed panel for holding other subpanels. */
	protected PsTabPanel		m_tabPanel;
	/**
	* Panel for showing potential.*/
	protected PsPanel			m_pPotential;
	/**
	* Button for invoking minimization. */
	protected Button			m_bMinimize;
	/**
	* Button for make LIC. */
	protected Button			m_bMakeLIC;
	/**
	* Show or hide potential triangulation. */
	protected Checkbox			m_cPotential;

// Constructor:

	/**
	* Constructor to construct the panel with the buttons for the
	* decomposition and the LIC computation. 
	*/
	public PjHodgeFldVis_IP () {
		super();
		// Set title of this panel.
		addTitle("");

		// set Panel for potential.
		m_pPotential	= new PsPanel();
		Container left	= new Panel();
		left.setLayout(new GridLayout(2,1));
		m_bMinimize = new Button("Decompose Vectorfield");
		m_bMinimize.addActionListener(this);
		left.add(m_bMinimize);
		m_bMakeLIC = new Button("Compute LIC Image");
		m_bMakeLIC.addActionListener(this);
		left.add(m_bMakeLIC);
		m_cPotential	= new Checkbox("Show Potential", false);
		m_cPotential.addItemListener(this);						
	    m_pPotential.add(left);
		// Let other classes directly extending this class create all
		// fields requested above prior to invoking init().
		if (getClass() == PjHodgeFldVis_IP.class ) init();
	}


// Methods:

	/**
	* Handle notification about a new state of widget checkbox.
	* @param event ItemEvent: event related to a check- or radiobox.
	*/
	public void	itemStateChanged(ItemEvent event)	{
		// Events that arrive before a parent has been set are ignored.
		if (m_PjHodgeFldVis == null)	return;

		if (event.getSource() == m_cPotential)	{
			m_PjHodgeFldVis.m_g.setVisible(event.getStateChange() == ItemEvent.SELECTED);
			m_PjHodgeFldVis.m_g.update(null);
		}
	}
	
	/**
	* Set parent for updating and compose the panel.
	* @param parent PsUpdateIf: parent of object.
	*/
	public void setParent(PsUpdateIf parent) {
		super.setParent(parent);
		// The parent must be a PjHodgeFldVis. The panel's actions and the checkbox reach the
		// project through this reference.
		m_PjHodgeFldVis = (PjHodgeFldVis)parent;
		setTitle(m_PjHodgeFldVis.getName());
		// The checkbox is added only here, after the buttons added in the constructor, so it
		// appears below them.
		m_pPotential.add(m_cPotential);
		add(m_pPotential);					
	}

	/**
	* UPDATE: 
	* React on events originating from the observed object.
	* @param event Object: update event from observed object.
	*/
	public boolean update(Object event) {
		// Updates from the project itself need no change to the panel.
		if (event == m_PjHodgeFldVis)	return true;
		return super.update(event);
	}	
	
	/**
	* ACTION PERFORMED:
	* Implements the ActionListener interface.
	*/
	public void	actionPerformed(ActionEvent event) {
		if (m_PjHodgeFldVis == null)	return;
		
		// Minimize for supplied functional.
	    if (event.getSource() == m_bMinimize) {			
			m_PjHodgeFldVis.minimize();
			return;
		}
	    if (event.getSource() == m_bMakeLIC) {
	    	// This returns immediately. The LIC runs on its own thread and reports its progress
	    	// through this button's label.
	    	m_PjHodgeFldVis.computeLIC();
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
