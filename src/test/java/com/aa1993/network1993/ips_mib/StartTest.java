/*
 * Drives the app's splash, sign-in, language, back-button, menu and background plant-check flows
 * under Robolectric, then checks what happened through host. The checks look at the requests
 * recorded by host.ws, the UserInfo preferences, the session fields and the next started intent.
 * Tests change what the service answers by editing the JSON maps host.ws.data(...) returns, launch
 * an activity, and then call settle or advance so that queued work and delayed steps run before
 * they assert.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Rebuilt by setUp before every test; each test reaches the application, the web service and
     * the clock only through it.
     */
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    /**
     * Today's date in yyyyMMdd form, the value the splash is expected to store under EventStamp in
     * UserInfo once it has handled the day.
     */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    @Test
    public void splashShowsTheDayEventThenOpensLogin() {
        // A first launch on a new day asks for the day's event exactly once, and the image then
        // loads asynchronously.
        PreApp splash = host.launch(PreApp.class);
        assertEquals(1, host.ws.requests("/ws/api/IPS/GetViewMobileAppEvent/").size());
        ImageView event = (ImageView) splash.findViewById(R.id.imageViewEvent);
        // At most 20 settle rounds, stopping as soon as the image view has a drawable.
        for (int i = 0; i < 20 && event.getDrawable() == null; i++) {
            host.settle(); // Glide decodes on its own threads: slow on a loaded machine
        }
        assertNotNull(event.getDrawable());
        assertEquals(today(), host.app.getSharedPreferences("UserInfo", 0).getString("EventStamp", ""));
        // While the event is showing the splash starts nothing; only after four seconds does it
        // hand off to Login.
        assertNull(host.nextStarted());
        host.advance(Duration.ofSeconds(4));
        assertEquals(Login.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOnADayWithoutEventOpensLoginAtOnce() throws Exception {
        // An empty events array makes the splash skip both the image and the delay, yet it still
        // stamps the day.
        host.ws.data("login").put("events", new org.json.JSONArray());
        host.launch(PreApp.class);
        assertEquals(Login.class.getName(), host.nextStarted().getComponent().getClassName());
        assertEquals(today(), host.app.getSharedPreferences("UserInfo", 0).getString("EventStamp", ""));
    }

    @Test
    public void splashTheSameDayAsksNothing() {
        // With today's stamp already saved, the splash asks the service for no event and passes
        // the string "0" as position.
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("EventStamp", today()).commit();
        host.launch(PreApp.class);
        assertTrue(host.ws.requests("/ws/api/IPS/GetViewMobileAppEvent/").isEmpty());
        assertEquals("0", host.nextStarted().getStringExtra("position"));
    }

    /**
     * Launches a fresh Login and fills it in; type is kept apart so a test can reuse a Login
     * already on screen.
     */
    Login signIn(String account, String password, boolean remember) {
        return type(host.launch(Login.class), account, password, remember);
    }

    Login type(Login login, String account, String password, boolean remember) {
        ((EditText) login.findViewById(R.id.editTextUsername)).setText(account);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.ckRemember)).setChecked(remember);
        login.findViewById(R.id.imageButtonLogin).performClick();
        // Lets the sign-in requests and their replies run before the caller asserts on session or
        // on the next intent.
        host.settle();
        return login;
    }

    @Test
    public void signInOpensTheMainMenu() throws Exception {
        // With remember on, the service maps somchai to employee 100231, the main menu opens at
        // position "0", and credentials and ticket are saved.
        signIn("somchai", "mib1993", true);
        assertEquals("100231", session.EmpId);
        assertEquals("somchai", session.UserAccount);
        Intent menu = host.nextStarted();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("0", menu.getStringExtra("position"));
        // The token sent to the service for employee 100231 must be the one the Firebase stub
        // hands out for this install.
        assertEquals(host.ws.data("login").getJSONObject("tokens").getJSONObject("100231").getString("token"),
                com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken());
        android.content.SharedPreferences info = host.app.getSharedPreferences("UserInfo", 0);
        assertEquals("somchai", info.getString("Username", ""));
        // The stored password is the MD5 of the typed one, never the plain text.
        assertEquals(Login.stringToMD5("mib1993"), info.getString("Password", ""));
        assertTrue(host.ws.data("login").getJSONObject("tickets").has(info.getString("SessionTicket", "")));
    }

    @Test
    public void signInFallsBackToTheSecondService() {
        // The second authentication request carries service 2002, so the first service refused
        // malee; with remember off, Username is stored as empty rather than missing (the default
        // "x" is not returned).
        signIn("malee", "ships42", false);
        assertEquals("100872", session.EmpId);
        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        assertEquals("2002", host.ws.requests("/ws/api/idms/authentication/").get(1).get("service"));
        assertEquals("", host.app.getSharedPreferences("UserInfo", 0).getString("Username", "x"));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() {
        signIn("anan", "guess", true);
        assertNull(host.nextStarted());
        // The alert shows the message text sent by the service, and a failed sign-in never
        // registers for broadcasts.
        assertEquals("Wrong password!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(host.ws.requests("/ws/api/IPS/BroadcastRegister/").isEmpty());
    }

    @Test
    public void emptyFieldIsRefused() {
        // An empty password is refused on the device with a toast, so not a single request reaches
        // the service.
        signIn("somchai", "", true);
        assertEquals("Username or Password Invalid.", ShadowToast.getTextOfLatestToast());
        assertTrue(host.ws.requests.isEmpty());
    }

    @Test
    public void rememberedUserSignsInByItself() {
        // A stored user, MD5 password and ticket make Login sign in by itself on launch, and it
        // does not register for broadcasts again.
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("Username", "somchai")
                .putString("Password", Login.stringToMD5("mib1993")).putString("SessionTicket", "T1").commit();
        host.launch(Login.class);
        assertEquals("100231", session.EmpId);
        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(host.ws.requests("/ws/api/IPS/BroadcastRegister/").isEmpty());
    }

    @Test
    public void anotherAccountTypedOverARememberedOneIsHashed() {
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("Username", "somchai")
                .putString("Password", Login.stringToMD5("mib1993")).putString("SessionTicket", "T1").commit();
        Login login = host.launch(Login.class);
        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        // Authentication request 0 is the automatic sign-in; request 1 carries the typed account,
        // whose password must be sent as MD5 of what was typed.
        type(login, "anan", "cctv77", true);
        assertEquals(Login.stringToMD5("cctv77"), host.ws.requests("/ws/api/idms/authentication/").get(1).get("password"));
        assertEquals("101045", session.EmpId);
        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInAfterALanguageSwitchIsHandledOnce() {
        Login login = host.launch(Login.class);
        login.findViewById(R.id.lang_en).performClick();
        // Switching language and then leaving and returning must not leave a second sign-in
        // handler behind: one token update, one registration and one started menu, with nothing
        // queued after it.
        host.leaveAndReturn();
        type(login, "somchai", "mib1993", true);
        assertEquals(1, host.ws.requests("/ws/api/HRMSMobile/EmployeeUpdatePersonalMobileToken").size());
        assertEquals(1, host.ws.requests("/ws/api/IPS/BroadcastRegister/").size());
        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        assertNull(host.nextStarted());
    }

    @Test
    public void languageFlagsSwitchTheLocale() {
        Login login = host.launch(Login.class);
        login.findViewById(R.id.lang_en).performClick();
        // Each flag stores Lang, sets session.lang, sets GThaiVersion as the string "False" or
        // "True", and changes the locale of Login's resources.
        assertEquals("en", host.app.getSharedPreferences("Lang", 0).getString("Lang", ""));
        assertEquals("en", session.lang);
        assertEquals("False", session.GThaiVersion);
        assertEquals("en", login.getResources().getConfiguration().locale.getLanguage());
        login.findViewById(R.id.lang_th).performClick();
        assertEquals("th", session.lang);
        assertEquals("True", session.GThaiVersion);
        assertEquals("th", login.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void backTwiceCloses() {
        Login login = host.launch(Login.class);
        // The first Back only warns; four seconds later the warning has lapsed, so the next Back
        // warns again, and only a Back right behind it starts Close, which finishes at once.
        login.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextStarted());
        host.advance(Duration.ofSeconds(4));
        login.onBackPressed();
        assertNull(host.nextStarted());
        login.onBackPressed();
        Intent close = host.nextStarted();
        assertEquals(Close.class.getName(), close.getComponent().getClassName());
        assertTrue(host.launch(Close.class, close).isFinishing());
    }

    @Test
    public void mainMenuOpensAScreen() {
        MainActivity menu = host.launch(MainActivity.class);
        android.widget.ListView list = (android.widget.ListView) menu.findViewById(R.id.listMenu);
        assertTrue(host.app instanceof Multi_Dex);
        // Item 0 of the menu list opens Logistic; the application object is also checked to be a
        // Multi_Dex.
        list.performItemClick(null, 0, 0);
        assertEquals(Logistic.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void bootSchedulesTheCheckEveryFiveMinutes() {
        // The boot broadcast must schedule a repeating alarm every 5 × 60 × 1000 = 300000 ms whose
        // operation starts SyncNotifyService, and that service asks to be restarted with
        // START_STICKY.
        new AutoStartWsNotifyReceiver().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
                (android.app.AlarmManager) host.app.getSystemService(android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SyncNotifyService.class.getName(), check.getComponent().getClassName());
        assertEquals(android.app.Service.START_STICKY,
                org.robolectric.Robolectric.buildService(SyncNotifyService.class, check).create().get().onStartCommand(check, 0, 1));
    }

    static final String PLANTS = "/ws/api/IPS/GetPlantStatusNotify/";

    /** The texts of the notifications posted so far, in alphabetical order. */
    List<String> notifications() {
        List<String> texts = new ArrayList<String>();
        for (android.app.Notification n : shadowOf((android.app.NotificationManager)
                host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        }
        // Sorted so the assertions do not depend on the order in which notifications were posted.
        java.util.Collections.sort(texts);
        return texts;
    }

    /**
     * Entries of the service's plant list; editing one changes what later checks read.
     */
    org.json.JSONObject plant(int index) throws Exception {
        return host.ws.data("plants").getJSONArray("plants").getJSONObject(index);
    }

    @Test
    public void backgroundCheckNotifiesABreakdownOnceAndTheReturnOnce() throws Exception {
        // With auto-schedule on, advancing the clock fires the boot alarm, so each five-minute
        // advance runs one plant check.
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true);
        new AutoStartWsNotifyReceiver().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // This first check runs before any sign-in: the service is still asked, but nothing is
        // posted without a session ticket.
        host.advance(Duration.ofMinutes(5));
        assertEquals(1, host.ws.requests(PLANTS).size());
        assertTrue("no session ticket, no notification", notifications().isEmpty());

        signIn("somchai", "mib1993", true);
        // Five more checks make six plant requests in all; the last one must carry the ticket
        // saved at sign-in.
        for (int run = 0; run < 5; run++) {
            host.advance(Duration.ofMinutes(5));
        }
        assertEquals(6, host.ws.requests(PLANTS).size());
        assertEquals(host.app.getSharedPreferences("UserInfo", 0).getString("SessionTicket", ""),
                host.ws.requests(PLANTS).get(5).get("SessionTicket"));
        // Five checks on the same breakdown post its notice only once; the double space in the
        // text is part of the expected message.
        assertEquals(Arrays.asList("The PP6 is  [Breakdown]"), notifications());

        // Raising plant 1's output to 52.0 marks it active, and four more checks add exactly one
        // Active notice.
        plant(1).put("output", 52.0);
        for (int run = 0; run < 4; run++) {
            host.advance(Duration.ofMinutes(5));
        }
        assertEquals(Arrays.asList("The PP6 is  [Breakdown]", "The PP6 is [Active]"), notifications());
    }

    @Test
    public void aYearRecordIsNotifiedOnceWithItsUnit() throws Exception {
        // Registering ticket T1 for somchai and storing it in UserInfo lets the service run its
        // check without a sign-in.
        host.ws.data("login").getJSONObject("tickets").put("T1", "somchai");
        host.app.getSharedPreferences("UserInfo", 0).edit().putString("Username", "somchai").putString("SessionTicket", "T1").commit();
        // Year records for plants 0 and 3; running the service twice must post each record once,
        // PP5's with its MW unit and PM1's without, and count PP5's record once.
        plant(0).put("todayMax", 126.5);
        plant(3).put("todayMax", 915);
        Intent check = new Intent(host.app, SyncNotifyService.class);
        host.runService(check);
        host.runService(check);
        assertEquals(Arrays.asList("Congrats PM1 Break Record 915", "Congrats PP5 Break Record 126.5 MW"), notifications());
        assertEquals(1, host.app.getSharedPreferences("PPStatus", 0).getInt("PP5MaxYearCnt", 0));
    }

    @Test
    public void splashLeftBeforeItsHandOffKeepsItsReplyAndOpensLoginAfterItsReturn() {
        // Built directly rather than through host.launch, so the test can pause and resume the
        // splash itself.
        org.robolectric.android.controller.ActivityController<PreApp> splash =
                org.robolectric.Robolectric.buildActivity(PreApp.class).setup();
        splash.pause();
        // While paused, the splash still gets its reply and stores the day stamp, but starts
        // nothing even eight seconds later; after it resumes, the usual four-second delay hands
        // off to Login.
        host.settle();
        assertEquals(today(), host.app.getSharedPreferences("UserInfo", 0).getString("EventStamp", ""));
        host.advance(Duration.ofSeconds(8));
        assertNull(host.nextStarted());
        splash.resume();
        host.advance(Duration.ofSeconds(4));
        assertEquals(Login.class.getName(), host.nextStarted().getComponent().getClassName());
        // Ends the controller's lifecycle.
        splash.pause().stop().destroy();
    }
}
