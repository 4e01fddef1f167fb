// Stand-in: not the real WMA (JSR 120) API. Only the members the program calls.
package javax.wireless.messaging;

/**
 * Real WMA Message also declares getAddress and getTimestamp.
 */
public interface Message {
    void setAddress(String address);
}
