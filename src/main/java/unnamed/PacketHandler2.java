/*
 * Singleton listener that reads server packets and dispatches them by type to BattleScreen,
 * CastScreen, ScreenRouter or GameCanvas. register creates the shared instance once and installs
 * it as ScreenRouter's packet handler. Each case reads its fields through packet.reader() in a
 * fixed order and passes them on; unlisted types are ignored. Any exception while reading or
 * dispatching is printed and the rest of that packet is dropped, so effects from calls made before
 * the failure remain.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;
import main.HieuNguyen;

/**
 * Handles incoming server messages for profiles, gifts and casting.
 */
public final class PacketHandler2 implements PacketListener {

    /**
     * Created lazily by register and reused on later calls.
     */
    public static PacketHandler2 instance;

    public static void register() {
        if (instance == null) {
            instance = new PacketHandler2();
        }
        // The handler is installed again on every call, even when the instance already existed.
        ScreenRouter.getInstance().packetHandler = instance;
    }

    public final void onPacket(Packet packet) {
        try {
            switch (packet.type) {
                case -69:
                    // The logout message is shown with a LogoutAction attached; nothing is read
                    // from the payload.
                    GameCanvas.showInfo(
                            Constants2.logoutMessage,
                            new LogoutAction());
                    return;

                case -68:
                    {
                        // The slot byte precedes the item id; reading them in another order would
                        // misparse the packet.
                        byte slot = packet.reader().readByte();
                        int itemId = packet.reader().readInt();
                        BattleScreen.getInstance().setSlot(slot, itemId);
                        return;
                    }

                case 51:
                    {
                        BattleScreen.getInstance();
                        // The profile comes from readProfile, which returns whatever fields it
                        // managed to read.
                        BattleScreen.showProfile(readProfile(packet));
                        return;
                    }

                case 53:
                    {
                        int itemId = packet.reader().readInt();
                        BattleScreen.getInstance().removeItem(itemId);
                        return;
                    }

                case 54:
                    ScreenRouter.handleSocial(packet);
                    return;

                case 55:
                    ScreenRouter.handleTrade(packet);
                    return;

                case 57:
                    {
                        int itemId = packet.reader().readInt();
                        byte amount = packet.reader().readByte();
                        BattleScreen.getInstance().setCount(itemId, amount);
                        return;
                    }

                case 58:
                    {
                        int senderId = packet.reader().readInt();
                        int senderId2 = packet.reader().readInt();
                        // A length of -1 flags that a UTF message follows; any other value means
                        // no text, and the value is still passed on.
                        short msgLen = packet.reader().readShort();
                        String message = "";
                        if (msgLen == -1) {
                            message = packet.reader().readUTF();
                        }

                        int m1 = packet.reader().readInt();
                        // One byte is skipped, and the remaining byte count is printed before the
                        // last three ints are read.
                        packet.reader().readByte();
                        System.out.println(
                                new StringBuffer("AVATAR_GIFT_GIVING: ")
                                        .append(packet.reader().available())
                                        .toString());
                        int m2 = packet.reader().readInt();
                        int m3 = packet.reader().readInt();
                        int m4 = packet.reader().readInt();
                        BattleScreen.getInstance()
                                .onGift(senderId, senderId2, msgLen, message, m1, m2, m3, m4);
                        return;
                    }

                case 59:
                    {
                        int senderId = packet.reader().readInt();
                        int senderId2 = packet.reader().readInt();
                        short msgLen = packet.reader().readShort();
                        String message = "";
                        short m1 = 0;
                        // Here -1 means a UTF message follows; otherwise a short is read in its
                        // place, so only one of message and m1 is filled.
                        if (msgLen == -1) {
                            message = packet.reader().readUTF();
                        } else {
                            m1 = packet.reader().readShort();
                        }
                        BattleScreen.getInstance().onGiftItem(senderId, senderId2, msgLen, message, m1);
                        return;
                    }

                case 60:
                    {
                        // Each unlocked entry is a single byte widened to int; the dialog is
                        // closed only after the list is stored.
                        byte count = packet.reader().readByte();
                        int[] unlocked = new int[count];
                        for (int i = 0; i < count; i++) {
                            unlocked[i] = packet.reader().readByte();
                        }
                        BattleScreen.getInstance().setList(unlocked);
                        GameCanvas.closeDialog();
                        return;
                    }

                // Accepted and ignored, with nothing read from the payload.
                case 78:
                    return;

                // Types 82 to 91 and 93 drive CastScreen: adding, updating and removing a caster,
                // the result, caster state, the cast dialog, and the start and end of a cast.
                case 82:
                    {
                        int casterId = packet.reader().readInt();
                        CastScreen.getInstance().addCaster(casterId);
                        return;
                    }

                case 84:
                    {
                        int casterId = packet.reader().readInt();
                        short state = packet.reader().readShort();
                        CastScreen.getInstance().updateCaster(casterId, state);
                        return;
                    }

                case 85:
                    {
                        int casterId = packet.reader().readInt();
                        CastScreen.getInstance().removeCaster(casterId);
                        return;
                    }

                case 86:
                    {
                        boolean success = packet.reader().readBoolean();
                        String reason = "";
                        // The reason text is present only on failure; a success leaves it empty.
                        if (!success) {
                            reason = packet.reader().readUTF();
                        }
                        CastScreen.getInstance().onResult(success, reason);
                        return;
                    }

                case 87:
                    {
                        int casterId = packet.reader().readInt();
                        byte state = packet.reader().readByte();
                        CastScreen.getInstance().setCasterState(casterId, state);
                        return;
                    }

                case 88:
                    {
                        int casterId = packet.reader().readInt();
                        byte castCount = packet.reader().readByte();
                        byte maxCasts = packet.reader().readByte();
                        int timeLeft = packet.reader().readInt();
                        short wheelType = packet.reader().readShort();
                        CastScreen.getInstance()
                                .showCastDialog(casterId, castCount, maxCasts, timeLeft, wheelType);
                        return;
                    }

                case 91:
                    {
                        int casterId = packet.reader().readInt();
                        short startTime = packet.reader().readShort();
                        short endTime = packet.reader().readShort();
                        byte catchCount = packet.reader().readByte();
                        // Each catch block is a short length followed by that many raw bytes,
                        // which read copies into the new array.
                        byte[][] catchData = new byte[catchCount][];
                        for (int i = 0; i < catchCount; i++) {
                            catchData[i] = new byte[packet.reader().readShort()];
                            packet.reader().read(catchData[i]);
                        }
                        CastScreen.getInstance().startCast(casterId, startTime, endTime, catchData);
                        return;
                    }

                case 92:
                    {
                        // The flag is stored first; a short follows only when it is true and goes
                        // to the session's featureValue.
                        BattleScreen.inputEnabled = packet.reader().readBoolean();
                        if (BattleScreen.inputEnabled) {
                            HieuNguyen.session.featureValue = packet.reader().readShort();
                        }
                        return;
                    }

                case 93:
                    {
                        int casterId = packet.reader().readInt();
                        int result = packet.reader().readInt();
                        CastScreen.getInstance().endCast(casterId, result);
                        return;
                    }
            }
        } catch (Exception e) {
            // Read errors from every case end here, printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Reads, in fixed order, the id, name, an item count and that many item shorts, then hp, mp,
     * level, progress, coins and rank. Each read has its own catch, so a failed read leaves that
     * field at its default and parsing moves on to the next one.
     */
    public static Profile readProfile(Packet packet) {
        Profile profile = null;
        try {
            profile = new Profile();
            profile.id = packet.reader().readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            profile.setName(packet.reader().readUTF());
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte num = 0;
        try {
            num = packet.reader().readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int i = 0;
        // A failed item read still advances i, so the loop ends after num attempts.
        while (i < num) {
            try {
                profile.addItem(new ProfileItem(packet.reader().readShort()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            i++;
        }
        try {
            // hp and maxHp take the same value, so the profile starts at full; mp below works the
            // same way.
            profile.hp = profile.maxHp = packet.reader().readShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            profile.mp = profile.maxMp = packet.reader().readShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            profile.level = packet.reader().readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Stored as 100 minus the byte read, e.g. 30 becomes 70.
            profile.progress = (byte) (100 - packet.reader().readByte());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            profile.coins = (packet.reader().readShort());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            profile.rank = (packet.reader().readShort());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return profile;
    }

}
