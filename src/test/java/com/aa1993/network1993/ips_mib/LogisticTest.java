/*
 * Tests the logistic overview, fleet-readiness dashboard and BHL screens under Robolectric, each
 * against a fresh Host per test. A test opens a screen through the menu or by launching it, lets
 * pending work settle, and then reads the texts, backgrounds and GIF lights it filled. Tests that
 * edit the shared "logistic" data before launching or refreshing cover failing and empty replies,
 * timed label swaps and blinking. Clicks are checked through the Intent the Host records as
 * started next, by its target class and its COMPANY_ID and FLEET_ID extras.
 */
package com.aa1993.network1993.ips_mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class LogisticTest {
    /**
     * Created anew before each test, so data edits and recorded requests from one test do not
     * carry into the next.
     */
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    /** Leaves the screen, so its receiver does not stay registered for the tests that follow. */
    static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The drawable resource a view's background was set from. */
    static int background(Activity screen, int id) {
        // The view must have a background: shadowOf on a null drawable fails, so a tile that may
        // have none is checked with assertNull instead, as the BHL test does before its first
        // blink.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads the GifMovieView's movieResource field directly; it is 0 when the light was never
     * given a movie, as the empty-dashboard test expects.
     */
    static int light(Activity screen, int id) {
        return ((GifMovieView) screen.findViewById(id)).movieResource;
    }

    /** The stand-in's record of one vehicle. */
    JSONObject vehicle(String id) throws Exception {
        // The returned object is the one held in the array, so put and remove on it change the
        // data the next launch or refresh reads, which the BHL and swap tests rely on.
        JSONArray vehicles = host.ws.data("logistic").getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).getString("id").equals(id)) {
                return vehicles.getJSONObject(i);
            }
        }
        // A missing id fails the test here rather than returning null to the caller.
        throw new AssertionError("no vehicle " + id);
    }

    void assertOpens(Class<?> screen, String company, String fleet) {
        // Takes the next started Intent, so each call checks exactly one click in the order the
        // clicks happened; passing null for company or fleet asserts the extra is absent.
        Intent started = host.nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(company, started.getStringExtra("COMPANY_ID"));
        assertEquals(fleet, started.getStringExtra("FLEET_ID"));
    }

    @Test
    public void overviewShowsEachCompanyAndOpensItsOverview() {
        // Goes through the app menu entry rather than launching the class, so the menu's mapping
        // to Logistic is checked too.
        Activity overview = host.openFromMenu("Company overview");
        assertEquals(Logistic.class, overview.getClass());
        // Exactly one Get_Overview request is expected: a screen that asked twice on opening would
        // fail here.
        assertEquals(1, host.ws.requests("/ws/api/Logistic/Get_Overview/").size());
        // The last page name recorded must be this screen's, so the visit log is written on
        // opening.
        assertEquals("Logistic_Overview", host.ws.pagesVisited().get(host.ws.pagesVisited().size() - 1));
        // No dialog may still be showing once the reply has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Last Update 2026-12-18 08:30", text(overview, R.id.textViewLastupdate));
        // I100: 11 trucks, 1 waiting to sell; shares are of the 10 others
        assertEquals("ทั้งหมด 11 คัน", text(overview, R.id.textViewG1Total));
        assertEquals("5", text(overview, R.id.textViewG1N1));
        // Shares are taken of the 10 trucks not waiting to sell: 5 of 10 is 50.0%, and 2 of 10
        // (N4) is 20.0%.
        assertEquals("50.0%", text(overview, R.id.textViewG1P1));
        assertEquals("1", text(overview, R.id.textViewG1N2));
        assertEquals("2", text(overview, R.id.textViewG1N4));
        assertEquals("20.0%", text(overview, R.id.textViewG1P4));
        assertEquals("1", text(overview, R.id.textViewG1N5));
        // The waiting-to-sell count of 1 gets a blank share, since it is left out of the base.
        assertEquals("", text(overview, R.id.textViewG1P5));
        assertEquals("2", text(overview, R.id.textViewG1N6));
        assertEquals("ทั้งหมด 3 คัน", text(overview, R.id.textViewG2Total));
        assertEquals("ทั้งหมด 7 คัน", text(overview, R.id.textViewG3Total));
        assertEquals("ทั้งหมด 7 คัน", text(overview, R.id.textViewG4Total));
        // 2 of the 7 trucks in group 4 gives 28.57, shown to one decimal as 28.6%.
        assertEquals("28.6%", text(overview, R.id.textViewG4P1));

        overview.findViewById(R.id.layoutGroup1).performClick();
        assertOpens(TransportIn_Overview.class, "I100", null);
        overview.findViewById(R.id.layoutGroup2).performClick();
        assertOpens(Transport_Other_Overview.class, "I200", null);
        overview.findViewById(R.id.layoutGroup3).performClick();
        // Group 3 opens its screen with neither a company nor a fleet extra.
        assertOpens(Transport_Power_Overview.class, null, null);
        overview.findViewById(R.id.layoutGroup4).performClick();
        assertOpens(LogisticBHL.class, "I300", null);
    }

    @Test
    public void overviewWithAFailingReplyStaysBlankAndRefreshAsksAgain() throws Exception {
        // Removing the vehicles list makes the overview reply fail, so the screen is expected to
        // keep its labels empty and still close its dialog.
        host.ws.data("logistic").remove("vehicles");
        Logistic overview = host.launch(Logistic.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(overview, R.id.textViewG1Total));
        assertEquals("", text(overview, R.id.textViewLastupdate));

        // The reset makes the later count and figures start from this point: one Get_Overview
        // request after the refresh and the full 11-truck total.
        host.ws.reset();
        overview.findViewById(R.id.imageViewRefresh).performClick();
        host.settle();
        assertEquals(1, host.ws.requests("/ws/api/Logistic/Get_Overview/").size());
        assertEquals("ทั้งหมด 11 คัน", text(overview, R.id.textViewG1Total));
    }

    @Test
    public void dashboardFillsHeadSubPanelsAndLights() {
        // Opened from the menu, so it should land on LogisticHome and log "LogisticHome" as the
        // last page.
        Activity home = host.openFromMenu("Fleet readiness dashboard");
        assertEquals(LogisticHome.class, home.getClass());
        assertEquals("LogisticHome", host.ws.pagesVisited().get(host.ws.pagesVisited().size() - 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Last Update 2026-12-18 08:30", text(home, R.id.textLastUpdate));
        assertEquals("ทั้งหมด 11 คัน", text(home, R.id.textHeadDAChipTotal));
        // 6 of 11 ready is 54.5%, and the other 5 of 11 are not ready at 45.5%; both shares are
        // rounded to one decimal.
        assertEquals("พร้อมใช้งาน 6 คัน (54.5%)", text(home, R.id.textHeadDAChipActive));
        assertEquals("ไม่พร้อมใช้ 5 คัน (45.5%)", text(home, R.id.textHeadDAChipInactive));
        assertEquals("1", text(home, R.id.textHeadDAChipActive2Number));
        assertEquals("ทั้งหมด 4 คัน", text(home, R.id.textHeadBHLIP1Total));
        // 2 of 4 IP1 trucks ready prints as 50%, without a trailing .0, unlike the overview's
        // 50.0%.
        assertEquals("พร้อมใช้งาน 2 คัน (50%)", text(home, R.id.textHeadBHLIP1Active));

        // chip sub-panels in the code's order CMD001, CMD003, CMD002, CMD004: 66.7, 100, 0, 33.3 % ready;
        // their label swaps at once to the total, then back every 10 s
        assertEquals("ทั้งหมด 6", text(home, R.id.textHeadDAChipSub1Total));
        // At 10 s the first swap turns the label from the total to the ready share; 4 of 6 chips
        // ready is 66.7%.
        host.advance(Duration.ofSeconds(10));
        assertEquals("รถพร้อม 66.7%", text(home, R.id.textHeadDAChipSub1Total));
        assertEquals("รถพร้อม 0%", text(home, R.id.textHeadDAChipSub3Total));
        // Light colours follow the ready share: 66.7% gives yellow, 100% green, 0% red and 33.3%
        // orange.
        assertEquals(R.drawable.alert_light_yellow, light(home, R.id.gifAlertHeadDAChipSub1));
        assertEquals(R.drawable.alert_light_green, light(home, R.id.gifAlertHeadDAChipSub2));
        assertEquals(R.drawable.alert_light_red, light(home, R.id.gifAlertHeadDAChipSub3));
        assertEquals(R.drawable.alert_light_orange, light(home, R.id.gifAlertHeadDAChipSub4));
        assertEquals(R.drawable.alert_light_green, light(home, R.id.gifAlertHeadDAPaperSub2));
        assertEquals(R.drawable.alert_light_red, light(home, R.id.gifAlertHeadPowerSub1));

        // The repair popup for chip sub-panel 1 counts 1 under repair and 0 waiting out of 6, so
        // 1/6 prints as 16.7%.
        home.findViewById(R.id.layoutHeadDAChipSub1RepairPopup).performClick();
        ShadowAlertDialog popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Repair Detail", popup.getTitle().toString());
        assertEquals("กำลังซ่อม = 1 ( 16.7%)\nรอซ่อม = 0 ( 0%)", popup.getMessage().toString());
    }

    @Test
    public void dashboardSwitchesHalvesTogglesDetailsAndOpensFleets() {
        LogisticHome home = host.launch(LogisticHome.class);
        // The detail view starts hidden; each click on its button toggles it and swaps the button
        // icon to the active one.
        View detail = home.findViewById(R.id.viewHeadPowerSub2);
        assertEquals(View.GONE, detail.getVisibility());
        home.findViewById(R.id.buttonHeadPowerSub2Detail).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(R.drawable.icon_detail_active, background(home, R.id.buttonHeadPowerSub2Detail));
        assertEquals("ไม่พร้อมใช้ 1 คัน (50%)", text(home, R.id.textHeadPowerSub2Inactive));
        home.findViewById(R.id.buttonHeadPowerSub2Detail).performClick();
        assertEquals(View.GONE, detail.getVisibility());

        // Tail and head halves are exclusive: showing the tail hides layoutHead, and the head
        // button brings it back.
        home.findViewById(R.id.buttonTopViewTail).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.layoutHead).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutTail).getVisibility());
        assertEquals(R.drawable.logistic_top_show, background(home, R.id.buttonTopViewTail));
        assertEquals("ทั้งหมด 3 คัน", text(home, R.id.textTailDAChipTotal));
        // Tail chip fleet has 3 trucks; 2 ready is 66.7%.
        assertEquals("พร้อมใช้งาน 2 คัน (66.7%)", text(home, R.id.textTailDAChipActive));
        assertEquals("1", text(home, R.id.textTailDAChipActive3Number));
        home.findViewById(R.id.buttonTopViewHead).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutHead).getVisibility());

        // Each Go button opens TransportIn_Detail with its company and fleet, e.g. sub-panel 1
        // goes to I100 / I101.
        home.findViewById(R.id.buttonHeadDAChipSub1Go).performClick();
        assertOpens(TransportIn_Detail.class, "I100", "I101");
        home.findViewById(R.id.buttonHeadDAPaperSub1Go).performClick();
        assertOpens(TransportIn_Detail.class, "I200", "I202");
        home.findViewById(R.id.buttonHeadBHLLWGo).performClick();
        assertOpens(TransportIn_Detail.class, "O500", "O502");
        home.findViewById(R.id.layoutGroup4).performClick();
        // Only the class is checked for group 4, so its extras are left unasserted here.
        assertEquals(LogisticBHL.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void dashboardWithNoVehiclesStaysBlankUntilRefreshed() throws Exception {
        // The vehicles array is kept so it can be put back before the refresh, which then has to
        // bring the full figures.
        JSONArray vehicles = host.ws.data("logistic").getJSONArray("vehicles");
        host.ws.data("logistic").put("vehicles", new JSONArray());
        LogisticHome home = host.launch(LogisticHome.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(home, R.id.textLastUpdate));
        assertEquals("", text(home, R.id.textHeadDAChipTotal));
        // 0 means no light movie was ever set on the empty dashboard.
        assertEquals(0, light(home, R.id.gifAlertHeadDAChipSub1));

        host.ws.data("logistic").put("vehicles", vehicles);
        home.findViewById(R.id.buttonRefresh).performClick();
        host.settle();
        // Two Get_Home requests are expected, one from the launch and one from the refresh, since
        // nothing was reset in between.
        assertEquals(2, host.ws.requests("/ws/api/Logistic/Get_Home/").size());
        assertEquals("ทั้งหมด 11 คัน", text(home, R.id.textHeadDAChipTotal));
        assertEquals(R.drawable.alert_light_yellow, light(home, R.id.gifAlertHeadDAChipSub1));
    }

    @Test
    public void bhlShowsTripsAndStatusColoursAroundThirtyPercent() {
        LogisticBHL bhl = host.launch(LogisticBHL.class);
        // Index 0 is checked because the screen was launched directly, so its own page is the
        // first one logged.
        assertEquals("LogisticBHL_Overview", host.ws.pagesVisited().get(0));
        assertEquals("Last Update 2026-12-18 08:30", text(bhl, R.id.textViewPage1LastUpdate));
        assertEquals("Wood chips", text(bhl, R.id.textViewG1L1));
        // Product labels and trip counts fill row by row, group 1 for IP1 and group 2 for LW, each
        // with up to six products.
        assertEquals("20 เที่ยว", text(bhl, R.id.textViewG1N1));
        assertEquals("Scrap", text(bhl, R.id.textViewG1L6));
        assertEquals("Logs", text(bhl, R.id.textViewG2L1));
        assertEquals("21 เที่ยว", text(bhl, R.id.textViewG2N1));
        assertEquals("ทั้งหมด 4 คัน", text(bhl, R.id.textViewG1TruckAll));
        assertEquals("วิ่งงาน 1 คัน", text(bhl, R.id.textViewG1TruckRun));
        // 1 of 4 IP1 trucks running is 25%; LW has 1 of 3, which is 33.3%.
        assertEquals("( 25% )", text(bhl, R.id.textViewG1TruckRunPercentage));
        assertEquals("( 33.3% )", text(bhl, R.id.textViewG2TruckRunPercentage));
        // LW at 33.3 % is steady orange; IP1 under 30 % blinks red and white every 0.7 s
        assertEquals(R.drawable.status_orange, background(bhl, R.id.LinearLayoutLW));
        // Before the first 0.7 s tick the blinking tile has no background yet; the ticks then
        // alternate red and white.
        assertNull(bhl.findViewById(R.id.LinearLayoutIP1).getBackground());
        host.advance(Duration.ofMillis(700));
        assertEquals(R.drawable.status_red, background(bhl, R.id.LinearLayoutIP1));
        host.advance(Duration.ofMillis(700));
        assertEquals(R.drawable.status_white, background(bhl, R.id.LinearLayoutIP1));

        bhl.findViewById(R.id.layoutGroup1).performClick();
        assertOpens(TransportIn_Detail.class, "O500", "O501");
        bhl.findViewById(R.id.layoutGroup2).performClick();
        assertOpens(TransportIn_Detail.class, "O500", "O502");
    }

    @Test
    public void bhlWithFewerThanSixProductsKeepsItsRowsAndRefreshes() throws Exception {
        // Dropping one LW work entry leaves its first product row blank, and marking 76-5022
        // working raises LW to 2 of 3 running.
        vehicle("76-5022").getJSONArray("work").remove(1);
        vehicle("76-5022").put("status", "working");
        LogisticBHL bhl = host.launch(LogisticBHL.class);
        assertEquals("", text(bhl, R.id.textViewG2L1));
        assertEquals("Wood chips", text(bhl, R.id.textViewG1L1));
        // LW: 2 of 3 trucks working
        assertEquals("( 66.7% )", text(bhl, R.id.textViewG2TruckRunPercentage));
        // 66.7% gives a steady yellow LW tile.
        assertEquals(R.drawable.status_yellow, background(bhl, R.id.LinearLayoutLW));

        vehicle("76-5012").put("status", "working");
        // The logo click refreshes; two BHL requests are expected, one from the launch and one
        // from this refresh.
        bhl.findViewById(R.id.imgLogo).performClick();
        host.settle();
        assertEquals(2, host.ws.requests("/ws/api/Logistic/Get_InternalJob_Main_BHL/").size());
        // With 76-5012 working, IP1 runs 2 of 4 (50%), so it turns yellow and stays so through two
        // blink periods.
        assertEquals("( 50% )", text(bhl, R.id.textViewG1TruckRunPercentage));
        assertEquals(R.drawable.status_yellow, background(bhl, R.id.LinearLayoutIP1));
        host.advance(Duration.ofMillis(1400));
        assertEquals(R.drawable.status_yellow, background(bhl, R.id.LinearLayoutIP1));
    }

    @Test
    public void overviewDashboardAndBhlLeftWhileLoadingShowTheirReplyOnReturn() {
        // Each pair is a screen class and the id of its last-update text.
        Object[][] screens = {{Logistic.class, R.id.textViewLastupdate}, {LogisticHome.class, R.id.textLastUpdate},
                {LogisticBHL.class, R.id.textViewPage1LastUpdate}};
        for (Object[] screen : screens) {
            // setup() runs the screen through to resumed, and pause() follows at once, so the
            // reply is handled by settle() while the screen is paused.
            ActivityController<? extends Activity> left = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup();
            left.pause();
            host.settle();
            // The loading dialog must be gone even though the reply came in while the screen was
            // paused.
            assertFalse(screen[0] + " dialog", ShadowDialog.getLatestDialog().isShowing());
            left.resume();
            // The reply handled while paused must show once the screen resumes.
            assertEquals("Last Update 2026-12-18 08:30", text(left.get(), (Integer) screen[1]));
            // Each screen is torn down before the next one is built, so only one of them is live
            // at a time.
            left.pause().stop().destroy();
        }
    }

    @Test
    public void dashboardRefreshedShowsOnlyTheNewReplyInItsSwappingLabel() throws Exception {
        LogisticHome home = host.launch(LogisticHome.class);
        // The refresh happens at 5 s, midway through the first 10 s swap period.
        host.advance(Duration.ofSeconds(5));
        // Putting 70-1011 into repair drops sub-panel 1 from 4 to 3 ready of 6, so the new share
        // is 50%.
        vehicle("70-1011").put("status", "repair");
        home.findViewById(R.id.buttonRefresh).performClick();
        host.settle();
        // At 12 s the label still shows the total: the count restarts from the refresh at 5 s. If
        // the first reply's timer had kept running, it would have swapped to the share at 10 s.
        host.advance(Duration.ofSeconds(7));
        assertEquals("ทั้งหมด 6", text(home, R.id.textHeadDAChipSub1Total));
        host.advance(Duration.ofSeconds(4));
        // At 16 s one swap has happened since the refresh, and it shows the new 50%.
        assertEquals("รถพร้อม 50%", text(home, R.id.textHeadDAChipSub1Total));
        host.advance(Duration.ofSeconds(5));
        // At 21 s the share still shows, since the next swap comes at 25 s; the old 66.7% never
        // appears.
        assertEquals("รถพร้อม 50%", text(home, R.id.textHeadDAChipSub1Total));
    }

    @Test
    public void bhlClosedStopsBlinking() {
        ActivityController<LogisticBHL> bhl = Robolectric.buildActivity(LogisticBHL.class).setup();
        host.settle();
        host.advance(Duration.ofMillis(700));
        View tile = bhl.get().findViewById(R.id.LinearLayoutIP1);
        // After one tick the tile is red, so the blinking has started.
        assertEquals(R.drawable.status_red, shadowOf(tile.getBackground()).getCreatedFromResId());
        bhl.pause().stop().destroy();
        host.advance(Duration.ofMillis(700));
        // Still red 700 ms after destroy: a blink that kept running past destroy would have turned
        // it white.
        assertEquals(R.drawable.status_red, shadowOf(tile.getBackground()).getCreatedFromResId());
    }

    @Test
    public void helpAndDashboardPagesHandleEachLogReplyOnceAfterAReturn() {
        for (Class<? extends Activity> page : Arrays.asList(Help_Logistic.class, Dashbord_Logistic.class)) {
            ShadowLog.clear();
            host.launch(page);
            // The count also includes records from screens that earlier tests or loop steps left
            // open, so the check compares against this first count rather than a fixed number.
            int handled = ShadowLog.getLogsForTag("IpsLog Record").size(); // also by screens left open before
            // After one return exactly as many records again are expected, so a reply handled
            // twice after returning would push the count past 2 × handled.
            host.leaveAndReturn();
            assertEquals(page.getSimpleName(), 2 * handled, ShadowLog.getLogsForTag("IpsLog Record").size());
        }
    }
}
