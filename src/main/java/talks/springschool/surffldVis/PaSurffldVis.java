package talks.springschool.surffldVis;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import jv.object.PsConfig;
import jv.object.PsMainFrame;
import jv.viewer.PvViewer;

/**
 * Applet whose viewer and project are built on a background thread, so init returns at once; main
 * runs the same applet inside a frame.
 */
public class PaSurffldVis extends Applet implements Runnable
{
	public Frame m_frame = null;
	protected PvViewer m_viewer;
	private String m_drawString = "Initializing ...";
	
	
/**
	Constructor.
*/
	public PaSurffldVis() 
	{
	}

	public void stop()
	{
		// m_viewer stays null until run has constructed it, so lifecycle calls arriving earlier
		// must do nothing.
		if(m_viewer != null)
			m_viewer.stop();
	}
	public void startFromThread()
	{
		if(m_viewer != null)
			m_viewer.start();
	}
/**
	Draw message in window.
	
	@param g graphics context.
*/
	public void paint(Graphics g)
	{
		g.setColor(Color.blue);
		g.drawString(PsConfig.getProgram()+" v."+PsConfig.getVersion(), 20,40);
		g.drawString(m_drawString, 20,60);
	}
	/**
	 * Each row holds the parameter name, type, default value and description.
	 */
	protected String[][] m_parm = 
	{
		{"Console",		"String",	"Hide",		"Show/Hide VGP-console for debugging"},
		{"Control",		"String",	"Hide",		"Show/Hide control panel"},
		{"Frame",		"String",	"Hide",		"Show/Hide frame around applet"},
		{"Panel",		"String",	"Project",	"Name of initial panel if control panel is showing"},
	};
/**
	Inform on parameters of applet.
	
	@return information on parameters of applet.
*/
	public String[][] getParameterInfo()
	{
		return m_parm;
	}
/**
	Overwrite method of applet base class.
*/
    public void destroy()
    {
		if(m_viewer != null)
			m_viewer.destroy();
    }
/**
	Draw message to display.
	
	@param msg message.
*/
	private void drawMessage(String msg)
	{
		m_drawString = msg;
		repaint();
	}

	public static void main(String[] args)
	{
		PaSurffldVis aApplet = new PaSurffldVis();
    	PsMainFrame aFrame = new PsMainFrame(aApplet, args);
        // Set before init, because the thread started by init passes m_frame to the viewer.
        aApplet.m_frame=aFrame;
	    aApplet.init();
	    aApplet.start();
	    aFrame.setBounds(new Rectangle(420, 5, 640, 550));
	    aFrame.setVisible(true);
	}
/**
	Information about the applet.
	
	@return name, author, version and description.
*/
	public String getAppletInfo()
	{		String str = "Name: " + getClass().getName() + "\r\n";
			str+= "Author: " + PsConfig.getAuthors() + "\r\n";
			str+= "Version: " + PsConfig.getVersion() + "\r\n";
			str+= "Hodge Splitting of Vectorfields" + "\r\n";
			return str;
	}
/**
	Runnable thread which creates viewer and adds project.
*/
 	public void run()
	{
		drawMessage("Loading viewer ...");
		// Until this point the applet only paints progress text through drawMessage.
		m_viewer = new PvViewer(this, m_frame);
        drawMessage("Loading project ...");
	//	Load and set Surffld Project to Viewer
		PjSurffldVis aPj = new PjSurffldVis();
		m_viewer.addProject(aPj);
		m_viewer.selectProject(aPj.getName());
		setLayout(new BorderLayout());
		add("Center", (Component)m_viewer.getDisplay());
		add("South", m_viewer.getPanel(10));
		validate();
		m_viewer.showPanel(13);
		// The viewer is started only after its display and panel are added and laid out.
		startFromThread();
    }

	/**
		Initialize applet by starting a thread.
		*/
	public void init()
	{
		// All loading happens in run on this thread, not in init itself.
		Thread aThread = new Thread(this, "JavaView: inititialize applet");  
		aThread.setPriority(Thread.NORM_PRIORITY);  
		aThread.start();
	}

}
