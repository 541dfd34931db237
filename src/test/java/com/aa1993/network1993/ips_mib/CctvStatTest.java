/*
 * Checks the camera screens and the page and user statistics screens from the outside. It opens
 * them through MainActivity rows or directly, then reads views, toasts, started intents and the
 * web service requests they made. Camera and staff data come from the test web service; the
 * expected names, channels and counts below follow that data. Each test builds a fresh Host, and
 * setUp resets the session statics, which otherwise carry over between tests.
 */
package com.aa1993.network1993.ips_mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;


@RunWith(RobolectricTestRunner.class)
public class CctvStatTest {
    Host host;
    String wsHost;

    @Before
    public void setUp() {
        host = new Host();
        // The configured web service host, which the full-screen camera URL is expected to start
        // with.
        wsHost = host.app.getString(R.string.hostWSName);
        // A fixed account and an empty line give every test the same start; opening CCTV rows from
        // the menu sets the line again.
        session.UserAccount = "somchai";
        session.Production_Name = "";
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Robolectric records the URI a VideoView was given; it is null when none was set.
     */
    static String uri(View video) {
        return shadowOf((VideoView) video).getVideoURIString();
    }

    /**
     * Only a press at (1,1), with no release; release sends the matching ACTION_UP.
     */
    static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * The stream URL the screens are expected to give a VideoView for a DVR and channel.
     */
    static String stream(String dvr, String ch) {
        return "http://localhost:18993/WS2/cctv/stream/" + dvr + "/" + ch;
    }

    @Test
    public void cctvGridPlaysEveryCameraOfTheLine() {
        Activity grid = host.openFromMenu("CCTV");
        assertEquals("HARDBORD2 CCTV", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("HARDBORD2", host.ws.requests("/WS2/api/IPS/getCCTV").get(0).get("CodeName"));
        GridView cells = (GridView) grid.findViewById(R.id.gridView);
        // The line from the menu has seven cameras: channels 1 to 3 on DVR A first, then DVR B,
        // ending with its channel 4.
        assertEquals(7, cells.getAdapter().getCount());
        View first = cells.getAdapter().getView(0, null, cells);
        View last = cells.getAdapter().getView(6, null, cells);
        // Cell texts have the form line#channel#camera name.
        assertEquals("HARDBORD2#1#Chip feed", text(first.findViewById(R.id.text1)));
        assertEquals(stream("DVR-HB2-A", "1"), uri(first.findViewById(R.id.videoView)));
        assertEquals("HARDBORD2#4#Loading bay", text(last.findViewById(R.id.text1)));
        assertEquals(stream("DVR-HB2-B", "4"), uri(last.findViewById(R.id.videoView)));
        // One visit is logged per opening, under IPS_CCTV_ plus the line.
        assertEquals(Arrays.asList("IPS_CCTV_HARDBORD2"), host.ws.pagesVisited());
    }

    @Test
    public void touchingAPlayingCameraOpensItsHdStreamOncePerTouchAndAStoppedOneResumes() {
        Activity grid = host.openFromMenu("CCTV");
        GridView cells = (GridView) grid.findViewById(R.id.gridView);
        VideoView video = (VideoView) cells.getAdapter().getView(2, null, cells).findViewById(R.id.videoView);
        assertTrue(video.isPlaying());
        // Two touches in a row are expected to start only one HD view.
        touch(video);
        touch(video);
        Intent hd = host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, hd.getAction());
        // The HD address is the cell's stream URL plus "/hd", opened with ACTION_VIEW.
        assertEquals(stream("DVR-HB2-A", "3") + "/hd", hd.getDataString());
        assertNull(host.nextStarted());
        host.advance(Duration.ofMillis(100));
        // Once paused, a touch is expected to resume the video and start nothing.
        video.pause();
        touch(video);
        assertNull(host.nextStarted());
        assertEquals(ShadowVideoView.RESUME, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void sixSlotsTakeTheFirstSixCamerasInOrder() {
        Activity six = host.openFromMenu("CCTV six cameras");
        assertEquals("HARDBORD2 CCTV", ((Toolbar) six.findViewById(R.id.toolbar)).getTitle().toString());
        int[] texts = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};
        int[] videos = {R.id.videoView1, R.id.videoView2, R.id.videoView3, R.id.videoView4, R.id.videoView5, R.id.videoView6};
        // The first character of each title is the channel. substring(0, 1) works here because
        // every channel has one digit.
        String[] titles = {"1#Chip feed", "2#Chip silo", "3#Former", "1#Press in", "2#Press out", "3#Saw line"};
        for (int i = 0; i < 6; i++) {
            assertEquals("HARDBORD2#" + titles[i], text(six.findViewById(texts[i])));
            // For example, i = 4 gives "2#Press out" and expects DVR B channel 2. Slots 0 to 2
            // come from DVR A, slots 3 to 5 from DVR B.
            assertEquals(stream(i < 3 ? "DVR-HB2-A" : "DVR-HB2-B", titles[i].substring(0, 1)), uri(six.findViewById(videos[i])));
        }
        // Slot six holds DVR B channel 3, so a touch there opens that camera's HD stream.
        touch(six.findViewById(R.id.videoView6));
        assertEquals(stream("DVR-HB2-B", "3") + "/hd", host.nextStarted().getDataString());
        assertEquals(Arrays.asList("IPS_CCTV2_HARDBORD2"), host.ws.pagesVisited());
    }

    @Test
    public void fewerCamerasLeaveTheLaterSlotsEmptyAndNoCamerasShowAToast() {
        // This line has two cameras, so slot three onward stays empty, with no text and no video
        // URI.
        session.Production_Name = "PULP1";
        Activity six = host.launch(IPS_CCTV2.class);
        assertEquals("PULP1#2#Bleach tower", text(six.findViewById(R.id.text2)));
        assertEquals("", text(six.findViewById(R.id.text3)));
        assertNull(uri(six.findViewById(R.id.videoView3)));

        // This line has no cameras; both camera screens are expected to toast, and the grid gets
        // no adapter.
        session.Production_Name = "BOARD9";
        host.launch(IPS_CCTV2.class);
        assertEquals("No CCTV Data", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check sees the grid's own toast and not the one before.
        ShadowToast.reset();
        Activity grid = host.launch(IPS_CCTV.class);
        assertEquals("No CCTV Data", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) grid.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void cameraPageLoadsItsUrlFullScreen() {
        Activity page = host.openFromMenu("Camera full screen");
        // The Url extra that MainActivity adds for IPS_ screens, filled with the line and channel
        // 1.
        String url = wsHost + "/WS2/cctv/camera?CodeName=HARDBORD2&CH=1";
        assertEquals(url, page.getIntent().getStringExtra("Url"));
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Full Screen", ShadowToast.getTextOfLatestToast());
        // The full-screen page is expected to log its visit as IPS_CCTV2 plus the line.
        assertEquals(Arrays.asList("IPS_CCTV2_HARDBORD2"), host.ws.pagesVisited());
    }

    @Test
    public void pagePieCountsTheVisitsOfEachPageAndRefreshesEachMinute() {
        // Two dashboard visits and one user statistics visit become two pie slices, in first-visit
        // order, worth 2 and 1. The statistics screen's own visit is not among them.
        host.launch(Dashbord_Logistic.class);
        host.launch(UserAccessStat.class);
        host.launch(Dashbord_Logistic.class);
        PieChart pie = (PieChart) host.openFromMenu("Page statistics").findViewById(R.id.ChartIpsPage);
        PieData data = pie.getData();
        assertEquals(Arrays.asList("Dashbord_Logistic", "UserAccessStat"), data.getXVals());
        assertEquals(2f, data.getDataSet().getYVals().get(0).getVal(), 0f);
        assertEquals(1f, data.getDataSet().getYVals().get(1).getVal(), 0f);
        // After a minute a second request goes out, and the chart receives a new data object
        // rather than the same one.
        host.advance(Duration.ofSeconds(60));
        assertEquals(2, host.ws.requests("/ws/api/DCSReport/ViewPulpPaperRawStatDetail/").size());
        assertNotSame(data, pie.getData());
    }

    /**
     * Robolectric's record of the resource a drawable was built from.
     */
    static int resource(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void userListShowsEachVisitorWithPhotoAndViewCount() {
        // Four visits by three accounts: the first account twice, the others once each.
        for (String account : new String[] {"somchai", "malee", "anan", "somchai"}) {
            session.UserAccount = account;
            host.launch(Dashbord_Logistic.class);
        }
        Activity users = host.openFromMenu("User access statistics");
        // The header spans day 1 to today's date, written as d MMM yyyy.
        assertEquals("[ 1 - " + new SimpleDateFormat("d MMM yyyy").format(new Date()) + " ]", text(users.findViewById(R.id.textViewHead)));
        ListView list = (ListView) users.findViewById(R.id.listView1);
        assertEquals(3, list.getCount());
        String[][] rows = {{"Somchai Jaidee", "Logistics Manager", "I100", "2"}, {"Malee Srisuk", "Marine Planner", "O500", "1"},
                {"Anan Wongsa", "Plant Engineer", "I300", "1"}};
        // The rank badges no1 to no3 follow row order.
        int[] badges = {R.drawable.no1, R.drawable.no2, R.drawable.no3};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], text(row.findViewById(R.id.ColName)));
            assertEquals(rows[i][1], text(row.findViewById(R.id.ColPosition)));
            assertEquals(rows[i][2], text(row.findViewById(R.id.ColCompany)));
            assertEquals(rows[i][3], text(row.findViewById(R.id.ColPageView)));
            assertEquals(badges[i], resource(row.findViewById(R.id.ColImgNo)));
            // malee has no photo; -1: the others show their decoded photo
            assertEquals(i == 1 ? R.drawable.imgpersonalgreen : -1, resource(row.findViewById(R.id.ColImg)));
        }
        // The four dashboard visits come first, so the fifth logged page is this screen's own.
        assertEquals("UserAccessStat", host.ws.pagesVisited().get(4));
    }

    @Test
    public void userListWithoutVisitsSaysNoRecord() {
        ListView list = (ListView) host.launch(UserAccessStat.class).findViewById(R.id.listView1);
        // The toast text ends with a space, and the list is expected to stay empty.
        assertEquals("No Record ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
    }

    @Test
    public void logisticPagesShowTheirLayoutAndTheDashboardLogsItsVisit() {
        assertTrue(host.openFromMenu("Logistic dashboard") instanceof Dashbord_Logistic);
        assertTrue(host.openFromMenu("Logistic overview menu") instanceof Logistic_Overview_Menu);
        // Only the dashboard is expected to log a visit; the overview menu logs none.
        assertEquals(Arrays.asList("Dashbord_Logistic"), host.ws.pagesVisited());
    }

    static void release(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Counts only dialogs still open among all Robolectric saw shown; dismissed ones do not count.
     */
    static int dialogsShowing() {
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        return showing;
    }

    @Test
    public void aLongTouchOnAPlayingCameraOpensItsHdStreamOnce() {
        View video = host.openFromMenu("CCTV six cameras").findViewById(R.id.videoView2);
        // A press held for 300 ms and then released is expected to start exactly one HD view.
        touch(video);
        host.advance(Duration.ofMillis(300));
        release(video);
        assertEquals(stream("DVR-HB2-A", "2") + "/hd", host.nextStarted().getDataString());
        assertNull(host.nextStarted());
    }

    @Test
    public void sixCamerasLeftAndResumedBeforeTheirReplyKeepNoDialog() {
        session.Production_Name = "PULP1";
        // setup runs create, start and resume; the pause and resume then happen before the reply
        // is handled.
        ActivityController<IPS_CCTV2> six = Robolectric.buildActivity(IPS_CCTV2.class).setup();
        six.pause().resume();
        host.settle();
        // Counted while the screen is resumed, before the final pause.
        int showing = dialogsShowing();
        six.pause();
        assertEquals("PULP1#2#Bleach tower", text(six.get().findViewById(R.id.text2)));
        assertEquals(0, showing);
    }

    @Test
    public void sixCamerasLeftBeforeTheirReplyShowNoErrorLater() {
        // Left with the line empty from setUp; sixteen seconds later nothing should pop up.
        Robolectric.buildActivity(IPS_CCTV2.class).setup().pause();
        host.advance(Duration.ofSeconds(16));
        assertEquals(0, dialogsShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagePieLeftForAnotherScreenAsksNoMore() {
        host.openFromMenu("Page statistics");
        host.launch(Dashbord_Logistic.class);
        // Three minutes on another screen should bring no refresh beyond the first request.
        host.advance(Duration.ofMinutes(3));
        assertEquals(1, host.ws.requests("/ws/api/DCSReport/ViewPulpPaperRawStatDetail/").size());
    }

    @Test
    public void aVisitorWithoutAPhotoFieldShowsTheDefaultPicture() throws Exception {
        // The staff data is edited before any screen asks for it, so the missing photo field takes
        // effect.
        host.ws.data("cctv").getJSONObject("staff").getJSONObject("anan").remove("photo");
        session.UserAccount = "anan";
        host.launch(Dashbord_Logistic.class);
        ListView list = (ListView) host.launch(UserAccessStat.class).findViewById(R.id.listView1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anan Wongsa", text(row.findViewById(R.id.ColName)));
        assertEquals(R.drawable.imgpersonalgreen, resource(row.findViewById(R.id.ColImg)));
    }
}
