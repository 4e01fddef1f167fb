package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the class path root: "/" + name + ".png", or "/" + name when the name already ends
 * in ".png". A pack is opened before and closed after its images are read; the pack name is not part of
 * the path. A missing image gives a 1x1 blank image, never null.
 */
public final class AssetLoader {
    public static void open(String pack) {
    }

    public static Image loadImage(String name) {
        // "tree" and "tree.png" both give "/tree.png". A name that already starts with "/" gets a
        // second slash.
        String path = name.endsWith(".png") ? "/" + name : "/" + name + ".png";
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            // Any failure gives a blank 1x1 image, so callers never need a null check.
            return Image.createImage(1, 1);
        }
    }

    public static void close() {
    }
}
