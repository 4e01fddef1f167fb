/*
 * Wraps a single MIDI Player. play replaces any current player with one built from byte data, and
 * stop halts and closes it. setVolume adjusts the live player and stores the level that later
 * plays use. addSound keeps each sound and its key in two parallel vectors and plays it at once.
 * showMenu checks state to decide whether to run a DeferredAction for a sound key directly or
 * offer it in a dialog of choices.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import main.GameCanvas;

public final class MusicPlayer {
    
    /**
     * Shared instance; addSound plays through it rather than through this.
     */
    public static MusicPlayer instance = new MusicPlayer();

    private Player player;
    /**
     * A value of 0 makes showMenu do nothing, 1 runs the action at once, and any other value shows
     * the dialog. The field starts at -1.
     */
    int state = -1;
    /**
     * The level is multiplied by 20 for VolumeControl, so 3 sets 60. At 0 or below, play creates
     * the player but does not start it.
     */
    private int volume;
    /**
     * soundData and soundKeys are parallel: index i of each belongs to the same sound.
     */
    private Vector soundData;
    private Vector soundKeys;
    
    public final void showMenu(String title, byte soundKey) {
        if (this.state != 0) {
            DeferredAction playAction = new DeferredAction(this, soundKey);
            if (this.state == 1) {
                playAction.execute();
                return;
            }
            Vector menuItems = new Vector();
            // Quick mode skips the dialog. PlayerData is adjusted by a tenth of its balance using
            // integer division (a balance of 250 gives 25) before the action runs.
            if (BattleScreen.quickMode) {
                PlayerData.getInstance().adjust(PlayerData.getInstance().balance / 10);
                playAction.execute();
                return;
            }
            // Entries are added as choice 1, choice 2, the options entry and then choice 0, and
            // each choice wraps the same action.
            menuItems.addElement(new MenuItem(Constants2.choiceLabels[1], new SecondChoiceAction(playAction)));
            menuItems.addElement(new MenuItem(Constants2.choiceLabels[2], new ThirdChoiceAction(playAction)));
            menuItems.addElement(new MenuItem(Constants2.optionLabel, new MusicOptionAction(this)));
            menuItems.addElement(new MenuItem(Constants2.choiceLabels[0], new FirstChoiceAction(playAction)));
            GameCanvas.showDialog(title, menuItems);
        }
    }

    public final int indexOfKey(String key){
        // Created lazily so lookup works before any sound is added; a missing key gives -1.
        if(this.soundKeys == null){
            this.soundKeys = new Vector();
        }
        
        for(int i = 0; i < this.soundKeys.size(); i++){
            if(((String)this.soundKeys.elementAt(i)).equals(key))
                return i;
        }
        
        return -1;
    }
    
    public final void addSound(byte[] sound, byte key){
        if(this.soundData == null){
            this.soundData = new Vector();
            this.soundKeys = new Vector();
        }

        try{
            // The byte key is stored as its decimal text, so indexOfKey must be given that form.
            this.soundKeys.addElement(""+key);
            this.soundData.addElement(sound);
            instance.play(sound);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stop music.
     */
    public final void stop() {
        if (this.player != null) {
            if (this.player.getState() == Player.STARTED) {
                try {
                    this.player.stop();
                } catch (MediaException err) {
                    err.printStackTrace();
                }
            }
            // Closed whether or not it was started. The reference is kept, which is why setVolume
            // checks for CLOSED.
            this.player.close();

        }
    }

    /**
     * Play music by data; nothing plays while the sound switch (SoundToggle) is off.
     */
    public final void play(byte[] data) {
        // The old player is closed before the sound switch is checked, so turning sound off still
        // silences the current track.
        this.stop();
        if (!SoundToggle.soundOn) return;

        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            this.player = Manager.createPlayer(stream, "audio/midi");
            // A loop count of 1 plays the track once.
            this.player.setLoopCount(1);
            stream.close();
            
            if (this.volume <= 0) return;

            this.player.start();
            ((VolumeControl) this.player.getControl("VolumeControl")).setLevel(this.volume * 20);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Set volume for music; while the sound switch (SoundToggle) is off the level is only stored.
     */
    public final void setVolume(int volumeLevel) {
        // Only a player that is not closed is touched, and a level of 0 or less stops it rather
        // than muting it.
        if (SoundToggle.soundOn && this.player != null && this.player.getState() != Player.CLOSED) {
            try {
                if (volumeLevel > 0) {
                    this.player.start();
                    ((VolumeControl) this.player.getControl("VolumeControl")).setLevel(volumeLevel * 20);
                } else {
                    this.player.stop();
                }
            } catch (MediaException err) {
                err.printStackTrace();
            }
        }
        this.volume = volumeLevel;
    }

    /**
     * Static accessor for soundData, which is null until the first addSound.
     */
    static Vector getSoundData(MusicPlayer musicPlayer) {
        return musicPlayer.soundData;
    }
}
