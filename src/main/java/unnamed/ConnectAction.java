/*
 * An Action that, when executed, passes its stored address to HieuNguyen.open.
 */
package unnamed;

import main.HieuNguyen;

final class ConnectAction implements Action {

  private final String address;

  ConnectAction(String address) {
    this.address = address;
  }

  public final void execute() {
    HieuNguyen.open(address);
  }
}
