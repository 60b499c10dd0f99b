// Stand-in for the jv library: the image laid over an element set.
package jv.geom;

import java.awt.Image;

public class PgTexture {
	protected Image		m_image;

	public void setImage(Image image) { m_image = image; }
	public Image getImage() { return m_image; }
}
