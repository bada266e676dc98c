/*
 * Runs the app as an interactive session. main runs this class through JUnit, so Robolectric's
 * runner loads the app, and @BeforeClass starts the servers first. The single test launches the
 * app and then loops on standard input, handing each command to a shared Screen and printing its
 * description after each command. The loop ends on quit or at end of input, and @AfterClass then
 * stops the same cached servers.
 */
package start;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The start command: brings up the stand-in servers, then the app as Android does (its
 * Application from the manifest, then the launcher activity), under Robolectric. Prints each
 * screen, writes a PNG of it to target/screens, and takes commands on standard input:
 * tap TEXT|ID, back, open URL, wait SECONDS, allow, deny, reply VALUE, launch, show, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {InjectToWindow.class, PlayServedVideo.class, SurfaceWhenLaidOut.class})
public class AppStart {
    public static void main(String[] args) {
        // The property is set before JUnit starts the Robolectric runner, which reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Only the traces of failures are printed; the exit status is 0 either way, and the exit
        // also ends any thread still running.
        for (Failure failure : JUnitCore.runClasses(AppStart.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    @BeforeClass
    public static void startServers() throws Exception {
        Screen.servers();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        Screen.servers().stop();
    }

    @Test
    public void run() throws Exception {
        File folder = new File("target/screens");
        Screen screen = new Screen().launch();
        System.out.print(screen.describe(folder));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        while ((line = in.readLine()) != null) {
            // The line splits into at most two parts: "tap Log in" gives the command "tap" and the
            // argument "Log in". A blank line gives "" and does nothing.
            String[] command = line.trim().split("\\s+", 2);
            String arg = command.length > 1 ? command[1] : "";
            try {
                switch (command[0]) {
                    case "tap": screen.tap(arg); break;
                    case "back": screen.back(); break;
                    case "open": screen.open(arg); break;
                    // A missing or non-numeric argument throws NumberFormatException, which is
                    // caught below, so the session goes on.
                    case "wait": screen.waitSeconds(Double.parseDouble(arg)); break;
                    case "allow": screen.answerPermissions(true); break;
                    case "deny": screen.answerPermissions(false); break;
                    case "reply": screen.reply(arg); break;
                    case "launch": screen.relaunch(); break;
                    case "show": screen.settle(); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tap TEXT|ID, back, open URL, wait SECONDS, allow, deny, reply VALUE, launch, show, quit");
                }
                // The screen is described after every command, including unknown ones and blank
                // lines.
                System.out.print(screen.describe(folder));
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
            System.out.print("> ");
        }
    }
}
