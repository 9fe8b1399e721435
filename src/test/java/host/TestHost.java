package host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import pricing.server.PricingServer;

/**
 * What the app's hosts do in tests: the pricing server at the manifest's address, and the main
 * thread's loop run until an expected answer has come.
 */
public final class TestHost {
    private static PricingServer server;

    private TestHost() {
    }

    public static synchronized PricingServer pricingServer() throws Exception {
        if (server == null) {
            server = new PricingServer().start(8765);
        }
        return server;
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
