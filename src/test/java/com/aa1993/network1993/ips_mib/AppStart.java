/*
 * Runs the app from its first screen as a user would. It waits out the opening screen, fills and
 * submits the sign-in form, and opens the main menu with the intent the sign-in started. If a
 * screen name is given, it opens that screen through the menu row that starts it. Each screen
 * reached is printed as its visible texts and saved as a PNG by show.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import activity.MainActivity;

/**
 * The start example (README): the app as its user starts it, with Robolectric as the Android host
 * and the web-service stand-in as the company web service. Run with
 * mvn -q test -Dtest=AppStart [-Daccount=... -Dpassword=... -Dscreen=Activity].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        show(host.launch(PreApp.class));
        // Four seconds of clock time pass so the opening screen moves on to the sign-in screen.
        host.advance(Duration.ofSeconds(4));
        Activity login = host.next();
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(System.getProperty("account", "somchai"));
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(System.getProperty("password", "mib1993"));
        show(login);
        login.findViewById(R.id.imageButtonLogin).performClick();
        host.settle();
        // Null means the sign-in started no screen, which stops the run.
        Intent started = host.nextStarted();
        if (started == null) {
            throw new AssertionError("sign-in did not reach the main menu");
        }
        // The menu is launched with the very intent the sign-in started, so its extras reach it.
        Activity menu = host.launch(MainActivity.class, started);
        show(menu);
        String screen = System.getProperty("screen", "");
        // Without a screen name the run ends at the menu.
        if (!screen.isEmpty()) {
            ListView rows = (ListView) menu.findViewById(R.id.listMenu);
            // Taps each row in turn; each tap starts one intent. The match is on "." plus the
            // name, so "IPS_CCTV" does not match a row that opens IPS_CCTV2.
            for (int i = 0; i < rows.getCount(); i++) {
                rows.performItemClick(null, i, i);
                Intent row = host.nextStarted();
                if (row != null && row.getComponent().getClassName().endsWith("." + screen)) {
                    // Launched with the row's intent, so the Url extra and session values
                    // MainActivity sets apply.
                    show(host.launch(Class.forName(row.getComponent().getClassName()).asSubclass(Activity.class), row));
                    return;
                }
            }
            // A screen no menu row opens is launched directly from this package with no extras. An
            // unknown name throws ClassNotFoundException.
            show(host.launch(Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class)));
        }
    }

    /** Prints the screen's visible texts and writes it to target/screens/NAME.png. */
    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // createBitmap rejects a zero width or height, hence the minimum of 1 for a view not yet
        // laid out.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        // One file per class simple name; a later run overwrites it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        // isShown is false for a hidden view or one inside a hidden parent, so the whole subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // A password field has a transformation method, so its masked text is printed rather
            // than what was typed.
            System.out.println("  " + (text.getTransformationMethod() == null ? text.getText()
                    : text.getTransformationMethod().getTransformation(text.getText(), text)));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
