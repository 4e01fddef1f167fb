package unnamed;

/** Answer of the music dialog (Constants2.choiceLabels). Never: MusicPlayer stops asking and plays nothing. */
final class FirstChoiceAction extends MusicAnswer {

    FirstChoiceAction(DeferredAction listener) {
        super(listener, 0);
    }
}
