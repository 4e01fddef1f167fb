/*
 * Keeps one chat tab's wrapped text rows and scrolls them by keys, drag and fling. addLine wraps
 * text to the available width with the font's splitText. It recomputes maxScroll only while this
 * log is the tab selected in ChatWindow. update runs each frame: it moves scrollTarget from keys
 * or the pointer and eases scrollOffset toward it, and drawLines then paints only the rows in
 * view. The scroll offset, target, velocities and maxScroll are static, so every ChatLog shares
 * one scroll position, and reset zeroes it. visibleHeight comes from updateLayout and must be set
 * before the limit or drawing mean anything.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class ChatLog {
	public String title;
	public MenuItem header;
	public MenuItem footer;
	/**
	 * Wrapped rows, oldest first; addLine drops the oldest row once there are more than 100.
	 */
	public Vector lines = new Vector();
	
	public int tabIndex;
	public boolean showsHeader;
	public int visibleHeight;
	
	private int dragStart = 0;
	private boolean dragging = false;
	private long dragTime;
	private int dragLastY;
	private long tick;
	/**
	 * Read once from the font when the class loads; it is the row pitch for scrolling, limits and
	 * drawing alike.
	 */
	private static int lineHeight = GameCanvas.fontStyle3.getLineHeight();
	private int velocity;
	/**
	 * Content height minus visibleHeight, floored at 0; e.g. 30 rows of 12 px in a 200 px view
	 * give 160.
	 */
	public static int maxScroll;
	public String input = "";
	public boolean hasNew ;
	private static int scrollOffset;
	public static int scrollTarget;
	private static int scrollVelocity;
	private static int scrollDelta;
	
	public final void update() {
		tick++;
		boolean targetChanged = false;
		// A held key in slot 2 lowers the target by one row and slot 8 raises it; only these key
		// moves set targetChanged, so only they are clamped below.
		if(GameCanvas.keyHeld[2]) {
			targetChanged = true;
			scrollTarget -= lineHeight;
		} else
		if(GameCanvas.keyHeld[8]) {
			scrollTarget += lineHeight;
			targetChanged = true;
		}
		
		// The press flag is cleared here so it starts a drag once, remembering the offset at the
		// moment of the press.
		if(GameCanvas.pointerPressed) {
			GameCanvas.pointerPressed = false;
			dragStart = scrollOffset;
			dragging = true;
			velocity = 0;
		}	
		
		if(dragging) {
			if(GameCanvas.pointerDown) {
				// Every third frame the pointer Y and tick are sampled, so the swipe speed at
				// release is measured over the last few frames only.
				if(GameCanvas.frameCounter % 3 == 0) {
					dragLastY = GameCanvas.pointerY;
					dragTime = tick;					
				}
					velocity = 0;
					scrollTarget = dragStart + GameCanvas.dragDeltaY();
					// Past either end the drag follows at half distance, giving a rubber-band
					// overscroll.
					if(scrollTarget < 0 || scrollTarget > maxScroll)
						scrollTarget = dragStart + GameCanvas.dragDeltaY() / 2;
					// While dragging the offset jumps straight to the target and skips the easing
					// below.
					scrollOffset = scrollTarget;							
			}
					
			if(GameCanvas.pointerReleased) {
				int duration = (int)(tick - dragTime);
				int deltaDrag;
					// A quick, long swipe starts a fling
					if((ByteCodec.abs(deltaDrag = dragLastY - GameCanvas.pointerY) > 40) 
							&&  (duration < 10 && scrollTarget > 0 && scrollTarget < maxScroll)) {
						// Integer division comes first: a 60 px swipe over 3 ticks gives 60 / 3 *
						// 10 = 200.
						velocity = deltaDrag / duration * 10;
					} 
				dragTime = -1;	
			} 
		}
		
			if(targetChanged) {
				if(scrollTarget < 0)
					scrollTarget = 0;	
				if(scrollTarget > maxScroll)
					scrollTarget = maxScroll;
			}	
			if(velocity != 0) {
				// Outside the range a fling loses a quarter of its velocity each frame and moves
				// only velocity / 20.
				if(scrollOffset < 0 || scrollOffset > maxScroll) {
					velocity -= velocity / 4;
					scrollOffset += velocity / 20;	
					if(velocity / 10 <= 1) {
						velocity = 0;	
						
					}
				}
						
				if(scrollOffset < 0) {
					// Overscroll is capped at half the visible height; reaching the cap ends the
					// fling and aims the target back at the nearest end.
					if(scrollOffset < -visibleHeight / 2) {
						scrollOffset = -visibleHeight / 2;
						scrollTarget = 0;
						velocity = 0;
					}
				} else if(scrollOffset > maxScroll) {
					if(scrollOffset > maxScroll + visibleHeight / 2) {
						scrollOffset = maxScroll + visibleHeight / 2;
						scrollTarget = maxScroll;
						velocity = 0;
					}
				} else 
					scrollOffset += velocity / 10;
				scrollTarget = scrollOffset;
					// Velocity decays by a tenth per frame and stops once its magnitude drops
					// below 10.
					velocity -= velocity / 10;
					if(velocity / 10 == 0) {
						velocity = 0;
					}				
			} else {
				// With no fling, an overscrolled offset gets the nearest end as its target, so the
				// easing below pulls it back.
				if(scrollOffset < 0)
					scrollTarget = 0;
				else if(scrollOffset > maxScroll)
					scrollTarget = maxScroll;
			}
			// Ease the offset toward the target in 1/16 steps
			if(scrollOffset != scrollTarget) {
				// The gap times 4 is added to an accumulator, and the offset moves by accumulator
				// >> 4 while the low 4 bits carry over; e.g. a 40 px gap from zero moves 10 px,
				// about a quarter of the gap per frame.
				scrollDelta = (scrollTarget - scrollOffset) << 2;
				scrollVelocity += scrollDelta;
				scrollOffset += (scrollVelocity >> 4);
				scrollVelocity &= 0xf;
				
			}
		// The scroll bar gets both the current offset and the target each frame.
		ScrollBar.getInstance().update(scrollOffset, scrollTarget);
	}	
	
	public final void addLabeledLine(String name, String text) {
		// Marks the log as having unseen text before adding the "name: text" row.
		hasNew = true;
		addLine(name + ": " + text);
	}	
	
	private void updateLayout() {
		// Overlay height minus its header, twice the padding, 7 px and, when showsHeader is set,
		// the tab bar height.
		visibleHeight = OverlayRenderer.getInstance().height - OverlayRenderer.headerHeight - (Scaling.padding << 1) - 7 - (showsHeader ? 
		ChatWindow.tabBar.height : 0);
	}
	
	public final void updateScrollLimit() {
		int size = lines.size();
		// The bar's range is the full content height against the visible height.
		ScrollBar.getInstance().setRange(size * lineHeight, visibleHeight);
		maxScroll = size * lineHeight - visibleHeight;
		if(maxScroll < 0) {
			maxScroll = 0;
		}
		// If the target was within one row of the new limit it snaps to the bottom; e.g. a view at
		// the old limit stays at the bottom when one row is added, since the limit grows by
		// exactly lineHeight.
		if(ByteCodec.abs(scrollTarget - maxScroll) <= lineHeight) {
			scrollTarget = maxScroll;
		}
	}

	public final void drawLines(Graphics g) {
		ScrollBar.getInstance().draw(g, GameCanvas.screenWidth - 50);
		// Clips to the text area, then shifts drawing up by scrollOffset so each row can be drawn
		// at its content position i * lineHeight + 5.
		g.setClip(0, 0, GameCanvas.screenWidth -  (ChatWindow.margin << 1), visibleHeight + 4);
		g.translate(0, -scrollOffset);
		int firstLine;
		// First row in view; a negative (overscrolled) offset starts from row 0.
		if((firstLine = scrollOffset / lineHeight) < 0) {
			firstLine = 0;
		}
		int lastLine;
		// One extra row covers a partly visible last row; e.g. offset 30, rows of 12 and height
		// 200 give rows 2 up to 19, capped at the row count.
		if((lastLine = firstLine + visibleHeight / lineHeight + 1) > lines.size()) {
			lastLine = lines.size();
		}
		for(int i = firstLine; i < lastLine; i++) {
			String curLine = (String) lines.elementAt(i);
			GameCanvas.fontStyle3.drawText(g, curLine, 10 * Scaling.scale, i * lineHeight + 5, 0);
		}
	}

	public final void reset() {
		// Recomputes the layout and puts the shared scroll at the top. The last line undoes any
		// snap to the bottom made by updateScrollLimit, so a short log still starts at offset 0.
		updateLayout();
		scrollOffset = 0;
		scrollTarget = 0;
		updateScrollLimit();
		scrollTarget = scrollOffset;
	}

	public final void addLine(String s) {
		// Screen width minus both margins, 30 px and 10 px for each scale step above 1.
		int availableWidth = GameCanvas.screenWidth - ((ChatWindow.margin << 1) + 30 + 10 * (Scaling.scale - 1));
			Vector wordWrappedLines;
			int linesCount;
			if((linesCount = (wordWrappedLines = GameCanvas.fontStyle3.splitText(s, availableWidth)).size()) != 0) {
				for(int i = 0; i < linesCount; i++) {
					lines.addElement(wordWrappedLines.elementAt(i));
					// The 100-row cap is checked after each wrapped row, so a long message can
					// push out several old rows.
					if(lines.size() > 100) {
						lines.removeElementAt(0);
					}
				}
			}
			// Because maxScroll is shared, only the log on the selected tab updates it.
			if(ChatWindow.getInstance().getLog(ChatWindow.getInstance().selectedIndex) == this) {
				updateScrollLimit();
			}		
	}

	public ChatLog(String name, int tabIndex, MenuItem header, MenuItem footer, boolean showsHeader) {
		title = name;
		this.tabIndex = tabIndex;
		this.header = header;
		this.showsHeader = showsHeader;
		// A null footer falls back to the default tab's footer when a default tab exists;
		// otherwise null is kept.
		if(footer == null && ChatWindow.defaultTab != null)
			this.footer = ChatWindow.defaultTab.footer;
		else 
			this.footer = footer;	
		updateLayout();	
		reset();		
		// A new log starts flagged as having unseen text.
		hasNew = true;
	}

}
