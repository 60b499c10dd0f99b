package talks.springschool.surffldVis;

import java.awt.Button;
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
 * Parameters for LIC demo application.
 */
public class PjSurffldVis_IP extends PjProject_IP implements ActionListener, ItemListener
{
	protected PjSurffldVis		m_PjSurffldVis;
	protected PsTabPanel	m_tabPanel;

	
	protected PsPanel		m_pParameter;
	protected Button		m_bMakeLIC;

	/**
	 * Info panel of PjSurffldVis with the LIC button and the plane number control.
	 */
	public PjSurffldVis_IP()
	{
		addTitle("");

		m_pParameter = new PsPanel();
		Panel aPLIC = new Panel();
			aPLIC.setLayout(new GridLayout(2, 1));
			m_bMakeLIC = new Button("Compute LIC Image");
			m_bMakeLIC.addActionListener(this);
			aPLIC.add(m_bMakeLIC);
		m_pParameter.add(aPLIC);
		
	//	Initialize only if this class is not subclassed.
		if (getClass()==PjSurffldVis_IP.class)
			init();
	}
/**
	Tells parent which item state is selected.
	Overwrites method in PsPanel.
	
	@param e Item which state was changed.
*/	
	public void itemStateChanged(ItemEvent e) 
	{
		// m_PjSurffldVis is null until setParent has been called.
		if(m_PjSurffldVis == null)
			return;
	}
/**
	Set parent of the dialog and build dialog according to parent attributes.
	
	@param parent object which has parameters controlled by dialog.
*/
	public void setParent(PsUpdateIf parent)
	{
		super.setParent(parent);
		// Backreference to parent.
		m_PjSurffldVis = (PjSurffldVis)parent;
		// Move parameters to info panel.
		setTitle(m_PjSurffldVis.getName());
		
		add(m_pParameter);
		// The plane control is added only if the project has already created m_plane.
		if(m_PjSurffldVis.m_plane!=null)
			m_pParameter.add(m_PjSurffldVis.m_plane.getInfoPanel());
		
	}
/**
	Dialog reacts on parent's parameter changes.
	
	@param event Object causing the update.
*/
	public boolean update(Object event)
	{
		// Updates coming from the project are consumed without changing this panel.
		if(event == m_PjSurffldVis)
			return true;
		
		return super.update(event);
	}

 /**
	Overwrites method defined in superclass.
	
  	@param e event which invoked this method.
  */
  public void actionPerformed(ActionEvent e) {
  	
  	// Button presses before a parent is set are ignored.
  	if(m_PjSurffldVis == null)
  		return;
  	
	// computeLIC itself ignores presses while a LIC thread is still running.
	if(e.getSource()==m_bMakeLIC) 
		m_PjSurffldVis.computeLIC();
  }

/**
	Initialization.
	Method called automatically by JavaView's resource loader
	if name of this class has extension 'IP'.
	When initializing from outside JavaView call this method.
*/
	public void init()
	{
		super.init();	
	}
}
