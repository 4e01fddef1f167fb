package unnamed;

/** What MusicPlayer.showMenu asks about: plays the stored sound of the key, if there is one. */
final class DeferredAction implements Action {

    final MusicPlayer owner;
    private final byte key;

    DeferredAction(MusicPlayer owner, byte key) {
        this.owner = owner;
        this.key = key;
    }

    public final void execute() {
        int i = owner.indexOfKey("" + key);
        if (i >= 0) {
            owner.play((byte[]) MusicPlayer.getSoundData(owner).elementAt(i));
        }
    }
}
