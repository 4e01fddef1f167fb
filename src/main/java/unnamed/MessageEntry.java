package unnamed;

/**
 * One line of MenuScreen's messages with its pixel width; lines wider than the area scroll as a
 * marquee. A negative offset is a pause, drawn unshifted.
 */
public final class MessageEntry {

    public String text;
    public int width;
    public int offset = -20;

    public MessageEntry(String text, int width) {
        this.text = text;
        this.width = width;
    }

    /* Cuộn 1 px mỗi lần vẽ; hết dòng thì dừng rồi quay lại đầu */
    public final void scroll(int visibleWidth) {
        ++offset;
        // Runs 10 px past the end of the text, then pauses. For a width of 200 in 150 px, the
        // offset climbs to 60, then restarts at -20 for 20 paused draws.
        if (offset > width - visibleWidth + 10) {
            offset = -20;
        }
    }
}
