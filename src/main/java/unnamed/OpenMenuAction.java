/*
 * Builds a two-item menu, the option entry (14) then the accept entry (15), and shows it through
 * the shared MenuDisplay, passing 0.
 */
package unnamed;

import java.util.Vector;

final class OpenMenuAction implements Action {
   public final void execute() {
      Vector items;
      (items = new Vector()).addElement(new MenuItem(Constants2.optionLabel, 14));
      items.addElement(new MenuItem(Constants2.acceptLabel, 15));
      MenuDisplay.getInstance().show(items, 0);
   }
}
