/*
 * Checks the emergency screens: the three tabs of Emergency_Menu, each listing the works from
 * /emergency, and Emergency_Detail for one work. The tabs are child activities of the real
 * TabHost, reached by tag through the menu's LocalActivityManager. The helpers build every row
 * through the list's adapter, so rows outside the screen are checked too. Host.shownRows gives
 * only the rows on screen, which are the ones that can be clicked. Expected texts and counts
 * follow the test web service data, which some tests edit before launching.
 */
package com.aa1993.network1993.ips_mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The empty shadow classes take the place of Robolectric's own for these types, so the real
 * framework methods run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EmergencyTest.RealTabActivity.class, EmergencyTest.RealTabHost.class,
        EmergencyTest.RealTabSpec.class, EmergencyTest.NoSdkSandbox.class})
public class EmergencyTest {
    // Robolectric's TabActivity and TabHost shadows keep the tab specs and start nothing: these
    // let Android's own TabHost start each tab's activity through the LocalActivityManager.
    @Implements(android.app.TabActivity.class)
    public static class RealTabActivity extends org.robolectric.shadows.ShadowActivity {
    }

    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // ActivityThread.startActivityNow asks the package manager for the SDK sandbox, which Robolectric lacks.
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Every intent is then treated as an ordinary activity start.
            return false;
        }
    }

    // The work_id of the second work in the list, the fire at boiler house 2.
    static final String FIRE = "5e81a0c2f1a4";
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches the whole window, so views inside any layout of the screen are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Each row of a list or grid as the adapter builds it. */
    static List<View> rows(Activity screen, int id) {
        // AbsListView covers both ListView and GridView, as used by the detail photo grid.
        AbsListView list = (AbsListView) screen.findViewById(id);
        List<View> rows = new ArrayList<View>();
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter, as after a failed request, gives no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh, detached row each time.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** Taps a tab's radio button and hands back the activity the tab started. */
    Activity tab(Emergency_Menu menu, int radio, String tag) {
        menu.findViewById(radio).performClick();
        // Lets the tab's activity start and its request finish before the tab is checked.
        host.settle();
        assertEquals(tag, menu.getTabHost().getCurrentTabTag());
        return menu.getLocalActivityManager().getActivity(tag);
    }

    @Test
    public void everyTabListsTheWorks() {
        // Opened from the menu row, so the first tab, A_TAB, starts at once.
        Emergency_Menu menu = (Emergency_Menu) host.openFromMenu("Emergencies");

        List<String> names = Arrays.asList("Chemical leak at pulp line", "Fire at boiler house 2", "Power failure at warehouse");
        Activity[] tabs = {tab(menu, R.id.radio_button0, "A_TAB"), tab(menu, R.id.radio_button1, "B_TAB"),
                tab(menu, R.id.radio_button2, "C_TAB")};
        assertEquals(Arrays.asList(Emergency_Start.class, Emergency_Finish.class, Emergency_All.class),
                Arrays.asList(tabs[0].getClass(), tabs[1].getClass(), tabs[2].getClass()));
        for (Activity tab : tabs) {
            List<View> rows = rows(tab, R.id.listViewEmergencyStart);
            assertEquals(names, texts(rows, R.id.txtHead));
            ListView list = (ListView) tab.findViewById(R.id.listViewEmergencyStart);
            // All three works fit on screen.
            assertEquals(3, Host.shownRows(list).size());
            // Clicks the second row on screen at position 1, which should start the detail of
            // FIRE.
            list.performItemClick(Host.shownRows(list).get(1), 1, 1);
            assertEquals(FIRE, host.nextStarted().getStringExtra("work_id"));
            assertEquals("30/03/2020 08:15", text(rows.get(1), R.id.txt_emergency_time));
            assertEquals("Smoke from the boiler house roof", text(rows.get(1), R.id.txt_emergency_desc));
            // The fire work shows the red alert light GIF.
            assertEquals(R.drawable.alert_light_red, ((GifMovieView) rows.get(1).findViewById(R.id.imageView1)).movieResource);
        }
        // One request per tab, three tabs.
        assertEquals(3, host.ws.requests("/emergency").size());
        assertEquals(Arrays.asList("Started", "Finished", "All"), Arrays.asList(text(menu, R.id.radio_button0),
                text(menu, R.id.radio_button1), text(menu, R.id.radio_button2)));
    }

    @Test
    public void theAllTabLogsItsOwnPage() {
        tab(host.launch(Emergency_Menu.class), R.id.radio_button2, "C_TAB");
        // Emergency_All adds nothing to Emergency_Finish, yet its visit is expected under its own
        // name; B_TAB was never opened, so it logs nothing here.
        assertEquals(Arrays.asList("Emergency_Start", "Emergency_All"), host.ws.pagesVisited());
    }

    @Test
    public void aRowOpensTheDetailOfItsWork() {
        Emergency_Menu menu = host.launch(Emergency_Menu.class);
        ListView list = (ListView) menu.getLocalActivityManager().getActivity("A_TAB").findViewById(R.id.listViewEmergencyStart);
        list.performItemClick(Host.shownRows(list).get(1), 1, 1);
        Activity detail = host.next();
        assertEquals(FIRE, detail.getIntent().getStringExtra("work_id"));
        // The detail asks /emergency_detail once, with the work_id from its intent.
        assertEquals(FIRE, host.ws.requests("/emergency_detail").get(0).get("work_id"));

        assertEquals("Site Boiler house 2", text(detail, R.id.txtProfileHead));
        assertEquals("Somchai Jaidee", text(detail, R.id.txt_name_value));
        assertEquals("30/03/2020 08:15", text(detail, R.id.txt_time_value));
        assertEquals("Boiler house 2", text(detail, R.id.txt_site_value));
        List<View> meetings = rows(detail, R.id.listViewZoom);
        // Meeting rows read "Meeting Id:" plus the id; their start line reads "Start:" plus the
        // start time.
        assertEquals(Arrays.asList("Meeting Id:81234567890", "Meeting Id:81234567891"), texts(meetings, R.id.txtHead));
        assertEquals("Start:2020-03-30T08:30:00", text(meetings.get(0), R.id.txt_meetingId));
        List<View> messages = rows(detail, R.id.listViewDesc);
        assertEquals(Arrays.asList("Fire brigade on the way", "Staff evacuated to gate 3"), texts(messages, R.id.txtDescription));
        assertEquals("2020-03-30 08:40", text(messages.get(1), R.id.txtDescription_time));
        assertEquals(2, rows(detail, R.id.gridView).size());
        assertEquals(Arrays.asList("Emergency_Start", "Emergency_Detail"), host.ws.pagesVisited());
    }

    @Test
    public void aMeetingOpensItsJoinUrlAndAPhotoItsPicture() {
        Activity detail = host.launch(Emergency_Detail.class, new Intent(host.app, Emergency_Detail.class).putExtra("work_id", FIRE));
        // The second meeting's row should open its own join address with ACTION_VIEW.
        rows(detail, R.id.listViewZoom).get(1).findViewById(R.id.LinearLayoutZoom).performClick();
        Intent join = host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://zoom.us/j/81234567891?pwd=fire2b", join.getDataString());

        // Tapping the second photo downloads its image and shows it in a dialog; the dialog's OK
        // button closes it.
        rows(detail, R.id.gridView).get(1).findViewById(R.id.imageView).performClick();
        host.settle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imageView1)).getDrawable());
        assertFalse(host.ws.requests("/images/boiler-gate.png").isEmpty());
        dialog.findViewById(R.id.OK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsShowTwentyWorksAtMost() throws Exception {
        JSONArray works = host.ws.data("emergency").getJSONArray("works");
        for (int i = works.length(); i < 25; i++) {
            // Copied through toString so the put calls change only the copy, not the third work.
            // This adds Work 3 to Work 24 after the three works, 25 in all.
            works.put(new JSONObject(works.getJSONObject(2).toString()).put("id", "w" + i).put("name", "Work " + i));
        }
        Emergency_Menu menu = host.launch(Emergency_Menu.class);
        List<String> names = texts(rows(menu.getLocalActivityManager().getActivity("A_TAB"), R.id.listViewEmergencyStart), R.id.txtHead);
        // Only the first 20 are listed: three works, then Work 3 to Work 19, so index 19 is "Work
        // 19".
        assertEquals(20, names.size());
        assertEquals("Work 19", names.get(19));
        assertEquals(names, texts(rows(tab(menu, R.id.radio_button1, "B_TAB"), R.id.listViewEmergencyStart), R.id.txtHead));
    }

    @Test
    public void noWorksSaySoInEachTab() throws Exception {
        // An empty works array: each tab is expected to toast and list nothing.
        host.ws.data("emergency").put("works", new JSONArray());
        Emergency_Menu menu = host.launch(Emergency_Menu.class);
        assertEquals("No Emergency Data", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(menu.getLocalActivityManager().getActivity("A_TAB"), R.id.listViewEmergencyStart).isEmpty());
        // Cleared so the check below sees the B tab's own toast.
        ShadowToast.reset();
        assertTrue(rows(tab(menu, R.id.radio_button1, "B_TAB"), R.id.listViewEmergencyStart).isEmpty());
        assertEquals("No Emergency Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestsAreShown() throws Exception {
        Emergency_Detail detail = host.launch(Emergency_Detail.class,
                new Intent(host.app, Emergency_Detail.class).putExtra("work_id", "gone"));
        // An unknown work_id gets a toast naming it; PD1 is closed and the fields stay empty.
        assertEquals("No emergency work gone", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.PD1.isShowing());
        assertEquals("", text(detail, R.id.txt_name_value));

        // Without "works" the request fails; the toast carries the HttpResponseException, and the
        // list gets no adapter.
        host.ws.data("emergency").remove("works");
        Emergency_Menu menu = host.launch(Emergency_Menu.class);
        Emergency_Start start = (Emergency_Start) menu.getLocalActivityManager().getActivity("A_TAB");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("HttpResponseException"));
        assertFalse(start.PD1.isShowing());
        assertNull(((ListView) start.findViewById(R.id.listViewEmergencyStart)).getAdapter());
    }

    @Test
    public void aTabLeftWhileLoadingShowsItsWorksOnReturn() {
        Emergency_Menu menu = host.launch(Emergency_Menu.class);
        synchronized (host.ws) { // the stand-in answers once the tab is left
            menu.findViewById(R.id.radio_button1).performClick();
            menu.findViewById(R.id.radio_button0).performClick();
        }
        // Run after the block ends, so the held reply completes before the tab is checked.
        host.settle();
        Emergency_Finish finished = (Emergency_Finish) tab(menu, R.id.radio_button1, "B_TAB");
        assertEquals(3, rows(finished, R.id.listViewEmergencyStart).size());
        // The reply that came while the tab was away still fills it, and PD1 is closed.
        assertFalse(finished.PD1.isShowing());
    }

    @Test
    public void aDetailLeftWhileLoadingShowsItsWorkOnReturn() {
        ActivityController<Emergency_Detail> screen;
        synchronized (host.ws) { // the stand-in answers once the screen is left
            // setup and then pause run before the reply, so the screen is paused when the reply
            // comes.
            screen = Robolectric.buildActivity(Emergency_Detail.class,
                    new Intent(host.app, Emergency_Detail.class).putExtra("work_id", FIRE)).setup().pause();
        }
        host.settle();
        // On resume the name from the held reply is shown and PD1 is closed.
        Emergency_Detail detail = screen.resume().get();
        assertEquals("Somchai Jaidee", text(detail, R.id.txt_name_value));
        assertFalse(detail.PD1.isShowing());
    }
}
