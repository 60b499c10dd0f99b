// Stand-in for the jv library: the frame holding an applet; closing it ends the program.
package jv.object;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PsMainFrame extends Frame {
	public PsMainFrame(Applet applet, String[] args) {
		super(PsConfig.getProgram());
		add(applet);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { System.exit(0); }
		});
	}
}
