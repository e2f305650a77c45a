/*
 * Stand-in for the device around the app under Robolectric, used by the start and the tests:
 * install() registers the media store, the media scanner and the players' durations (ffprobe),
 * and ends the app's process as a device does. A device ends the process on System.exit(0) and
 * then shows the screen that the app started just before; here the exit must not end the JVM,
 * so it throws, and run() opens that screen.
 */
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private static final String EXIT = "process ended by System.exit";
    private static volatile Thread appThread;
    private static Application application;
    /** The screen opened after the app last ended its process. */
    public static Activity opened;

    public static void install(Application app) {
        application = app;
        opened = null;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaScanner.register(app);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String path = ReflectionHelpers.getField(source, "dataSource");
                int duration = MediaScanner.durationMs(path.replaceFirst("^file://", ""));
                return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo(duration, 0);
            }
        });
        appThread = Thread.currentThread();
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkPermission(Permission perm, Object context) {
                }

                @Override
                public void checkExit(int status) {
                    // Only the app's thread ends "its process"; the test runner's own exit goes on.
                    if (Thread.currentThread() == appThread) {
                        // A device would end the process here. Instead this throws, and only run()
                        // turns that into opening the screen started last.
                        throw new SecurityException(EXIT);
                    }
                }
            });
        }
    }

    /**
     * Runs the main looper, its clock going with real time, until done holds or timeoutMs pass.
     */
    public static void run(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done after " + timeoutMs + " ms");
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            } catch (SecurityException e) {
                if (!EXIT.equals(e.getMessage())) {
                    throw e;
                }
                opened = open(shadowOf(application).getNextStartedActivity());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for this long. */
    public static void run(long ms) {
        final long end = System.currentTimeMillis() + ms;
        run(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return System.currentTimeMillis() >= end;
            }
        }, ms + 1000);
    }

    /** Shows the screen this intent starts, as the system does. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
