package com.app.steelhaat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.locks.LockSupport;

/**
 * Starts the replacement server (stubs/server.py) on a free port of this machine, with fresh state from
 * its seed, and points the app at it through APIName.URL.
 */
public final class StubServer {

    private static Process process;

    public static String start() throws Exception {
        stop();
        process = new ProcessBuilder("python3", "stubs/server.py", "--port", "0")
                .directory(new File(System.getProperty("user.dir")))
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("READY ")) {
            throw new IllegalStateException("stub server did not start: " + line);
        }
        APIName.URL = "http://127.0.0.1:" + line.substring(6).trim() + "/api";
        return APIName.URL;
    }

    public static void stop() {
        if (process != null) {
            // Answers still in flight reach their screens in this test, not on a dead window in the next one
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                LockSupport.parkNanos(30_000_000L);
            }
            process.destroy();
            process = null;
        }
    }
}
