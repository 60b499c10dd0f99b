package talks.springschool.hodgefldVis;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import jv.object.PsMainFrame;
import jv.project.PjProject;
import jv.viewer.PvViewer;

/**
 * Starts PjHodgeFldVis in a frame with a viewer, its display and its info panel.
 */
public class PaHodgeFldVis
{
	public static void main(String[] args)
	{
		open(new PjHodgeFldVis(), args);
	}

	/**
	 * Shows the project in a new frame, with the display and the info panel laid out as in
	 * PaSurffldVis, and starts it.
	 */
	public static void open(PjProject aPj, String[] args)
	{
		// A bare Applet holds the display and the panel outside a browser.
		Applet anApplet = new Applet();
		PsMainFrame aFrame = new PsMainFrame(anApplet, args);
		PvViewer aViewer = new PvViewer(anApplet, aFrame);
		aViewer.addProject(aPj);
		// The project is added before it is selected by its name.
		aViewer.selectProject(aPj.getName());
		anApplet.setLayout(new BorderLayout());
		anApplet.add("Center", (Component)aViewer.getDisplay());
		anApplet.add("South", aViewer.getPanel(10));
		// The frame is placed at x 420, y 5 and is 640 by 550 pixels, the same bounds
		// PaSurffldVisTest uses.
		aFrame.setBounds(new Rectangle(420, 5, 640, 550));
		aFrame.setVisible(true);
		// The viewer is started only after its display and panel are added and laid out.
		aViewer.start();
	}
}
