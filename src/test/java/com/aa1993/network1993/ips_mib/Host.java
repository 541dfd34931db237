package com.aa1993.network1993.ips_mib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import activity.MainActivity;
import standin.WebServiceStandIn;

/**
 * Android's part of a run, and no more: launches an activity, runs the services and activities
 * that the app starts, and lets the main looper handle the replies that background threads post.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final WebServiceStandIn ws;
    public Activity current;
    private ActivityController<? extends Activity> controller;
    /** The screen left open by the test before, paused so that its receivers stop listening. */
    private static ActivityController<? extends Activity> left;

    public Host() {
        if (left != null) {
            left.pause();
            left = null;
        }
        try {
            ws = WebServiceStandIn.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> screen, Intent intent) {
        if (controller != null) {
            controller.pause();
        }
        controller = Robolectric.buildActivity(screen, intent).setup();
        left = controller;
        current = controller.get();
        settle();
        return (T) current;
    }

    /** Leaves the current screen and comes back to it. */
    public void leaveAndReturn() {
        controller.pause().resume();
        settle();
    }

    /** Opens the main menu, then the screen of its row with this name. */
    public Activity openFromMenu(String row) {
        ListView menu = (ListView) launch(MainActivity.class).findViewById(R.id.listMenu);
        for (int i = 0; i < menu.getCount(); i++) {
            if (row.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
                return next();
            }
        }
        throw new AssertionError("no menu row " + row);
    }

    /** Opens the activity that the app started last-but-not-yet-opened, pausing the current one. */
    public Activity next() {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity intent the app started, or null; it is not opened. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs one started service: an IntentService's onHandleIntent, another service's onStartCommand. */
    public void runService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                Method handle = type.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services the app starts and the main looper's messages until, for half a second,
     * nothing more arrives: replies of loopj and Glide come from background threads.
     */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                runService(service);
                quiet = 0;
            } else if (!looper.isIdle()) {
                looper.idle();
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The rows a list has laid out on its screen, each one whole within the list's height. */
    public static List<View> shownRows(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getHeight() > 0 && row.getBottom() <= list.getHeight()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Moves the clock on, running the delayed posts that fall due, then settles. */
    public void advance(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }
}
