/*
 * A crop plot on the map. paint draws it when its x position is within 10 px of the camera view.
 * It draws a badge, the level label under the board cursor and the crop image. It returns early
 * for an empty plot, a withered crop, stage 100 or negative timeLeft. When the cursor is on this
 * tile, or the plot belongs to Board.activeOwnerId, it also draws a panel with a progress bar, a
 * countdown and a growth bar. All fields are public and filled in from outside.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class FarmPlot extends MapEntity {
	public int cropId;
	public short timeLeft;
	public short ownerId = -1;

	public boolean ready;
	public byte stage;
	public byte progress;
	public boolean needsWater;
	public byte groundTile;
	public boolean hasBadge = false;
	public boolean needsFertilizer;
	public byte level;
	public int itemImage;
	public long endTime;
	public int tileY;
	public int tileX;
	public final void paint(Graphics g) {
		// Only the x axis is culled; positions are scaled by MapScale.factor before comparing with
		// the camera.
		if(posX * MapScale.factor >= Camera.getInstance().offsetX -10  && posX * MapScale.factor <= Camera.getInstance().offsetX + GameCanvas.screenWidth + 10) {
			if(hasBadge)
				g.drawImage(Board.badgeImage, (posX - 13) * MapScale.factor, (posY - 18) * MapScale.factor, 0);
			int x = Board.cursorX;
			int y = Board.cursorY;
			
			if(tileX == x && tileY == y ) {
				
				GameCanvas.fontStyle6.drawText(g,"" + level, posX * MapScale.factor, (posY - 44) * MapScale.factor, 2);
					
			}
			
			// A cropId of -1 means an empty plot, so nothing past the badge and level is drawn.
			if(cropId == -1) 
				return;


			CropInfo flowerCrop = ItemLookup.getCrop(cropId);
			flowerCrop.draw(g, itemImage, posX * MapScale.factor, posY * MapScale.factor, 33);
			// Grow plus wither time, times 60, compared with timeLeft; e.g. growTime 10 and
			// witherTime 5 give 900. A witherTime of -1 turns this cutoff off.
			int needTime = flowerCrop.growTime * 60 + flowerCrop.witherTime * 60;
			// Past the wither time nothing more is drawn
			if(timeLeft > needTime && flowerCrop.witherTime != -1)
				return;
			if(stage == 100 || timeLeft < 0) 
				return;
			if(needsFertilizer)
				g.drawImage(Board.statusImages[1], (posX + 5) * MapScale.factor, (posY - 12) * MapScale.factor, 3);
			if(needsWater)
				g.drawImage(Board.statusImages[0], (posX - 7) * MapScale.factor , posY * MapScale.factor, 3);
			// The panel sits at the cursor tile, but at this plot's own tile when the plot belongs
			// to the active owner.
			if(tileX == x && tileY == y  ||  ownerId != -1 &&    ownerId == Board.activeOwnerId    ) {
				int dx = x * 24 * MapScale.factor;
				int dy = y * 24 * MapScale.factor;	
				if(ownerId != -1 &&    ownerId == Board.activeOwnerId) {
					dx = tileX * 24 * MapScale.factor;
					dy = tileY * 24 * MapScale.factor;
				}
				flowerCrop.draw(g, 7, dx - 3 * MapScale.factor, dy - 40 * MapScale.factor , 33);				
				
				g.setColor(1);
				g.fillRect(dx - 4 * MapScale.factor, dy - 38 * MapScale.factor, 31 * MapScale.factor, 5 * MapScale.factor);
				g.setColor(65280);
				// Green bar width is 30 * progress / 100, e.g. 15 units at progress 50.
				g.fillRect(dx - 3 * MapScale.factor, dy - 37 * MapScale.factor, 30 * progress / 100  * MapScale.factor, 3 * MapScale.factor);				
				g.setColor(2512938);
				g.drawRect(dx - 4 * MapScale.factor, dy - 38 * MapScale.factor, 31 * MapScale.factor, 4 * MapScale.factor);
										
				// The countdown is growTime * 3600 minus endTime, clamped at 0 and shown as
				// unpadded h:m:s; e.g. 3725 shows "1:2:5".
				long totalSecond = flowerCrop.growTime * 60 * 60 - endTime;
				long needTotalSecond =  flowerCrop.growTime * 60 - timeLeft;
				String str = "";

				if(totalSecond < 0)
					totalSecond = 0;
				long hour = totalSecond / 60 / 60;
				long minute = (totalSecond / 60 ) % 60;
				long second = totalSecond % 60;

				str = str + hour + ":" + minute + ":" + second ;
				// The harvest text replaces the countdown once either remaining value reaches
				// zero.
				if(needTotalSecond <= 0 || totalSecond <= 0)
					str = Constants2.harvestText;
					
				GameCanvas.fontStyle6.drawText(g, str, dx + 5 * MapScale.factor, dy - 49*MapScale.factor, 0);
				// Yellow bar: timeLeft as a share of growTime * 60, scaled to 30 and kept within
				// 1..29; e.g. 300 of 600 gives 15. It is forced to a full 30 when needTotalSecond
				// is negative.
				int length = timeLeft * 100 / (flowerCrop.growTime * 60) * 30 / 100;
				if(length == 0)
						length = 1;
					if(length  >= 30)
						length = 29;
					
				if(needTotalSecond < 0)
					length = 30;
				
				g.setColor(1);
				g.fillRect(dx - 4 * MapScale.factor, dy - 32 * MapScale.factor, 31 * MapScale.factor, 5 * MapScale.factor);
				g.setColor(16776960);
				g.fillRect(dx - 3 * MapScale.factor, dy - 31 * MapScale.factor, length * MapScale.factor, 3 * MapScale.factor);				
				g.setColor(2512938);
				g.drawRect(dx -4 * MapScale.factor , dy - 32 * MapScale.factor, 31 * MapScale.factor, 4 * MapScale.factor);
				
				// When both icons show, fertilizer moves 6 units right and water 6 units left so
				// they sit side by side.
				int fertilizerDrawn = 0;
				if(needsFertilizer) {
					fertilizerDrawn = 1;
					Board.statusIcons.drawFrame(1, dx + (5 + (needsWater ? 6 : 0)) * MapScale.factor, dy - 22 * MapScale.factor, 0, 0, g);
					
				}
				if(needsWater) 
					Board.statusIcons.drawFrame(0, dx + (4 - fertilizerDrawn * 6) * MapScale.factor , dy - 22 * MapScale.factor, 0, 0, g);
				
			}
	}
	
	
	}
}
