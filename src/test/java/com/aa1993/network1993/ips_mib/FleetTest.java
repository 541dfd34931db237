/*
 * Robolectric tests drive the fleet overview, fleet detail, help and full-size trend screens over
 * the logistic data held by a Host, and check the texts, card colours, charts and lists a user
 * would see. setUp gives each test a fresh Host, so edits made by setTrucks or by direct JSON
 * changes stay within one test. Minute refreshes and the 0.7 s blinking are driven by passing a
 * Duration to host.advance. A click that opens another screen is checked through the Intent it
 * starts, and the test then launches that screen itself or takes it with host.next.
 */
package com.aa1993.network1993.ips_mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;


@RunWith(RobolectricTestRunner.class)
public class FleetTest {
    /**
     * Timestamp the screens are expected to show, both after "Updated:" in the update label and in
     * the update toast of the LNS overview.
     */
    static final String UPDATED = "2026-12-18 08:30";
    /** The Log fleet's work records are dated 21, 14, 7 and 0 days back, and 1 and 2 months back. */
    static final List<String> WEEKS = Arrays.asList(day(21), day(14), day(7), day(0));
    /**
     * Month axis of the monthly trend, oldest first: two months back, one month back, then the
     * current month.
     */
    static final List<String> MONTHS = Arrays.asList(month(2), month(1), month(0));
    /**
     * Built again before every test, so data changed by one test is never seen by the next.
     */
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    // ---- what the user sees

    static String day(int daysAgo) {
        // Two-digit day of the month relative to today. If today were the 5th, day(0) gives "05",
        // so the expected axis labels follow the real date the test runs on.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd"));
    }

