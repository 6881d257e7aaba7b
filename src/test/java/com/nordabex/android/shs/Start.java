package com.nordabex.android.shs;

import com.nordabex.android.shs.host.Host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: starts the Backendless stand-in, launches LoadActivity as Android's launcher
 * does and prints the screen it reaches. Then each command of the "start" property ("type LABEL =
 * TEXT", "tap TEXT", "back", "screen", separated by ";") acts on the screen, which is printed
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        if (Boolean.getBoolean("start.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.startServer();
        Host host = new Host();
        host.launch();
        System.out.print(host.screen());

        for (String line : System.getProperty("start", "").split(";")) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                host.command(line);
            } catch (AssertionError e) {
                System.out.println(e.getMessage());
                continue;
            }
            System.out.print(host.screen());
        }
    }
}
