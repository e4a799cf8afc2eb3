package com.dorrivik.lekste;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrivik.lekste.stubserver.StubServer;

import java.util.concurrent.Callable;

/**
 * Helpers the tests share: the stand-in server, and waiting for TaskManager callbacks, which
 * arrive on the main looper after the worker thread is done.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in server afresh: the store is seeded again and payments are declined.
     */
    public static void startServer() throws Exception {
        // Stopping first replaces a server an earlier test left running, so each test starts from
        // the seeded store.
        StubServer.stop();
        StubServer.start();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The callbacks are posted from a worker thread, so each pass idles again to run
            // whatever has arrived since.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
