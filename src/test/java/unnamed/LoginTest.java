package unnamed;

import static org.junit.Assert.*;

import main.GameCanvas;
import main.HieuNguyen;
import org.junit.Test;

public class LoginTest {
    @Test
    public void loginReachesTheStandInAndShowsBattleScreen() throws Exception {
        TestHost.login();
        assertNotNull(TestHost.awaitLine(0, "<- 120"));
        assertSame(BattleScreen.getInstance(), GameCanvas.currentScreen);
        assertNotNull(HieuNguyen.player);
    }
}
