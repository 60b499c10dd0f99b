// Stand-in for the jv library: the interface of a display.
package jv.project;

import java.awt.Dimension;

public interface PvDisplayIf {
	void addGeometry(PgGeometry geom);
	void removeGeometry(PgGeometry geom);
	/** Draws the display again. */
	boolean update(Object event);
	void fit();
	Dimension getSize();
	void selectCamera(int camera);
	void setMajorMode(int mode);
	void showBackImage(boolean flag);
	PvCamera getCamera();
	/** The project whose selected point set a click adds to. */
	void setProject(PjProject project);
}
