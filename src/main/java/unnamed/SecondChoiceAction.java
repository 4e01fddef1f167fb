package unnamed;

/** Answer of the music dialog (Constants2.choiceLabels). Play this time and ask again next time. */
final class SecondChoiceAction extends MusicAnswer {

    /**
     * Passes -1 to MusicAnswer; ThirdChoiceAction's Always passes 1.
     */
    SecondChoiceAction(DeferredAction listener) {
        super(listener, -1);
    }
}
