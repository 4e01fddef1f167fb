/*
 * Paints one part of a multi-part sprite, where imageIds, offsetX and offsetY are parallel arrays
 * indexed by part. Ids of 2000 and above draw a whole catalog image, smaller ids draw a frame cut
 * from a sheet, and id -1 draws nothing. Offsets are multiplied by the scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawableSprite extends ItemData
{
	public byte groupId;

	public byte kind;

	public short[] imageIds;

  public byte[] offsetX;

  public byte[] offsetY;


  public final void paintSprite(Graphics g, int index, int baseX, int baseY, int transform)
  {
    if(this.id != -1)
    {
      // ids of 2000 and above use separate images
      if (this.id >= 2000)
      {
        SpriteImage si = ItemCatalog.getSprite(this.imageIds[index]);
        if (si.regionIndex != -1)
        {
        // When mirrored, the offset is reflected about baseX and the part's width is subtracted.
        // For example, offset 5 at scale 2 with width 20 gives baseX + 10 - (20 + 20) = baseX -
        // 30.
        g.drawRegion(si.image, 0, 0, si.width,
          si.height, transform,
          baseX + this.offsetX[index] * Scaling.scale - (transform == Constants.MIRRORED ? (this.offsetX[index] * Scaling.scale << 1) + si.width : 0), baseY + this.offsetY[index] * Scaling.scale, 0);
        }
      }
      else
      {
        FrameData frame = ItemCatalog.frames[imageIds[index]];
        ItemCatalog.drawFrame(g, frame.imageIndex, frame.srcX, frame.srcY, frame.width, frame.height,
          baseX + this.offsetX[index] * Scaling.scale - (transform == Constants.MIRRORED ? (this.offsetX[index] * Scaling.scale << 1) + frame.width * Scaling.scale : 0),
          baseY + this.offsetY[index] * Scaling.scale, transform);
      }
    }
  }
}
