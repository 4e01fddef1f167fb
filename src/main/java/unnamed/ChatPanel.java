package unnamed;

/**
 * A chat panel (OpenChatAction's target); no member is used.
 */
public final class ChatPanel {
}
