package com.aa1993.network1993.ips_mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Test
    public void splashShowsTheDayEventThenOpensLogin() {
        PreApp splash = host.launch(PreApp.class);
        assertEquals(1, host.ws.requests("/ws/api/IPS/GetViewMobileAppEvent/").size());
        assertNotNull(((ImageView) splash.findViewById(R.id.imageViewEvent)).getDrawable());
        assertEquals(today(), host.app.getSharedPreferences("UserInfo", 0).getString("EventStamp", ""));
        assertNull(host.nextStarted());
        host.advance(Duration.ofSeconds(4));
        assertEquals(Login.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOnADayWithoutEventOpensLoginAtOnce() throws Exception {
        host.ws.data("login").put("events", new org.json.JSONArray());
        host.launch(PreApp.class);
        assertEquals(Login.class.getName(), host.nextStarted().getComponent().getClassName());
        assertEquals(today(), host.app.getSharedPreferences("UserInfo", 0).getString("EventStamp", ""));
    }

    @Test
    public void splashTheSameDayAsksNothing() {
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("EventStamp", today()).commit();
        host.launch(PreApp.class);
        assertTrue(host.ws.requests("/ws/api/IPS/GetViewMobileAppEvent/").isEmpty());
        assertEquals("0", host.nextStarted().getStringExtra("position"));
    }

    Login signIn(String account, String password, boolean remember) {
        Login login = host.launch(Login.class);
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(account);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.ckRemember)).setChecked(remember);
        login.findViewById(R.id.imageButtonLogin).performClick();
        host.settle();
        return login;
    }

    @Test
    public void signInOpensTheMainMenu() throws Exception {
        signIn("somchai", "mib1993", true);
        assertEquals("100231", session.EmpId);
        assertEquals("somchai", session.UserAccount);
        Intent menu = host.nextStarted();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("0", menu.getStringExtra("position"));
        assertEquals(host.ws.data("login").getJSONObject("tokens").getJSONObject("100231").getString("token"),
                com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken());
        android.content.SharedPreferences info = host.app.getSharedPreferences("UserInfo", 0);
        assertEquals("somchai", info.getString("Username", ""));
        assertEquals(Login.stringToMD5("mib1993"), info.getString("Password", ""));
        assertTrue(host.ws.data("login").getJSONObject("tickets").has(info.getString("SessionTicket", "")));
    }
}
