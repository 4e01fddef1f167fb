/*
 * A short-lived label that rises on screen, with an optional item or skill icon or an image.
 * update runs each frame: it waits out delay, moves y by velocityY and removes the label from
 * GameCanvas.sprites once age passes 40. drawText paints only after the delay. It uses scale 1 on
 * the map screen and in the play screen's overview or preview mode, and Scaling.scale otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameCanvas;

public final class FloatingText {
        private int delay;
        private String text = "";
        private int x;
        private byte velocityY;
        private boolean isTextOnly = false;
        private byte fontId = -1;
        private int y;
        private short skillIconId = -1;
        private Image icon;
        private int age;
        private short itemIconId = -1;
	
	public final void update() {
		if(delay > 0) {
			delay--;
			return;
		}
		age++;
		if(age > 40) {
			icon = null;
			// At age 41 the image is released and the label leaves the sprite list; this call
			// still finishes its move.
			GameCanvas.sprites.removeElement(this);		
		}
		
		// Short rise first, then drift by the regular step
		if(age < 3) {
			// At ages 1 and 2 the label moves twice as far, -2 per frame with the velocity of -1
			// both constructors set.
			y += 2 * velocityY;
		}else
			y += velocityY;
			
	}
	
	public final void drawText(Graphics g){
		if(GameCanvas.currentScreen == MapScreen.instance) {
			GameCanvas.resetClip(g);
		}
		if(delay <= 0) {
			int scale = Scaling.scale;
			if(GameCanvas.currentScreen == PlayScreen.instance && (PlayScreen.overviewMode || PlayScreen.previewMode) || GameCanvas.currentScreen == MapScreen.instance ) {
				scale = 1;
			}
			
			// Labels from the hp constructor use fontStyle4; text-only labels use fontStyle5 when
			// fontId is 0 and fontStyle1 otherwise.
			TextRenderer font = GameCanvas.fontStyle4;
			if(isTextOnly) {
				if(fontId == 0)
					font =  GameCanvas.fontStyle5;
				else
					font = GameCanvas.fontStyle1;
			}			
			font.drawText(g, text, x * scale, y * scale, 2);
			// Without an image an item icon is preferred over a skill icon, drawn 5 units above;
			// an image is drawn only for labels that are not text-only.
			if(icon == null) {
				if(itemIconId != -1) {
					ItemLookup.drawIcon(g, itemIconId, x * scale, (y - 5) * scale, 33);
				}else 
					if(skillIconId != -1)
						SkillLookup.drawIcon(g, skillIconId, x * scale, (y - 5) * scale, 33);
			}else if(!isTextOnly) {
				g.drawImage(icon, x * scale, y * scale, 33);
			}
		}
	}
	public FloatingText(int x, int y, String text, int width, int font, int delay) {
		this.delay = delay;
		velocityY = -1;
		this.x = x;
		this.y = y;
		this.text = text;
		age = 0;
		isTextOnly = true;
		fontId = (byte)font;
		itemIconId = -1;
		skillIconId = -1;
	}
	
	public FloatingText(int x, int y, int hp, int max_hp, Image icon, int delay, int itemId, int exp) {
		this.delay = delay;
		velocityY = -1;
		this.x = x;
		this.y = y;
		// Positive values get a plus sign and zero gives empty text; e.g. 5 shows "+5" and -3
		// shows "-3".
		if(hp > 0)
			text = "+";
		text = text + hp;
		if(hp == 0)
			text = "";
		this.icon = icon;
		isTextOnly = false;
		fontId = -1;
		itemIconId = (short)itemId;
		skillIconId = -1;
		
	}
}
