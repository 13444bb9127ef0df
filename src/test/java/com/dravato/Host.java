/*
 * Keeps every activity it launched in a list. Each step advances the main looper, pauses briefly
 * so background threads can answer, launches activities the app started and destroys finished
 * ones. until and run repeat step; top and unityGot let callers inspect the result.
 */
package com.dravato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the start and the tests: runs the main looper (with real time passing
 * for the SDK's worker threads), opens each activity the app starts and destroys each one that
 * finishes.
 */
public final class Host {
    /**
     * Held in launch order, newest last, which is why top searches from the end.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    public final List<String> opened = new ArrayList<>();
    private final boolean print;

    public Host(boolean print) {
        this.print = print;
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, as if it were shown.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        opened.add(cls.getName());
        if (print) {
            System.out.println("screen opens: " + cls.getName());
        }
        return controller.get();
    }

    /** Runs the app until the condition holds; fails after 15 s of real time. */
    public void until(BooleanSupplier condition) {
        // The limit uses real time, not the looper's clock, because the SDK's worker threads only
        // progress in real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screens " + opened + ", Unity got " + UnityPlayer.sentMessages());
            }
            step();
        }
    }

    /** Runs the app for the given time of its own clock. */
    public void run(long millis) {
        // Each step is 50 ms of app clock. For example, run(3000) takes 60 steps and at least 600
        // ms of real sleep.
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    @SuppressWarnings("unchecked")
    private void step() {
        // Moves the main looper's clock 50 ms ahead and runs the tasks then due, including
        // AsyncTask results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            // This real pause gives background threads time to post work that the next idle
            // delivers.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next;
        // Robolectric only records startActivity calls; launching them here makes the app's
        // screens really open.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents, such as a browser or TapTap link, have no component, so they are
            // only printed.
            if (next.getComponent() == null) {
                if (print) {
                    System.out.println("outside intent: " + next);
                }
                continue;
            }
            try {
                launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // Loops over a copy, because finished controllers are removed inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            if (c.get().isFinishing()) {
                running.remove(c);
                // Under Robolectric, finishing is only a flag; this call drives the activity
                // through pause, stop and destroy.
                c.pause().stop().destroy();
            }
        }
    }

    public <T extends Activity> T top(Class<T> cls) {
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (cls.isInstance(a)) {
                return cls.cast(a);
            }
        }
        return null;
    }

    public static boolean unityGot(String method) {
        // Matches the method name only, across every message sent so far.
        for (UnityPlayer.Message m : UnityPlayer.sentMessages()) {
            if (m.method.equals(method)) {
                return true;
            }
        }
        return false;
    }

    /** Changes one loaded setting, as another settings file would (page type, Tap, toutiao...). */
    @SuppressWarnings("unchecked")
    public static void setting(String key, String value) {
        try {
            // Writes into the live configs map of the loaded params, so the change holds for every
            // later read in this JVM.
            Field configs = ElvoViaVCParams.class.getDeclaredField("configs");
            configs.setAccessible(true);
            ((Map<String, String>) configs.get(ElvoViaVSDK.getInstance().getCHSYSParams())).put(key, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
