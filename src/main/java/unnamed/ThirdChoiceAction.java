package unnamed;

/** Answer of the music dialog (Constants2.choiceLabels). Always: MusicPlayer plays from now on without asking. */
final class ThirdChoiceAction extends MusicAnswer {

    ThirdChoiceAction(DeferredAction listener) {
        // 1 is the Always answer; SecondChoiceAction passes -1.
        super(listener, 1);
    }
}
