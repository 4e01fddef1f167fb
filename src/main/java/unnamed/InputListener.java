package unnamed;

/**
 * Callback receiving a text value.
 */
public interface InputListener {
  void onText(String modifiedText);
}
