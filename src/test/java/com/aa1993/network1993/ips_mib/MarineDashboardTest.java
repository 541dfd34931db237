/*
 * Tests the marine dashboard (LogisticMarineHome) and its route detail (LogisticMarineDetail)
 * under Robolectric, each against a fresh Host. Helpers read what the screens drew: text, fill
 * colours read through reflection, pie chart entries, the latest snackbar and each step row of the
 * detail list. The tests cover the lighter and tug-boat switch, which works from one home reply,
 * and bar heights scaled to the largest group. They also cover hiding empty steps, refreshing,
 * default colours, and error or failed replies shown as snackbar text.
 */
package com.aa1993.network1993.ips_mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MarineDashboardTest {
    /**
     * Request paths whose recorded requests the tests count or inspect.
     */
    static final String HOME = "/ws/api/LogisticShip/MIS_Logistic_Marine_Home/";
    static final String DETAIL = "/ws/api/LogisticShip/MIS_Logistic_Marine_Detail2/";
    /**
     * Created anew before each test, so recorded requests and data edits do not carry over.
     */
    Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The colour a view's GradientDrawable background (or the drawable) is drawn with: the screens
     * recolour shared shape resources without mutate(), so getColor() tells the last colour set on
     * any of them, while each drawable's own paint keeps its own.
     */
    static int fill(Object drawable) throws Exception {
        // Reads the private mFillPaint of GradientDrawable by reflection; a background that is not
        // a GradientDrawable makes f.get throw IllegalArgumentException.
        Field f = GradientDrawable.class.getDeclaredField("mFillPaint");
        f.setAccessible(true);
        return ((Paint) f.get(drawable instanceof View ? ((View) drawable).getBackground() : drawable)).getColor();
    }

    /** The text of the snackbar on the screen, or null. */
    static String snack(Activity a) {
        // Searches the whole decor view and keeps the last match in tree order, so if more than
        // one snackbar text is present the last one found is reported.
        List<TextView> found = new ArrayList<TextView>();
        find(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    /**
     * Pre-order recursion over the view tree, collecting every view with the id; a match that is
     * not a TextView throws ClassCastException.
     */
    static void find(View v, int id, List<TextView> into) {
        if (v.getId() == id) {
            into.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    static String pie(Activity a, int id) {
        PieData data = ((PieChart) a.findViewById(id)).getData();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < data.getDataSet().getEntryCount(); i++) {
            // Each entry becomes label=value #RRGGBB with the alpha masked off, e.g. "Available
            // (5)=5.0 #43A047"; the final trim drops the trailing space.
            s.append(data.getXVals().get(i)).append('=').append(data.getDataSet().getYVals().get(i).getVal())
                    .append(String.format(" #%06X ", data.getDataSet().getColor(i) & 0xFFFFFF));
        }
        return s.toString().trim();
    }

    LogisticMarineHome openFromMainMenu() {
        // Opens the main menu and clicks every item whose text matches, then expects the next
        // started screen to be the marine home.
        MainActivity menu = host.launch(MainActivity.class);
        ListView list = (ListView) menu.findViewById(R.id.listMenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals("Marine dashboard")) {
                // Position and id are both passed as i, and no row view is given.
                list.performItemClick(null, i, i);
            }
        }
        return (LogisticMarineHome) host.next();
    }

    @Test
    public void dashboardShowsLighterRoutesThenTugBoatsWithoutAskingAgain() throws Exception {
        LogisticMarineHome home = openFromMainMenu();
        // One home request serves both views; the tug-boat click below must not raise this count.
        assertEquals(1, host.ws.requests(HOME).size());
        assertEquals("Lighter (10)", text(home, R.id.buttonSummaryPontoon));
        assertEquals("Tug boat (4)", text(home, R.id.buttonSummaryBoat));
        assertEquals("Last update: 2026-12-18 08:35", text(home, R.id.textViewLastUpdate));
        // The selected summary button is filled #3562BA and the other #333333; the tug-boat click
        // swaps the two.
        assertEquals(Color.parseColor("#3562BA"), fill(home.findViewById(R.id.buttonSummaryPontoon)));
        assertEquals(Color.parseColor("#333333"), fill(home.findViewById(R.id.buttonSummaryBoat)));
        assertEquals("1.Chao Phraya", text(home, R.id.buttonGroup1));
        assertEquals("1.Chao Phraya (6)", text(home, R.id.buttonRoute1Header));
        assertEquals(Color.parseColor("#283593"), fill(home.findViewById(R.id.buttonRoute1Header)));
        assertEquals("4.Ko Sichang (1)", text(home, R.id.buttonRoute4Header));
        // Route 1 has 6 lighters, 5 available and 1 not.
        assertEquals("Available (5)=5.0 #43A047 Not available (1)=1.0 #E53935", pie(home, R.id.pieChartRoute1));
        // 3 of the 6 are waiting, so the first bar shows 3 and 50%.
        assertEquals("3\n50%", text(home, R.id.Route1BarGroup1));
        assertEquals("Waiting", text(home, R.id.Route1BarGroup1Label));
        assertEquals(Color.parseColor("#546E7A"), fill(home.findViewById(R.id.Route1BarGroup1)));

        home.findViewById(R.id.buttonSummaryBoat).performClick();
        assertEquals(1, host.ws.requests(HOME).size());
        assertEquals(Color.parseColor("#333333"), fill(home.findViewById(R.id.buttonSummaryPontoon)));
        assertEquals(Color.parseColor("#3562BA"), fill(home.findViewById(R.id.buttonSummaryBoat)));
        assertEquals("1.Chao Phraya (2)", text(home, R.id.buttonRoute1Header));
        assertEquals("Available (2)=2.0 #43A047 Not available (0)=0.0 #E53935", pie(home, R.id.pieChartRoute1));
        assertEquals("3.Map Ta Phut (1)", text(home, R.id.buttonRoute3Header));
        // The one tug boat on route 3 makes 1 of 1, so its bar reads 100%.
        assertEquals("1\n100%", text(home, R.id.Route3BarGroup5));

        home.findViewById(R.id.buttonSummaryPontoon).performClick();
        assertEquals("1.Chao Phraya (6)", text(home, R.id.buttonRoute1Header));
        home.findViewById(R.id.buttonRoute2Header).performClick();
        // Clicking route 2's header opens the detail screen with the route id passed as the string
        // "2".
        Intent detail = host.nextStarted();
        assertEquals(LogisticMarineDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("RouteId"));
    }

    @Test
    public void barsScaleToTheLargestGroupAndEmptyRoutesDrawNoValues() throws Exception {
        LogisticMarineHome home = host.launch(LogisticMarineHome.class);
        // Pixel sizes of the three bar heights, read from the same resources the screen uses.
        int max = home.getResources().getDimensionPixelSize(R.dimen.text_view_bar_group_max_height);
        int min = home.getResources().getDimensionPixelSize(R.dimen.text_view_bar_group_min_height);
        int zero = home.getResources().getDimensionPixelSize(R.dimen.text_view_bar_group_zero_height);
        // route 1 lighters: 3, 1, 0, 1, 1 of 6
        assertEquals(max, home.findViewById(R.id.Route1BarGroup1).getLayoutParams().height);
        assertEquals("1\n17%", text(home, R.id.Route1BarGroup2));
        assertEquals(min, home.findViewById(R.id.Route1BarGroup2).getLayoutParams().height);
        assertEquals("0%", text(home, R.id.Route1BarGroup3));
        // An empty group shows only "0%", takes the zero height and keeps its group colour.
        assertEquals(zero, home.findViewById(R.id.Route1BarGroup3).getLayoutParams().height);
        assertEquals(Color.parseColor("#1E88E5"), fill(home.findViewById(R.id.Route1BarGroup3)));
        // route 2 lighters: 1 sailing up, 1 sailing back: one bar of 2, the height of a whole bar
        assertEquals("2\n100%", text(home, R.id.Route2BarGroup3));
        // With 2 lighters in one group that group is both the largest and the whole route, so 100%
        // and the full height.
        assertEquals(max, home.findViewById(R.id.Route2BarGroup3).getLayoutParams().height);
        assertTrue(((PieChart) home.findViewById(R.id.pieChartRoute4)).getData().getDataSet().isDrawValuesEnabled());

        home.findViewById(R.id.buttonSummaryBoat).performClick();
        // route 4 has no tug boat
        assertEquals("4.Ko Sichang (0)", text(home, R.id.buttonRoute4Header));
        // A route with no boats still has a pie, but with its values switched off.
        assertFalse(((PieChart) home.findViewById(R.id.pieChartRoute4)).getData().getDataSet().isDrawValuesEnabled());
        for (int id : new int[] {R.id.Route4BarGroup1, R.id.Route4BarGroup3, R.id.Route4BarGroup5}) {
            assertEquals("0%", text(home, id));
            assertEquals(zero, home.findViewById(id).getLayoutParams().height);
        }
    }

    LogisticMarineDetail detail(String routeId) {
        // Starts the detail screen with RouteId in its Intent; the empty-id test passes "".
        return host.launch(LogisticMarineDetail.class,
                new Intent(host.app, LogisticMarineDetail.class).putExtra("RouteId", routeId));
    }

    /** Step row i as the list shows it: name, then each tag as name/background/text colour, or "(empty)". */
    static String step(LogisticMarineDetail d, int i) throws Exception {
        // Builds the row afresh from the adapter, so it reflects the adapter's current state
        // rather than what the list had laid out.
        ListView list = (ListView) d.findViewById(R.id.listViewLighterSteps);
        View row = list.getAdapter().getView(i, null, list);
        // A hidden step is reported as "GONE" alone.
        if (row.findViewById(R.id.layoutRow).getVisibility() == View.GONE) {
            return "GONE";
        }
        StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.textViewStepName)).getText());
        ViewGroup tags = (ViewGroup) row.findViewById(R.id.layoutFlexStepValue);
        for (int t = 0; t < tags.getChildCount(); t++) {
            TextView tag = (TextView) tags.getChildAt(t);
            // Each tag adds name/#background/#text colour, with the alpha masked off both colours.
            s.append(String.format(" %s/#%06X/#%06X", tag.getText(), fill(tag.getBackground()) & 0xFFFFFF,
                    tag.getCurrentTextColor() & 0xFFFFFF));
        }
        if (tags.getChildCount() == 0) {
            // An empty step reports its item's fill with full alpha, e.g. #EEBBBBBB.
            s.append(String.format(" (empty #%08X)", fill(row.findViewById(R.id.layoutStepItem))));
        }
        // The down arrow shows between steps, and "end" marks a step without one.
        s.append(row.findViewById(R.id.imageArrowDown).getVisibility() == View.VISIBLE ? " v" : " end");
        return s.toString();
    }

    @Test
    public void routeDetailShowsItsStepsWithTheLightersAndTheGroupLabels() throws Exception {
        LogisticMarineDetail d = detail("1");
        // The route id goes out in the request's Route field.
        assertEquals("1", host.ws.requests(DETAIL).get(0).get("Route"));
        assertEquals("Chao Phraya", text(d, R.id.buttonDetailHeader));
        assertEquals(Color.parseColor("#283593"), fill(d.findViewById(R.id.buttonDetailHeader)));
        assertEquals("Lighter (6)", text(d, R.id.buttonSummaryPontoon));
        assertEquals("Tug boat (2)", text(d, R.id.buttonSummaryBoat));
        assertEquals("Hide empty steps", text(d, R.id.checkBoxHideEmptyStep));
        assertEquals("Last update: 2026-12-18 08:20", text(d, R.id.textViewLastUpdate));

        assertEquals(6, ((ListView) d.findViewById(R.id.listViewLighterSteps)).getAdapter().getCount());
        // Each lighter at a step is its own tag in the step's group colour, here three waiting at
        // the anchorage.
        assertEquals("Wait at the anchorage L-101/#546E7A/#FFFFFF L-102/#546E7A/#FFFFFF L-103/#546E7A/#FFFFFF v", step(d, 0));
        assertEquals("Load at the ship side L-104/#EF6C00/#FFFFFF v", step(d, 1));
        // A step without lighters shows the empty fill.
        assertEquals("Sail up the river (empty #EEBBBBBB) v", step(d, 2));
        // a lighter under repair comes as a bare name: the default dark tag
        assertEquals("Dry dock L-106/#111111/#EEEEEE end", step(d, 5));

        android.support.v7.widget.RecyclerView labels = (android.support.v7.widget.RecyclerView) d.findViewById(R.id.recyclerViewStepGroupLabel);
        // Five group labels; the fifth, Repair, colours both its text and its bullet #C62828.
        assertEquals(5, labels.getChildCount());
        TextView repair = (TextView) labels.getChildAt(4).findViewById(R.id.textViewLabelName);
        assertEquals("Repair", repair.getText().toString());
        assertEquals(Color.parseColor("#C62828"), repair.getCurrentTextColor());
        assertEquals(Color.parseColor("#C62828"), fill(labels.getChildAt(4).findViewById(R.id.bulletIcon)));
        // laid out side by side
        assertEquals(labels.getChildAt(0).getRight(), labels.getChildAt(1).getLeft());
        assertEquals(labels.getChildAt(0).getTop(), labels.getChildAt(4).getTop());
    }

    @Test
    public void hidingEmptyStepsAndRefreshing() throws Exception {
        LogisticMarineDetail d = detail("1");
        // Hiding empty steps takes out steps 2 and 4 and leaves step 3, which has L-105.
        d.findViewById(R.id.checkBoxHideEmptyStep).performClick();
        assertEquals("GONE", step(d, 2));
        assertEquals("GONE", step(d, 4));
        assertEquals("Unload at the wharf L-105/#2E7D32/#FFFFFF v", step(d, 3));

        // L-102 leaves the anchorage and sails up the river
        JSONObject l102 = host.ws.data("marine").getJSONArray("vessels").getJSONObject(1);
        // Moving L-102 to step S3 with a later time should move its tag and the last-update text
        // on refresh.
        l102.put("step", "S3").put("updated", "2026-12-18 09:00");
        d.findViewById(R.id.buttonRefresh).performClick();
        host.settle();
        // The loading snackbar is expected to be the latest one still found on screen after the
        // refresh.
        assertEquals("Loading : Report", snack(d));
        assertEquals(2, host.ws.requests(DETAIL).size());
        assertEquals("Last update: 2026-12-18 09:00", text(d, R.id.textViewLastUpdate));
        assertEquals("Wait at the anchorage L-101/#546E7A/#FFFFFF L-103/#546E7A/#FFFFFF v", step(d, 0));
        // Step 2 now holds L-102, so it shows with hiding still on, while step 4 stays hidden: the
        // checkbox setting outlasts the refresh.
        assertEquals("Sail up the river L-102/#1E88E5/#FFFFFF v", step(d, 2));
        assertEquals("GONE", step(d, 4));
    }

    @Test
    public void errorRepliesShowInTheSnackbar() throws Exception {
        // An empty routes list comes back as an error, so the snackbar shows it and the button
        // keeps its bare label with no count.
        host.ws.data("marine").put("routes", new org.json.JSONArray());
        LogisticMarineHome home = host.launch(LogisticMarineHome.class);
        assertEquals("Error : No fixed routes", snack(home));
        assertEquals("Lighter", text(home, R.id.buttonSummaryPontoon));

        host.ws.reset();
        LogisticMarineDetail d = detail("9");
        assertEquals("Error : Route 9 not found", snack(d));
        // No adapter is set when the route is not found.
        assertNull(((ListView) d.findViewById(R.id.listViewLighterSteps)).getAdapter());

        d = detail("");
        assertEquals("Error : Route ID not found", snack(d));
        // Two detail screens but one request between them since the reset.
        assertEquals(1, host.ws.requests(DETAIL).size());
    }

    /** The colour a tag's own drawable holds, which it draws again whenever its state is refreshed. */
    static int held(TextView tag) {
        // Reads the default colour of the ColorStateList the tag's drawable holds, not the paint
        // colour that fill reads.
        return ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor();
    }

    static TextView tag(LogisticMarineDetail d, int step, int i) {
        ListView list = (ListView) d.findViewById(R.id.listViewLighterSteps);
        // Tag i of step row "step", from a freshly built row view.
        return (TextView) ((ViewGroup) list.getAdapter().getView(step, null, list).findViewById(R.id.layoutFlexStepValue)).getChildAt(i);
    }

    @Test
    public void stepTagsKeepTheirOwnColours() {
        LogisticMarineDetail d = detail("1");
        TextView waiting = tag(d, 0, 0);
        TextView loading = tag(d, 1, 0);
        // Waiting and loading tags hold different colours, so neither is overwritten by the other
        // on a shared drawable.
        assertEquals(Color.parseColor("#546E7A"), held(waiting));
        assertEquals(Color.parseColor("#EF6C00"), held(loading));
    }

    @Test
    public void emptyRouteAndStepColoursFallBackToTheDefaults() throws Exception {
        JSONObject marine = host.ws.data("marine");
        // Blank colours for route 1 and group 1; the screen should still show the header and
        // counts.
        marine.getJSONArray("routes").getJSONObject(0).put("color", "");
        marine.getJSONArray("groups").getJSONObject(1).put("color", "");
        LogisticMarineDetail d = detail("1");
        assertEquals("Chao Phraya", text(d, R.id.buttonDetailHeader));
        assertEquals("Lighter (6)", text(d, R.id.buttonSummaryPontoon));
        // The load step's tag falls back to the dark #111111 fill but keeps white text, unlike the
        // bare-name repair tag's #EEEEEE text.
        assertEquals("Load at the ship side L-104/#111111/#FFFFFF v", step(d, 1));
    }

    @Test
    public void routeDetailOpenedWithoutARouteIdSaysSo() {
        LogisticMarineDetail d = host.launch(LogisticMarineDetail.class);
        assertEquals("Error : Route ID not found", snack(d));
        // Without a RouteId extra the screen shows the error and sends no detail request.
        assertTrue(host.ws.requests(DETAIL).isEmpty());
    }

    @Test
    public void failedRequestsShowInTheSnackbar() throws Exception {
        // a route record without its colour makes the service answer status 500 with a JSON body
        host.ws.data("marine").getJSONArray("routes").getJSONObject(0).remove("color");
        LogisticMarineHome home = host.launch(LogisticMarineHome.class);
        // The failed status is shown as "HTTP Failed : " followed by the reply body as received.
        String failed = "HTTP Failed : {\"Result\":\"ERR:org.json.JSONException: No value for color\"}";
        assertEquals(failed, snack(home));
        // The same failure reaches the detail screen's snackbar as well.
        assertEquals(failed, snack(detail("1")));
    }
}
