package unnamed;

/**
 * One configurable value of the session (HieuNguyen.session.entries), filled by the login reply.
 */
public final class Entry {

    public short value;
}
