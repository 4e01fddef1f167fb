/*
 * An image together with its size. regionIndex -1 marks an empty placeholder, which the sprite
 * draw code skips, and 0 marks a loaded image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteImage
{ 
	public Image image;

	public short width;

	public short height;

	public int regionIndex;
	public SpriteImage()
	{
		this.regionIndex = -1;
	}

	public SpriteImage(Image img)
	{
		this.image = img;
		this.regionIndex = 0;
		this.width = (short) img.getWidth();
		this.height = (short) img.getHeight();
	}
}