    static String month(int monthsAgo) {
        // English short month name, for example "Jan", fixed to Locale.ENGLISH so the expected
        // labels don't depend on the machine's locale.
        return LocalDate.now().minusMonths(monthsAgo).getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int background(Activity screen, int id) {
        // Robolectric records which drawable resource a background was inflated from, so the card
        // colour is compared by its resource id rather than by pixels.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    void assertCard(Activity screen, int value, int total, int percent, String... texts) {
        // The three texts are compared in the order value, total, percent. The screens differ in
        // the spacing after "Total:" (two spaces on LNS and power, none on BHL, one on DA), so
        // callers pass the exact string.
        assertEquals(Arrays.asList(texts), Arrays.asList(text(screen, value), text(screen, total), text(screen, percent)));
    }

    /** A blinking card: red and white in turn, 0.7 s each. */
    void assertBlinks(Activity screen, int card) {
        // The first advance lets at least one blink step run before sampling. The second samples
        // again, and the colours must alternate in either phase.
        host.advance(Duration.ofMillis(700));
        int first = background(screen, card);
        host.advance(Duration.ofMillis(700));
        int second = background(screen, card);
        assertTrue(first == R.drawable.status_red || first == R.drawable.status_white);
        assertEquals(first == R.drawable.status_red ? R.drawable.status_white : R.drawable.status_red, second);
    }

    static View button(View view, String label) {
        // Depth-first search of the view tree for a Button whose text equals the label exactly. It
        // returns the first match, or null when none exists.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view that isn't a ViewGroup
        // ends the loop at once without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    Intent detailOpenedBy(Activity screen, int card) {
        screen.findViewById(card).performClick();
        // Robolectric records a started activity instead of running it, so the Intent taken here
        // is the one the click sent, and the detail screen is never actually shown.
        Intent intent = host.nextStarted();
        assertEquals(TransportIn_Detail.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String ids(Intent intent) {
        // Joins the two extras as "company/fleet". A missing extra shows up as the text "null",
        // because string concatenation renders null that way.
        return intent.getStringExtra("COMPANY_ID") + "/" + intent.getStringExtra("FLEET_ID");
    }

    Activity detail(String company, String fleet) {
        Intent intent = new Intent(host.app, TransportIn_Detail.class).putExtra("COMPANY_ID", company).putExtra("FLEET_ID", fleet);
        // Launches the detail screen directly with the same two extras a card click would send, so
        // detail tests don't have to go through an overview.
        return host.launch(TransportIn_Detail.class, intent);
    }

    static List<String> labels(LineData data) {
        List<String> labels = new ArrayList<String>();
        for (LineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    static List<Float> values(List<? extends Entry> entries) {
        List<Float> values = new ArrayList<Float>();
        for (Entry e : entries) {
            values.add(e.getVal());
        }
        return values;
    }

    static List<String> row(ListAdapter adapter, int position) {
        // Builds the row with no recycled view and no parent, then reads the type column and the
        // value column as a two-item list.
        View row = adapter.getView(position, null, null);
        return Arrays.asList(((TextView) row.findViewById(R.id.ColLogisticType)).getText().toString(),
                ((TextView) row.findViewById(R.id.ColLogisticValue)).getText().toString());
    }

    /** Taps the middle of a chart, as a finger would, once it has been laid out and drawn. */
    static void tap(View chart) {
        // Bitmap.createBitmap throws when width or height is zero, so the chart must already have
        // a size. Drawing off screen gives it a drawn state before the touch.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        // A down then up at the same point 50 ms apart, with no movement in between, is read as a
        // single tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Replaces a fleet's trucks by `working` working ones and `idle` available ones. */
    void setTrucks(String company, String fleet, int working, int idle) throws Exception {
        JSONArray vehicles = host.ws.data("logistic").getJSONArray("vehicles");
        // Walks backwards so that removing an entry doesn't shift the indices still to be visited.
        for (int i = vehicles.length() - 1; i >= 0; i--) {
            if (vehicles.getJSONObject(i).getString("fleet").equals(fleet)) {
                vehicles.remove(i);
            }
        }
        // For example, setTrucks("I300", "I304", 3, 7) adds I304-0 to I304-2 as working and I304-3
        // to I304-9 as available, a 30% share.
        for (int i = 0; i < working + idle; i++) {
            vehicles.put(new JSONObject().put("id", fleet + "-" + i).put("company", company).put("fleet", fleet)
                    .put("unit", "head").put("status", i < working ? "working" : "available"));
        }
    }

    // ---- job 9: the four fleet overviews

    @Test
    public void lnsOverviewShowsACardPerFleetColouredByItsShareWorking() {
        Activity lns = host.launch(TransportIn_Overview.class,
                new Intent(host.app, TransportIn_Overview.class).putExtra("COMPANY_ID", "I100"));
        // Opening the overview fetches the LNS main data exactly once.
        assertEquals(1, host.ws.requests("/ws/api/Logistic/Get_InternalJob_Main_LNS/").size());
        assertEquals("Updated:" + UPDATED, text(lns, R.id.txtUpdate));
        assertTrue(ShadowToast.showedToast("Data Update : " + UPDATED));
        // Log: 3 working of 6, one of them waiting for sale and left out of the share
        assertCard(lns, R.id.ItemValueLog, R.id.ItemDiffLog, R.id.ItemDiffPerCentLog, "3", "Total:  6", "60%");
        // 60% falls in the yellow band. The power tests below use the same band edges.
        assertEquals(R.drawable.status_yellow, background(lns, R.id.LinearLayoutLog));
        assertCard(lns, R.id.ItemValueChip, R.id.ItemDiffChip, R.id.ItemDiffPerCentChip, "1", "Total:  1", "100%");
        assertEquals(R.drawable.status_green, background(lns, R.id.LinearLayoutChip));
        // 1 of 3 shows as "33%".
        assertCard(lns, R.id.ItemValueTransferMat, R.id.ItemDiffTransferMat, R.id.ItemDiffPerCentTransferMat, "1", "Total:  3", "33%");
        assertEquals(R.drawable.status_orange, background(lns, R.id.LinearLayoutTransferMat));
        // A fleet with no trucks shows 0% and blinks instead of taking a fixed colour.
        assertCard(lns, R.id.ItemValueCoal, R.id.ItemDiffCoal, R.id.ItemDiffPerCentCoal, "0", "Total:  0", "0%");
        assertBlinks(lns, R.id.LinearLayoutCoal);
        assertEquals("TransportIn_Overview", host.ws.pagesVisited().get(0));
    }

    @Test
    public void overviewLeftForItsDetailRefreshesAMinuteAfterItsReturn() {
        Activity lns = host.launch(TransportIn_Overview.class,
                new Intent(host.app, TransportIn_Overview.class).putExtra("COMPANY_ID", "I100"));
        detailOpenedBy(lns, R.id.LinearLayoutChip);
        // After the detail screen, the overview goes away and comes back. One minute after its
        // return, a second LNS fetch is expected.
        host.leaveAndReturn();
        host.advance(Duration.ofSeconds(60));
        assertEquals(2, host.ws.requests("/ws/api/Logistic/Get_InternalJob_Main_LNS/").size());
    }

    @Test
    public void bhlOverviewIsOnTheMainMenuAndItsCardsOpenTheirFleet() {
        Activity bhl = host.openFromMenu("BHL fleet overview");
        assertEquals(TransportOut_Overview.class, bhl.getClass());
        assertEquals("Updated:" + UPDATED, text(bhl, R.id.txtUpdate));
        // 1 of 4 is 25%, below the orange band, so the IP1 card blinks.
        assertCard(bhl, R.id.ItemValueIP1, R.id.ItemDiffIP1, R.id.ItemDiffPerCentIP1, "1", "Total:4", "25%");
        assertBlinks(bhl, R.id.LinearLayoutIP1);
        assertCard(bhl, R.id.ItemValueLW, R.id.ItemDiffLW, R.id.ItemDiffPerCentLW, "1", "Total:3", "33%");
        assertEquals(R.drawable.status_orange, background(bhl, R.id.LinearLayoutLW));
        // Each card starts the detail screen with its own company and fleet ids.
        assertEquals("O500/O502", ids(detailOpenedBy(bhl, R.id.LinearLayoutLW)));
        assertEquals("O500/O503", ids(detailOpenedBy(bhl, R.id.LinearLayoutScrap)));
    }

    @Test
    public void daOverviewShowsExportAndDomestic() {
        Activity da = host.launch(Transport_Other_Overview.class,
                new Intent(host.app, Transport_Other_Overview.class).putExtra("COMPANY_ID", "I200"));
        assertCard(da, R.id.ItemValueExport, R.id.ItemDiffExport, R.id.ItemDiffPerCentExport, "1", "Total: 1", "100%");
        assertEquals(R.drawable.status_green, background(da, R.id.LinearLayoutExport));
        assertCard(da, R.id.ItemValueDomestic, R.id.ItemDiffDomestic, R.id.ItemDiffPerCentDomestic, "1", "Total: 2", "50%");
        assertEquals(R.drawable.status_yellow, background(da, R.id.LinearLayoutDomestic));
        assertEquals("I200/I202", ids(detailOpenedBy(da, R.id.LinearLayoutDomestic)));
        assertEquals("Transport_Other_Overview", host.ws.pagesVisited().get(0));
    }

    @Test
    public void powerOverviewShowsItsFourFleets() {
        Activity power = host.launch(Transport_Power_Overview.class);
        assertEquals("Updated:" + UPDATED, text(power, R.id.txtUpdate));
        assertCard(power, R.id.ItemValueWasteIP2, R.id.ItemDiffWasteIP2, R.id.ItemDiffPerCentWasteIP2, "1", "Total:  1", "100%");
        assertCard(power, R.id.ItemValueBiomass, R.id.ItemDiffBiomass, R.id.ItemDiffPerCentBiomass, "1", "Total:  2", "50%");
        assertEquals(R.drawable.status_yellow, background(power, R.id.LinearLayoutBiomass));
        assertCard(power, R.id.ItemValueTransferMat, R.id.ItemDiffTransferMat, R.id.ItemDiffPerCentTransferMat, "1", "Total:  3", "33%");
        assertEquals(R.drawable.status_orange, background(power, R.id.LinearLayoutTransferMat));
        assertBlinks(power, R.id.LinearLayoutCoal);
        assertEquals("I300/I307", ids(detailOpenedBy(power, R.id.LinearLayoutTransferMat)));
    }

    @Test
    public void cardFleetIdsComeFromTheReply() throws Exception {
        // The first fleet entry is renamed, and its trucks are moved to the new id. The Log card
        // must then open I109, which shows that the fleet id comes from the data, while the Scrap
        // card keeps I107.
        host.ws.data("logistic").getJSONArray("fleets").getJSONObject(0).put("id", "I109");
        JSONArray vehicles = host.ws.data("logistic").getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).getString("fleet").equals("I101")) {
                vehicles.getJSONObject(i).put("fleet", "I109");
            }
        }
        Activity lns = host.launch(TransportIn_Overview.class);
        assertEquals("I100/I109", ids(detailOpenedBy(lns, R.id.LinearLayoutLog)));
        assertEquals("I100/I107", ids(detailOpenedBy(lns, R.id.LinearLayoutScrap)));
    }

    @Test
    public void colourBandsTurnAtThirtyFiftyAndSeventyPercentOnEachMinutesRefresh() throws Exception {
        Activity power = host.launch(Transport_Power_Overview.class);
        // Each step is {working, idle} out of 10 trucks. For example, {7, 3} gives 70% and the
        // green background, while {2, 8} gives 20%, below every band, so the card blinks (marked 0
        // in bands).
        int[][] steps = {{3, 7}, {7, 3}, {5, 5}, {2, 8}, {10, 0}};
        int[] bands = {R.drawable.status_orange, R.drawable.status_green, R.drawable.status_yellow, 0, R.drawable.status_green};
        for (int i = 0; i < steps.length; i++) {
            setTrucks("I300", "I304", steps[i][0], steps[i][1]);
            host.advance(Duration.ofSeconds(60));
            // i + 2 counts the fetch at launch plus one for each minute advanced so far.
            assertEquals(i + 2, host.ws.requests("/ws/api/Logistic/Get_InternalJob_Main_DAPOWER/").size());
            assertEquals(steps[i][0] * 10 + "%", text(power, R.id.ItemDiffPerCentWasteIP2));
            if (bands[i] == 0) {
                assertBlinks(power, R.id.LinearLayoutWasteIP2);
            } else {
                assertEquals(bands[i], background(power, R.id.LinearLayoutWasteIP2));
            }
        }
        // After the last step (100%, green), a further blink interval must leave green in place,
        // so a fixed band ends the blinking started at 20%.
        host.advance(Duration.ofMillis(700));
        assertEquals("a band stops the blinking", R.drawable.status_green, background(power, R.id.LinearLayoutWasteIP2));
    }

    // ---- job 12: help

    @Test
    public void helpOpensTheHelpPageWhichLogsTheVisitAndCloses() {
        Activity lns = host.launch(TransportIn_Overview.class);
        // The Help button is found by its label anywhere under the decor view, since the test
        // gives it no id.
        button(lns.getWindow().getDecorView(), "Help").performClick();
        Intent help = host.nextStarted();
        assertEquals("Logistic", help.getStringExtra("ProductionType"));
        // The detail screen itself is launched with the Intent the overview sent, and must add
        // itself to the visited pages after the overview.
        Activity page = host.launch(Help_Logistic.class, help);
        assertEquals(Arrays.asList("TransportIn_Overview", "Help_Logistic"), host.ws.pagesVisited());
        page.findViewById(R.id.btClose).performClick();
        assertTrue(page.isFinishing());
    }

    // ---- job 10: one fleet's detail

    @Test
    public void detailShowsTheFleetStatusPieTopFiveAndTrends() {
        Activity log = detail("I100", "I101");
        assertEquals("LNS Fleet Detail", ((Toolbar) log.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Updated:" + UPDATED, text(log, R.id.txtUpdate));
        // Log has 3 working out of 6 trucks, shown as 60%. The pie below splits the 6 as 3
        // working, 1 available, 1 repair and 1 waiting for sale.
        assertEquals(Arrays.asList("Log", "Log Transport", "3", "Total Truck: 6", "60%"), Arrays.asList(text(log, R.id.ItemName),
                text(log, R.id.ItemNameDesc), text(log, R.id.ItemValue), text(log, R.id.ItemDiff), text(log, R.id.ItemDiffPerCent)));
        assertEquals(R.drawable.status_yellow, background(log, R.id.LinearLayout11));
        PieChart pie = (PieChart) log.findViewById(R.id.chartPie);
        assertEquals(Arrays.asList("Working", "Available", "Repair", "Wait for Sale"), pie.getData().getXVals());
        assertEquals(Arrays.asList(3f, 1f, 1f, 1f), values(pie.getData().getDataSet().getYVals()));

        ListAdapter top = ((ListView) log.findViewById(R.id.listView1)).getAdapter();
        // The top-five list holds exactly five rows, from 20 down to 2 in the last row.
        assertEquals(5, top.getCount());
        assertEquals(Arrays.asList("70-1011", "20"), row(top, 0));
        assertEquals(Arrays.asList("70-1015", "2"), row(top, 4));

        LineData week = ((LineChart) log.findViewById(R.id.chartLineTranInWeek)).getData();
        assertEquals(WEEKS, week.getXVals());
        assertEquals(Arrays.asList("Working", "Available", "Repair", "Wait for Sale", "Remodel", "Other"), labels(week));
        // The weekly chart has one point per entry in WEEKS, and the first series (Working) counts
        // 3, 3, 4 and 3 trucks.
        assertEquals(Arrays.asList(3f, 3f, 4f, 3f), values(week.getDataSetByIndex(0).getYVals()));
        assertEquals(Arrays.asList("Working", "Available"), labels(((LineChart) log.findViewById(R.id.chartLineActive)).getData()));
        // The non-active chart has four series, against two on the active chart.
        assertEquals(4, ((LineChart) log.findViewById(R.id.chartLineInActive)).getData().getDataSets().size());
        LineData month = ((LineChart) log.findViewById(R.id.chartLineTranInMonth)).getData();
        assertEquals(MONTHS, month.getXVals());
        // The third series of the monthly trend (Repair) counts 1, 0 and 1 over the three months.
        assertEquals(Arrays.asList(1f, 0f, 1f), values(month.getDataSetByIndex(2).getYVals()));
        assertEquals("TransportIn_Detail", host.ws.pagesVisited().get(0));
    }

    @Test
    public void detailNamesWaitForSaleAndTransferMatFleetsAndTitlesEachCompany() {
        Activity pending = detail("I100", "I107");
        assertEquals(Arrays.asList("Wait for Sale", "Wait for Sale", "0%"),
                Arrays.asList(text(pending, R.id.ItemName), text(pending, R.id.ItemNameDesc), text(pending, R.id.ItemDiffPerCent)));
        // Unlike the empty Coal card, a 0% wait-for-sale fleet stays red after a blink interval
        // instead of alternating.
        host.advance(Duration.ofMillis(700));
        assertEquals("red without blinking", R.drawable.status_red, background(pending, R.id.LinearLayout11));
        ListAdapter top = ((ListView) pending.findViewById(R.id.listView1)).getAdapter();
        assertEquals(1, top.getCount());
        // With no work records, the top-five list shows a single "No Work" row with an empty
        // value, and the weekly chart gets no data at all.
        assertEquals(Arrays.asList("No Work", ""), row(top, 0));
        assertNull("no work records, no trend", ((LineChart) pending.findViewById(R.id.chartLineTranInWeek)).getData());

        Activity mat = detail("I300", "I307");
        // The toolbar title depends on the company: I300 gets the plain title, while I100, I200
        // and O500 get their own prefix.
        assertEquals("Fleet Detail", ((Toolbar) mat.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Transfer Mat", text(mat, R.id.ItemName));
        assertEquals("Transfer Mat. NPS", text(mat, R.id.ItemNameDesc));
        assertEquals(Arrays.asList("Working", "Available"), ((PieChart) mat.findViewById(R.id.chartPie)).getData().getXVals());
        assertEquals("DA Fleet Detail", ((Toolbar) detail("I200", "I202").findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("BHL TL Fleet Detail", ((Toolbar) detail("O500", "O501").findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void detailOfAFleetTheServiceDoesNotKnowShowsItsAnswer() {
        Activity power = host.launch(Transport_Power_Overview.class);
        power.findViewById(R.id.LinearLayoutScrap).performClick();
        // The Scrap card on the power overview opens fleet I308, which the data doesn't contain.
        // The detail screen shows the error text as a toast and leaves the value empty.
        Activity scrap = host.next();
        assertTrue(ShadowToast.showedToast("ERR:No fleet I308 in company I300"));
        assertEquals("", text(scrap, R.id.ItemValue));
    }

    @Test
    public void detailRefreshesStatusAndTrendsEveryMinuteButNotTheTopFive() throws Exception {
        Activity chip = detail("I100", "I102");
        // The chip fleet becomes 2 working and 1 idle. After one minute, 2 of 3 shows as "67%", so
        // the share is rounded, not cut down to 66.
        setTrucks("I100", "I102", 2, 1);
        host.advance(Duration.ofSeconds(60));
        assertEquals("2", text(chip, R.id.ItemValue));
        assertEquals("67%", text(chip, R.id.ItemDiffPerCent));
        // Detail, weekly and yearly are each fetched twice (at launch and at the refresh), but the
        // top five only once.
        assertEquals(2, host.ws.requests("/ws/api/Logistic/Get_WorkInternalJob_Detail/").size());
        assertEquals(2, host.ws.requests("/ws/api/Logistic/Get_WorkInternalJob_Weekly/").size());
        assertEquals(2, host.ws.requests("/ws/api/Logistic/Get_WorkInternalJob_Yearly/").size());
        assertEquals(1, host.ws.requests("/ws/api/Logistic/Get_Top5Work_ByFleet/").size());
    }

    // ---- job 11: a trend chart full size

    @Test
    public void tappingTheActiveTrendOpensItFullSize() {
        Activity log = detail("I100", "I101");
        tap(log.findViewById(R.id.chartLineActive));
        // The tap stores the weekly URL for this company and fleet in session.TransportIn_Url
        // before the full-size graph opens.
        assertEquals(host.app.getString(R.string.hostWSName) + "/ws/api/Logistic/Get_WorkInternalJob_Weekly/"
                + "?Company_id=I100&Fleet_id=I101&agentid=IPS01&agentcode=MIB1993", session.TransportIn_Url);
        Activity graph = host.next();
        assertEquals(TransportIn_Line_Graph.class, graph.getClass());
        assertEquals("Active Transport Weekly Chart Report", text(graph, R.id.txtDescription));
        LineData data = ((LineChart) graph.findViewById(R.id.chartLineTranIn)).getData();
        assertEquals(WEEKS, data.getXVals());
        assertEquals(Arrays.asList("Working", "Available"), labels(data));
        // The back image closes the graph screen.
        graph.findViewById(R.id.imgBack2).performClick();
        assertTrue(graph.isFinishing());
    }

    @Test
    public void eachTrendChartOpensItsOwnSeries() {
        Activity log = detail("I100", "I101");
        // Each row holds chart id, expected description, x axis and series count. The weekly and
        // monthly descriptions begin with a space, and the test expects them verbatim.
        Object[][] charts = {
                {R.id.chartLineInActive, "NonActive Transport Weekly Chart Report", WEEKS, 4},
                {R.id.chartLineTranInWeek, " Transport Weekly Chart Report", WEEKS, 6},
                {R.id.chartLineTranInMonth, " Transport Monthly Chart Report", MONTHS, 6}};
        for (Object[] chart : charts) {
            tap(log.findViewById((Integer) chart[0]));
            Activity graph = host.next();
            assertEquals(chart[1], text(graph, R.id.txtDescription));
            LineData data = ((LineChart) graph.findViewById(R.id.chartLineTranIn)).getData();
            assertEquals(chart[2], data.getXVals());
            assertEquals(chart[3], data.getDataSets().size());
        }
    }

    @Test
    public void aTrendWeekWithoutATruckInAStatusCountsNone() {
        Activity log = detail("I100", "I101");
        LineChart week = (LineChart) log.findViewById(R.id.chartLineTranInWeek);
        // The sixth series, "Other", has a truck only in the oldest week. The weeks without one
        // must still have a 0 point rather than no point, on the small chart and the full-size one
        // alike.
        assertEquals("Other", week.getData().getDataSetByIndex(5).getLabel());
        assertEquals(Arrays.asList(1f, 0f, 0f, 0f), values(week.getData().getDataSetByIndex(5).getYVals()));
        tap(week);
        LineData full = ((LineChart) host.next().findViewById(R.id.chartLineTranIn)).getData();
        assertEquals(Arrays.asList(1f, 0f, 0f, 0f), values(full.getDataSetByIndex(5).getYVals()));
    }

    @Test
    public void aFleetAllWaitingForSaleHasNoShareAndItsOverviewSaysSo() throws Exception {
        // For each overview, every truck of one of its fleets is set to waiting for sale, so that
        // fleet's share has nothing to count.
        Object[][] screens = {{TransportIn_Overview.class, "I102"}, {TransportOut_Overview.class, "O502"},
                {Transport_Other_Overview.class, "I202"}, {Transport_Power_Overview.class, "I306"}};
        for (Object[] screen : screens) {
            JSONArray vehicles = host.ws.data("logistic").getJSONArray("vehicles");
            for (int i = 0; i < vehicles.length(); i++) {
                if (vehicles.getJSONObject(i).getString("fleet").equals(screen[1])) {
                    vehicles.getJSONObject(i).put("status", "waitsell");
                }
            }
            Activity overview = host.launch(((Class<?>) screen[0]).asSubclass(Activity.class));
            assertEquals("Updated:" + UPDATED, text(overview, R.id.txtUpdate));
            // The update label still shows, and the latest toast must carry the text Java's number
            // parsers give for the string "null".
            assertEquals("For input string: \"null\"", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void closedOverviewsStopBlinking() throws Exception {
        // Fleet I201 gets two idle trucks, so its Export card is at 0% and blinks.
        setTrucks("I200", "I201", 0, 2);
        Object[][] screens = {{TransportIn_Overview.class, R.id.LinearLayoutCoal}, {TransportOut_Overview.class, R.id.LinearLayoutIP1},
                {Transport_Other_Overview.class, R.id.LinearLayoutExport}, {Transport_Power_Overview.class, R.id.LinearLayoutCoal}};
        for (Object[] screen : screens) {
            // A controller is built for each overview, not launched through the host, so the test
            // can pause, stop and destroy the screen itself.
            ActivityController<? extends Activity> overview = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup();
            host.settle();
            assertBlinks(overview.get(), (Integer) screen[1]);
            View tile = overview.get().findViewById((Integer) screen[1]);
            overview.get().onBackPressed();
            overview.pause().stop().destroy();
            // The background after closing must stay the same through one more blink interval, so
            // no blink step may run once the screen has been destroyed.
            int closed = shadowOf(tile.getBackground()).getCreatedFromResId();
            host.advance(Duration.ofMillis(700));
            assertEquals(screen[0] + " closed", closed, shadowOf(tile.getBackground()).getCreatedFromResId());
        }
    }
}
