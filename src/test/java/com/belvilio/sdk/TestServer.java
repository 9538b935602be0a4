/*
 * Starts the shared server lazily and points the SDK's API URLs at it. It also offers polling
 * waits that drain the Robolectric main looper so asynchronous replies get delivered.
 */
package com.belvilio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvilio.sdk.config.NetUrlConfig;
import com.belvilio.stub.UnlockServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Tests' access to the server stand-in: one per test JVM, on a free port, with the test manifest's game key. */
public class TestServer {
	private static UnlockServer sServer;

	public static synchronized UnlockServer get() {
		if (sServer == null) {
			sServer = UnlockServer.start(0, "unlock-test-key");
			System.setProperty("unlock.test.host", sServer.url());
		}
		// Runs on every call, not only the first, so each get restores the test URLs even after a
		// test has switched hosts.
		NetUrlConfig.refreshApiUrl(true);
		return sServer;
	}

	/** Runs the main looper until the condition holds (background work answering on it), 10 s at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// 1000 rounds of an idle plus a 10 ms sleep give the 10 s cap. The condition is checked
		// before each round, and one last idle runs either way. The loop ends silently on timeout,
		// so callers must still assert the condition.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The logs kept on that path once at least count have arrived. */
	public static List<Map<String, String>> awaitLogs(final String path, final int count) throws Exception {
		await(() -> get().logs(path).size() >= count);
		return get().logs(path);
	}
}
