/*
 * A lazily created single instance. Its release only asks the VM to run garbage collection.
 */
package unnamed;

/**
 * Loaded resources; release() frees them on exit.
 */
public final class ResourceManager {

    private static ResourceManager instance;

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public final void release() {
        System.gc();
    }
}
