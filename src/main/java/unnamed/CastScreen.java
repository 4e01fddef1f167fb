/*
 * A single shared screen that runs a casting minigame over the battle view. It keeps the local
 * player's own Rope in activeCaster and stores each caster's rope in the shared BattleScreen.ropes
 * vector, where findCaster finds it by owner id. A tap on the map picks a facing and sends a
 * request. Server-driven calls then run in order: addCaster creates the rope, startCast arms it
 * with a prompt sequence, and endCast or removeCaster closes it. While the rope is armed,
 * direction keys or a timeout fill inputSequence one slot per prompt frame, and a full sequence is
 * sent back.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.HieuNguyen;

public final class CastScreen extends BaseScreen {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static CastScreen instance;
	private MenuItem primaryMenu;
	private MenuItem tertiaryMenu;
	private MenuItem secondaryMenu;

	/**
	 * The local player's rope. addCaster replaces it and onResult resets it; update, onKey,
	 * handleKeys and paint read it to decide whether keys feed the prompt.
	 */
	private Rope activeCaster = new Rope();
	/**
	 * Prompt bubble position, copied in startCast from the rope's second-to-last draw point; paint
	 * multiplies bubbleY by Scaling.scale but uses bubbleX as stored.
	 */
	private int bubbleX, bubbleY;
	public Image bannerImage;
	public Sprite spriteSheet;
	private Image[] frames;
	/**
	 * Current prompt frame and next slot of inputSequence; it can run past the array length, so
	 * each reader checks it first.
	 */
	private int frameIndex = 0;
	private byte[] inputSequence;
	private long lastInputTime;
	/**
	 * Milliseconds allowed per prompt before update records a 0; -1 means no bubble is drawn.
	 */
	private short inputTimeout;
	/**
	 * Ticks left in player state 2 before update snaps the rope head with mode 1; startCast and
	 * recordInput set it to 2.
	 */
	private int countdown;
	private int menuX;
	private int panelY;

	public static CastScreen getInstance() {
		if (instance == null) {
			return instance = new CastScreen();
		}
		return instance;
	}

	/**
	 * Indexes are the ids given to the MenuItems in the constructor: 0 primary, 1 secondary, 2
	 * tertiary, 3 back.
	 */
	public final void handleCommand(int index, int action) {
		switch (index) {
			case 0 :
				if (HieuNguyen.player.state != 2 && HieuNguyen.player.state != 13) {
					BattleScreen.getInstance().refresh();
				}
				// The wait box closes before each request goes out, so a quick reply finds it to open.
				GameCanvas.showLoading();
				ActionExecutor executor = ActionExecutor.getInstance();
				executor.sendCommand((byte) 82);
				executor.flush();
				// With the left command cleared there is no second request until onResult or
				// removeCaster restores primaryMenu.
				super.leftCommand = null;
				break;
			case 1 :
				GameCanvas.showLoading();
				GameController.getInstance().requestCastFinish();
				break;

			case 2 :
				// finishCast runs first, so the player steps back and the rope leaves the shared
				// list before the request goes out.
				finishCast();
				GameController.getInstance().requestCastFinish();
				break;
			// Back to the in-game screen while the player's rope is not out.
			case 3 :
				if (activeCaster.state == 0 || !BattleScreen.ropes.contains(activeCaster)) {
					BattleScreen.getInstance().show();
				}
		}
	}

	/**
	 * Loads the banner and the 14 by 14 sprite sheet, scaled, from the cast image pack; open must
	 * come before the loads and close after them.
	 */
	public CastScreen() {
		primaryMenu = new MenuItem(Constants2.castPrimaryLabel, 0);
		secondaryMenu = new MenuItem(Constants2.castSecondaryLabel, 1);
		tertiaryMenu = new MenuItem(Constants2.castTertiaryLabel, 2);
		super.leftCommand = primaryMenu;
		super.centerCommand = new MenuItem(Constants2.backLabel, 3);
		AssetLoader.open(Constants2.castImagePack);
		bannerImage = AssetLoader.loadImage("cucphao");
		spriteSheet = Sprite.load("ca", 14 * Scaling.scale, 14 * Scaling.scale);
		AssetLoader.close();
		refresh();
	}

	/**
	 * Steps the player 18 back on x (left when direction is 0, right otherwise) and 10 up,
	 * refocuses the camera and removes activeCaster from the shared list.
	 */
	private void finishCast() {
		HieuNguyen.player.resetAction();
		if (HieuNguyen.player.direction == 0) {
			HieuNguyen.player.x -= 18;
		} else {
			HieuNguyen.player.x += 18;
		}
		HieuNguyen.player.y -= 10;
		Camera.focus(GameCanvas.screenWidth / 10);
		BattleScreen.ropes.removeElement(activeCaster);
		BattleScreen.getInstance().refresh();
	}

	public final void handlePointer(
		int x,
		int y) {
		// Keeps the panel at least 70 * scale above the bottom; with height 240 and scale 1, 180
		// exceeds 170, so the panel is set to 170.
		panelY = GameCanvas.screenHeight - GameCanvas.screenHeight / 4;
		if (panelY > GameCanvas.screenHeight - 70 * Scaling.scale)
			panelY = GameCanvas.screenHeight - 70 * Scaling.scale;
		// menuX is raised to 50 * scale past the left edge of the centred grid of 24-wide columns;
		// with width 240 and 8 columns it becomes 24 + 50 = 74.
		menuX = 60;
		if (menuX < (GameCanvas.screenWidth - Canvas2.columns * 24) / 2 + 50 * Scaling.scale)
			menuX =
				(GameCanvas.screenWidth - Canvas2.columns * 24) / 2 + 50 * Scaling.scale;
		frameIndex = 0;
		// The tile type checked below is the entry after the index that tileIndexAt returns.
		int tileIndex =
			Canvas2.tileIndexAt(
				x,
				y);
		// on these tile types the player faces the other way and the menu is mirrored
		if (Canvas2.tiles[tileIndex + 1] == 100
			|| Canvas2.tiles[tileIndex + 1] == 16
			|| Canvas2.tiles[tileIndex + 1] == 13) {
			HieuNguyen.player.direction = 0;
			menuX = GameCanvas.screenWidth - menuX;
		} else {
			HieuNguyen.player.direction = Constants.DIRECTION_RIGHT;
		}
		// The move and the request happen only after the facing is set; the tertiary command then
		// appears on the right.
		HieuNguyen.player.moveTo(x, y);
		GameCanvas.showLoading();
		ActionExecutor executor = ActionExecutor.getInstance();
		executor.sendCommand((byte) 86);
		executor.flush();

		super.rightCommand = tertiaryMenu;
		GameCanvas.updateCommands();
	}

	public final void update() {
		BattleScreen.getInstance().update();
		// Prompt logic runs only while the own rope is armed and not yet hanging.
		if (activeCaster.active && !activeCaster.hanging) {
			if (frameIndex < inputSequence.length
				&& System.currentTimeMillis() - lastInputTime
					> inputTimeout) {
				// A timed-out prompt counts as input 0, so the sequence fills even without key
				// presses.
				recordInput(0);
			}
			if (HieuNguyen.player.state == 2) {
				countdown -= 1;
				if (countdown < 0) {
					countdown = 0;
					activeCaster.snapHeadToAnchor(1);
				}
			}
		}
		super.update();
	}

	/**
	 * While the prompt is live, only keys 2, 4, 6 and 8 are latched into keyDown, indexed from
	 * KEY_NUM0, and other keys are dropped; otherwise every key goes to the battle screen.
	 */
	public final void onKey(int keyCode) {
		if (activeCaster.active && !activeCaster.hanging) {
			switch (keyCode) {
				case Canvas.KEY_NUM2 :
				case Canvas.KEY_NUM4 :
				case Canvas.KEY_NUM6 :
				case Canvas.KEY_NUM8 :
					GameCanvas.keyDown[keyCode
						- Canvas.KEY_NUM0] =
						true;
					break;
			}
		} else {
			BattleScreen.getInstance().onKey(keyCode);
		}
	}

	/**
	 * Maps keys to prompt values: 2 to 2, 4 to 1, 6 to 3, 8 to 4; only one key is consumed per
	 * call, checked in that order.
	 */
	public final void handleKeys() {
		if (activeCaster.active && !activeCaster.hanging) {
			if (GameCanvas.consumeKey(2)) {
				recordInput(2);
			} else if (GameCanvas.consumeKey(4)) {
				recordInput(1);
			} else if (GameCanvas.consumeKey(6)) {
				recordInput(3);
			} else if (GameCanvas.consumeKey(8)) {
				recordInput(4);
			}
		}
		super.handleKeys();
	}

	/**
	 * Stores the value, advances frameIndex and, once it reaches the length, hangs the rope and
	 * sends the sequence. With 3 frames, the third call sets frameIndex to 3 and the send follows.
	 */
	private void recordInput(int value) {
		lastInputTime = System.currentTimeMillis();
		if (frameIndex < inputSequence.length)
			inputSequence[frameIndex] = (byte) value;
		frameIndex++;
		// Outside state 2, each input snaps the head with mode 0 and restarts the two-tick
		// countdown.
		if (HieuNguyen.player.state != 2) {
			activeCaster.snapHeadToAnchor(0);
			countdown = 2;
		}
		if (frameIndex >= inputSequence.length) {
			activeCaster.snapHeadToAnchor(0);
			activeCaster.hanging = true;
			GameCanvas.showLoading();
			GameController.getInstance().sendInputs(inputSequence);
		}
	}

	/**
	 * The bubble colour changes once 50 ms have passed since the last input.
	 */
	public final void paint(Graphics g) {
		BattleScreen.getInstance().paintScene(g);
		if (activeCaster.active 
			&& !activeCaster.hanging 
			&& inputTimeout != -1) {
			GameCanvas.drawOverlay(g);
			// Camera offsets are applied so the bubble, placed from rope draw points, lines up
			// with the scene.
			g.translate(
				-Camera.getInstance().offsetX,
				-Camera.getInstance().offsetY);
			g.setColor(8575990);
			if (frames != null && frameIndex < frames.length) {
				if (System.currentTimeMillis()
						- lastInputTime
					> 50) {
					g.setColor(1423411);
				} else {
					g.setColor(15612731);
				}
				g.fillRoundRect(
					bubbleX - 1,
					bubbleY * Scaling.scale - 1,
					frames[frameIndex].getWidth()
						+ 2,
					frames[frameIndex].getHeight()
						+ 2,
					5,
					5);
				g.drawImage(
					frames[frameIndex],
					bubbleX,
					bubbleY * Scaling.scale,
					0);
			}
		}
		super.paint(g);
	}
	/**
	 * Any earlier rope of this unit is removed first, so each owner has at most one rope from this
	 * method. A unit in state 2 gets the rope attached; otherwise only the owner is set, and ropes
	 * of other players are marked for refresh.
	 */
	public final void addCaster(int playerId) {
		Unit unit = Canvas2.findUnit(playerId);
		if (unit == null) {
			return;
		}

		Rope caster = findCaster(unit.id);
		if (caster != null) {
			BattleScreen.ropes.removeElement(caster);
		}

		caster = new Rope();
		if (unit.id == HieuNguyen.player.id) {
			GameCanvas.hideLoading();
			activeCaster = caster;
		} else {
			caster = new Rope();
		}
		BattleScreen.ropes.addElement(caster);
		if (unit.state == 2) {
			caster.attach(unit);
			return;
		}
		
		// The own rope needs its owner too, or findCaster fails on it for every caster.
		caster.owner = unit;
		if (unit.id != HieuNguyen.player.id) {
			caster.pendingRefresh = true;
		}
	}

	/**
	 * Arms a rope only once, and only when it is out (state not 0) and its owner is in state 13 or
	 * 2. The owner is moved to state 2 and skillType is stored as targetId. For the local player,
	 * one prompt image is decoded per frameData row and inputSequence gets the same length.
	 */
	public final void startCast(
		int playerId,
		int skillType,
		short timeoutMs,
		byte[][] frameData) {
		Rope caster = findCaster(playerId);
		if (caster == null || caster.state == 0) {
			return;
		}
		Unit owner = caster.owner;
		if (owner.state != 13 && owner.state != 2) {
			return;
		}
		if (caster.active) {
			return;
		}

		caster.snapHeadToAnchor(0);
		owner.state = 2;
		caster.targetId = skillType;
		// A timeout of -1 shows no start text.
		if (timeoutMs != -1) {
			GameCanvas.addTextSprite(
				Constants2.castStartText,
				owner.x,
				owner.y - 60,
				1,
				-1);
		}
		if (playerId == HieuNguyen.player.id) {
			lastInputTime = System.currentTimeMillis();
			frameIndex = 0;
			countdown = 2;
			frames = new Image[frameData.length];
			inputSequence =
				new byte[frameData.length];
			for (int i = 0; i < frames.length; i++) {
				frames[i] =
					ByteCodec.decodeImage(frameData[i]);
			}
			inputTimeout = timeoutMs;
			bubbleX =
				activeCaster
					.drawPoints[activeCaster.pointCount - 2]
					.x;
			bubbleY =
				activeCaster
					.drawPoints[activeCaster.pointCount - 2]
					.y
					- 30;
			// With no timeout, one input is recorded at once; with a single frame that completes
			// the sequence and sends it.
			if (timeoutMs == -1) {
				recordInput(0);
			}
		}
		// Active only now: the game loop reads the input state set above as soon as it is.
		caster.active = true;
	}

	/**
	 * If the owner has left states 2 and 13, the rope is simply removed. Otherwise it hangs with
	 * itemType, a negative type shows the fail text, and for the local player the secondary
	 * command appears.
	 */
	public final void endCast(int playerId, int itemType) {
		Rope caster = findCaster(playerId);
		if (caster == null) {
			// can't find entry in vector
			return;
		}
		Unit owner = caster.owner;
		if (owner.state != 2 && owner.state != 13) {
			BattleScreen.ropes.removeElement(caster);
			return;
		} 
		if (itemType < 0) {
			GameCanvas.addTextSprite(
				Constants2.castFailText,
				owner.x,
				owner.y - 60,
				1,
				-1);
		}

		caster.targetId = itemType;
		caster.hanging = true;
		caster.snapHeadToAnchor(0);
		if (owner.id == HieuNguyen.player.id) {
			super.rightCommand = secondaryMenu;
			GameCanvas.hideLoading();
		}
		
	}

	/**
	 * Linear search by owner id that returns the first match, or null.
	 */
	public static Rope findCaster(int playerId) {
		Rope rope;
		for (int i =0; i < BattleScreen.ropes.size(); ++i) {
			rope = (Rope)BattleScreen.ropes.elementAt(i);
			if (rope.owner.id == playerId)
				return rope;
		}
		return null;
	}
	
	/**
	 * For the local player, commands reset and loading closes even when no rope is found. A
	 * positive targetId is looked up as a Skill, and its icon floats near the owner before the
	 * rope is removed.
	 */
	public final void removeCaster(int playerId) {
		Rope rope = findCaster(playerId);
		if (playerId == HieuNguyen.player.id) {
			super.leftCommand = primaryMenu;
			super.rightCommand = tertiaryMenu;
			GameCanvas.hideLoading();
		}
		if (rope == null) {
			return;
		}

		if (rope.targetId > 0) {
			Skill buff =
				(Skill) ItemCatalog.get((short)rope.targetId);
			if (buff != null) {
				FrameData fd =
					ItemCatalog.frames
						[buff
							.frameId];
				// Only the cut height is multiplied by Scaling.scale; the width and source
				// coordinates are used as stored.
				Image icon
					= Image.createImage(
						ItemCatalog.getImageSheet(fd
							.imageIndex).image,
						fd.srcX,
						fd.srcY,
						fd.width,
						fd.height
							* Scaling
								.scale,
						0);
				GameCanvas.addImageSprite(
					1,
					rope.owner.x,
					rope.owner.y
						+ rope
							.owner
							.height
						- 50,
					icon,
					-1);
			}
		}
		BattleScreen.ropes.removeElement(rope);
	}

	/**
	 * Command 84: the item now on this caster's line (drawn by the rope while it hangs).
	 */
	public final void updateCaster(int playerId, short itemId) {
		Rope rope = findCaster(playerId);
		if (rope != null) {
			rope.targetId = itemId;
		}
	}

	/**
	 * Command 87: the rope state of this caster (0 idle, 1 cast out).
	 */
	public final void setCasterState(int playerId, byte state) {
		Rope rope = findCaster(playerId);
		if (rope != null) {
			rope.state = state;
		}
	}

	/**
	 * On success, the own rope resets, the primary command returns and the camera refocuses; on
	 * failure, the message is shown with this screen passed along.
	 */
	public final void onResult(boolean successful, String message) {
		if (successful) {
			activeCaster.reset();
			super.leftCommand = primaryMenu;
			refresh();
			Camera.focus(GameCanvas.screenWidth / 3);
			GameCanvas.hideLoading();
		} else {
			GameCanvas.showMessage(message, 0, this);
		}
	}

	/**
	 * Index 0 ends the cast locally; other indexes do nothing.
	 */
	public final void onMenuAction(int index) {
		switch (index) {
			case 0 :
				finishCast();
				break;
		}
	}

	/**
	 * Adds a rope to a unit in state 2 or 13 without removing an existing one. The rope end is
	 * placed right of the unit; with scale 2 and a random value of 10, it lands at x + 70 + 35 +
	 * 10 = x + 115. Type 2 arms the rope, type 3 also hangs it with segment length 2, and other
	 * types leave it unarmed.
	 */
	public static void spawnCaster(int id, int type) {
		Unit unit = Canvas2.findUnit(id);
		if (unit == null) {
			return;
		}
		if (unit.state != 2 && unit.state != 13 ) {
			return;
		}
		Rope caster = new Rope();
		BattleScreen.ropes.addElement(caster);
		caster.attach(unit);
		caster.dropToAnchor();
		caster.points[caster.pointCount - 1].x =
			unit.x
				+ 70
				+ (Scaling.scale - 1) * 35
				+ ByteCodec.nextInt(25);
		caster.points[caster.pointCount - 1].y = unit.y;
		caster.state = 1;
		caster.releaseTimer = -1;
		caster.snapHeadToAnchor(1);

		switch (type) {
			case 2:
				caster.active = true;
				break;
			case 3:
				caster.active = true;
				caster.hanging = true;
				caster.segmentLength = 2;
				break;				
		}
	}



	public final void onPointerReleased(int x, int y) {

	}

	public final void showCastDialog(
		int playerId,
		byte skillId,
		byte frameId,
		int damage,
		short manaCost) {
		
		Unit player = Canvas2.findUnit(playerId);
		// If the unit is not on the map, the friend list is searched, and the last matching entry
		// is used.
		if (player == null && FriendListScreen.friends != null) {
			for (int i = 0; i < FriendListScreen.friends.size(); ++i) {
				Unit p = (Unit)FriendListScreen.friends.elementAt(i);
				if (p.id == playerId) {
					player = p;
				}
			}
		}
		if (player != null) {
			Vector v = new Vector();
			v.addElement(
				new CastEvent(
					player,
					skillId,
					frameId,
					damage,
					manaCost));
			MenuScreen.getInstance().setTabs(
				new String[] { Constants2.castEventTitle },
				new Vector[1],
				v);
			MenuScreen.getInstance().show();
		}
		// Loading closes even when no unit is found and no dialog opens.
		GameCanvas.hideLoading();
	}
}
