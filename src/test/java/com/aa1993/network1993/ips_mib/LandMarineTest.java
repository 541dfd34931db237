/*
 * Robolectric tests that drive the land and marine logistics screens and check what they send to
 * the web service and what they show in return. Each test gets a new Host from the field
 * initializer, because JUnit makes a new instance per test; the Host starts the WebServiceStandIn
 * that answers the app's requests. Actions such as click, pick, pickMonth and editKpi each end
 * with host.settle, so that started services, main-looper messages and background replies have
 * landed before the next assertion. last(path) returns the parameters of the newest request to a
 * path, so each check reads the request made by the latest step. The helpers text, row, count and
 * shown read views from activities, dialogs or list rows.
 */
package com.aa1993.network1993.ips_mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;


/**
 * The Robolectric runner supplies the Android framework, so activities, dialogs, toasts and the
 * main looper run inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LandMarineTest {
    /**
     * API paths used as keys to host.ws.requests and last: HEAD for the land overview, KPI and
     * UPDATE for the land detail, MAIN for the marine overview and MONTH_KPI for the marine
     * details.
     */
    static final String HEAD = "/wsltms/api/MisLand/GetViewHeadEngineAll/", KPI = "/wsltms/api/MisLand/GetKpiByDestination/",
            UPDATE = "/wsltms/api/MisLand/UpdateKpiByDestination", MAIN = "/wsmarinetrans/api/spMISKPIV2/main",
            MONTH_KPI = "/wsmarinetrans/api/spMISKPIV2";
    /**
     * Eight digits of year, month and day with no separators, the format the land screens send as
     * date, dateStart and dateEnd; it is computed once when the class loads.
     */
    static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    /**
     * The month before the current one; minusMonths rolls January back to December of the year
     * before, and pickMonth then steps the picker back one year.
     */
    static final YearMonth LAST_MONTH = YearMonth.now().minusMonths(1);
    /**
     * Built anew for every test, which pauses the screen the previous test left open.
     */
    Host host = new Host();

    /**
     * Looks up the view under an Activity, a Dialog or, failing both, a View such as a list row;
     * any other object fails the cast.
     */
    static String text(Object screen, int id) {
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id)
                : screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
        // Buttons are TextViews, so this also reads labels such as buttonSummaryRoute.
        return ((TextView) view).getText().toString();
    }

    /**
     * The resolved ARGB colour, compared with color(res) or Color.parseColor values.
     */
    static int textColor(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Holds only when the view's background is a plain ColorDrawable; any other drawable fails the
     * cast.
     */
    static int background(View row, int id) {
        return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
    }

    /**
     * Builds the row straight from the adapter with no recycled view, so rows below the visible
     * area can be checked too; shown is used where layout matters.
     */
    static View row(Object screen, int listId, int position) {
        // Anything that is not an Activity is treated as a Dialog, such as the route chooser with
        // its list R.id.lv.
        ListView list = screen instanceof Activity ? ((Activity) screen).findViewById(listId) : ((Dialog) screen).findViewById(listId);
        // A freshly inflated row, not the one on screen, so clicks on it only reach the app
        // through listeners the adapter sets on it.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Counts the adapter's items, including rows not laid out; an empty result still shows as one
     * blank row in these screens.
     */
    static int count(Activity screen, int listId) {
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    /** The rows of a list that its screen lays out, whole, for the user to see and tap. */
    static List<View> shown(Activity screen, int listId) {
        // Only rows with a height whose bottom fits inside the list, i.e. rows the user could
        // actually tap.
        return Host.shownRows((ListView) screen.findViewById(listId));
    }

    /**
     * Parameters of the newest request to path; throws IndexOutOfBoundsException if the app never
     * called it.
     */
    Map<String, String> last(String path) {
        List<standin.WebServiceStandIn.Request> seen = host.ws.requests(path);
        return seen.get(seen.size() - 1).params;
    }

    /**
     * Resolves a colour resource to the ARGB int that getCurrentTextColor reports, so the two can
     * be compared.
     */
    int color(int res) {
        return host.app.getResources().getColor(res);
    }

    /**
     * Settling after the click lets the request it triggers, the reply and the list refresh all
     * finish before the caller asserts; returning the screen allows calls like
     * click(landDetail(...), R.id.buttonMonth).
     */
    Activity click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        host.settle();
        return screen;
    }

    /**
     * Chooser dialogs list their rows in R.id.lv; the click passes no view and uses the position
     * as the id.
     */
    void pick(Dialog chooser, int position) {
        ListView list = chooser.findViewById(R.id.lv);
        list.performItemClick(null, position, position);
        host.settle();
    }

    /** Picks a month in the RackMonthPicker just opened and confirms it. */
    void pickMonth(YearMonth month) {
        // The picker must be the dialog opened last, by the click on buttonMonth just before.
        Dialog picker = ShadowDialog.getLatestDialog();
        // One press of btn_previous per year between the month's year and now: none for LAST_MONTH
        // in most months, one when the current month is January.
        for (int y = month.getYear(); y < YearMonth.now().getYear(); y++) {
            picker.findViewById(R.id.btn_previous).performClick();
        }
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The grid holds the twelve months at adapter positions 0 to 11, so March is position 2;
        // the holder is null, and this throws, if that cell is not laid out.
        grid.findViewHolderForAdapterPosition(month.getMonthValue() - 1).itemView.performClick();
        // The picker's title shows the short English month and the year, e.g. March shows as "Mar,
        // " followed by the year.
        assertEquals(month.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH) + ", " + month.getYear(),
                text(picker, R.id.title));
        // btn_p confirms the choice; the settle lets the screen's reload finish, and the picker
        // must then be closed.
        picker.findViewById(R.id.btn_p).performClick();
        host.settle();
        assertFalse(picker.isShowing());
    }

    /**
     * Full English month name such as "March", the form the detail screens put in txtUpdate.
     */
    static String monthName(YearMonth month) {
        return month.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH);
    }

    /**
     * Sets session.LogisticStatusName before launch because the detail screen sends it as the
     * request's type, which tests expect to be "Head".
     */
    logistic_land_home_detail landDetail(String id, String name) {
        session.LogisticStatusName = "Head";
        // The two extras carry the route id sent as idSubRoute and the name shown in
        // txtDestinationMain.
        return host.launch(logistic_land_home_detail.class, new Intent(host.app, logistic_land_home_detail.class)
                .putExtra("LandDestinationMainId", id).putExtra("LandDestinationMainName", name));
    }

    /** Opens the KPI target dialog of a header cell, types the value and presses OK. */
    AlertDialog editKpi(Activity detail, int cell, String value) {
        // Clicking a header cell opens the KPI target dialog, which becomes the latest dialog.
        click(detail, cell);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.txtKpiValue)).setText(value);
        // Presses OK with the typed value; the app then either sends UPDATE or shows an error.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // After settling, the latest dialog is the follow-up: an error message or the question
        // whether to reload, both read through android.R.id.message.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void landOverviewShowsARowPerRouteThatOpensItsDetail() {
        // Opens the overview through its menu row label, as a user would.
        Activity land = host.openFromMenu("Logistic land overview");
        // The first HEAD request must be a POST for today, type Head and every status.
        assertEquals(Arrays.asList("POST", TODAY, "Head", "All"), Arrays.asList(host.ws.requests(HEAD).get(0).method,
                last(HEAD).get("date"), last(HEAD).get("type"), last(HEAD).get("status")));
        assertTrue(text(land, R.id.txtUpdate).startsWith("Updated:"));
        // Two routes come back, one row each.
        assertEquals(2, count(land, R.id.listViewLand));
        View row = row(land, R.id.listViewLand, 0);
        assertEquals("Bangkok - Chonburi", text(row, R.id.buttonSummaryRoute));
        assertEquals(Color.parseColor("#114B5F"), background(row, R.id.buttonSummaryRoute));
        BarData bars = ((BarChart) row.findViewById(R.id.charBarRoute)).getData();
        // Each route's chart has four status bars, the fourth being Repair, drawn in red.
        assertEquals(Arrays.asList("Run", "Wait", "Load", "Repair"), bars.getXVals());
        List<Float> values = new ArrayList<Float>();
        for (Entry e : bars.getDataSetByIndex(0).getYVals()) {
            values.add(e.getVal());
        }
        assertEquals(Arrays.asList(2f, 1f, 1f, 1f), values);
        assertEquals(Color.parseColor("#C62828"), (int) bars.getDataSetByIndex(0).getColor(3));
        assertEquals("Saraburi - Ayutthaya", text(row(land, R.id.listViewLand, 1), R.id.buttonSummaryRoute));

        // Only starts the detail intent; nextStarted reads it without opening the activity.
        row.findViewById(R.id.buttonSummaryRoute).performClick();
        Intent detail = host.nextStarted();
        assertEquals(logistic_land_home_detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("LandDestinationMainId"));
        assertEquals("Bangkok - Chonburi", detail.getStringExtra("LandDestinationMainName"));
        // The first page the screen reports to the web service as visited.
        assertEquals("Logistic_Land_Overview", host.ws.pagesVisited().get(0));
    }

    @Test
    public void landDetailShowsTheTrucksOfTheDayAgainstTheRouteTargets() {
        Activity detail = landDetail("1", "Bangkok - Chonburi");
        // A land detail opened fresh asks for today only, both as start and end, for the route id
        // from its extra.
        assertEquals(Arrays.asList(TODAY, TODAY, "Head", "1"), Arrays.asList(last(KPI).get("dateStart"),
                last(KPI).get("dateEnd"), last(KPI).get("type"), last(KPI).get("idSubRoute")));
        assertEquals("Bangkok - Chonburi", text(detail, R.id.txtDestinationMain));
        // Header cells: the truck total, the trip target, then three more route targets.
        assertEquals(Arrays.asList("Total 5", "KPI 4", "150", "40", "90"), Arrays.asList(text(detail, R.id.txtKpi0),
                text(detail, R.id.txtKpi1), text(detail, R.id.txtKpi2), text(detail, R.id.txtKpi3), text(detail, R.id.txtKpi4)));
        // First truck: 4.0 trips against the target of 4 shows in ForestGreen with a green light.
        View first = row(detail, R.id.listViewActive, 0);
        assertEquals(Arrays.asList("70-1234", "4.0", "172.5", "41.0", "100.0"), Arrays.asList(text(first, R.id.ColName),
                text(first, R.id.ColStatus1), text(first, R.id.ColStatus2), text(first, R.id.ColStatus3), text(first, R.id.ColStatus4)));
        assertEquals(color(R.color.ForestGreen), textColor(first, R.id.ColStatus1));
        assertEquals(R.drawable.alert_light_green, ((GifMovieView) first.findViewById(R.id.ColImg1)).movieResource);
        // Second truck shows Orange and Gold values with a yellow light; the third is Red with an
        // orange light; the fourth gets a red light.
        View second = row(detail, R.id.listViewActive, 1);
        assertEquals(color(R.color.Orange), textColor(second, R.id.ColStatus1));
        assertEquals(color(R.color.Gold), textColor(second, R.id.ColStatus2));
        assertEquals(R.drawable.alert_light_yellow, ((GifMovieView) second.findViewById(R.id.ColImg1)).movieResource);
        View third = row(detail, R.id.listViewActive, 2);
        assertEquals(color(R.color.Red), textColor(third, R.id.ColStatus1));
        assertEquals(R.drawable.alert_light_orange, ((GifMovieView) third.findViewById(R.id.ColImg1)).movieResource);
        assertEquals(R.drawable.alert_light_red, ((GifMovieView) row(detail, R.id.listViewActive, 3).findViewById(R.id.ColImg1)).movieResource);
        // Five rows must fit whole on the screen.
        assertEquals(5, shown(detail, R.id.listViewActive).size());
        assertEquals("Logistic_Land_detail", host.ws.pagesVisited().get(0));
    }

    /**
     * The shadow canvas records draws as text, so finding the resource name proves the drawable
     * was drawn when the GIF could not be played as a Movie.
     */
    @Test
    public void alertLightShowsItsGifWhereMovieCantDecodeIt() {
        View light = shown(landDetail("1", "Bangkok - Chonburi"), R.id.listViewActive).get(0).findViewById(R.id.ColImg1);
        Canvas canvas = new Canvas();
        light.draw(canvas);
        String drawn = shadowOf(canvas).getDescription();
        assertTrue(drawn, drawn.contains("alert_light_green"));
    }

    @Test
    public void landDetailByPickedMonthSumsTheMonthAndSearchKeepsIt() {
        // Cancelling the month picker with btn_n must close it without a new KPI request, leaving
        // only the request made at launch.
        Activity detail = click(landDetail("1", "Bangkok - Chonburi"), R.id.buttonMonth);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_n).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, host.ws.requests(KPI).size());

        click(detail, R.id.buttonMonth);
        pickMonth(LAST_MONTH);
        // A picked month is sent as its first and last day; atEndOfMonth gives the 28th to the
        // 31st as the month requires.
        String start = LAST_MONTH.atDay(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        String end = LAST_MONTH.atEndOfMonth().format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals(Arrays.asList(start, end), Arrays.asList(last(KPI).get("dateStart"), last(KPI).get("dateEnd")));
        // The land detail labels a month in brackets, full month name then year.
        assertEquals("[ " + monthName(LAST_MONTH) + " " + LAST_MONTH.getYear() + " ]", text(detail, R.id.txtUpdate));
        assertEquals(color(R.color.buttonactive), ((TextView) detail.findViewById(R.id.buttonMonth)).getCurrentTextColor());
        // One truck for that month, with summed values: 6.0 trips in Orange under a yellow light.
        assertEquals("Total 1", text(detail, R.id.txtKpi0));
        View row = row(detail, R.id.listViewActive, 0);
        assertEquals(Arrays.asList("6.0", "250.0", "58.5", "83.3"), Arrays.asList(text(row, R.id.ColStatus1),
                text(row, R.id.ColStatus2), text(row, R.id.ColStatus3), text(row, R.id.ColStatus4)));
        assertEquals(color(R.color.Orange), textColor(row, R.id.ColStatus1));
        assertEquals(R.drawable.alert_light_yellow, ((GifMovieView) row.findViewById(R.id.ColImg1)).movieResource);

        // Searching again must keep the picked month instead of falling back to today.
        click(detail, R.id.buttonSearch1);
        assertEquals(Arrays.asList(start, end), Arrays.asList(last(KPI).get("dateStart"), last(KPI).get("dateEnd")));
    }

    @Test
    public void landDetailByPickedDayAndASubRouteKeepsTheDay() {
        Activity detail = click(landDetail("1", "Bangkok - Chonburi"), R.id.buttonDay);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LAST_MONTH.atDay(10);
        // DatePickerDialog counts months from 0, hence getMonthValue() - 1; the tenth of last
        // month is picked.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        String picked = day.format(DateTimeFormatter.BASIC_ISO_DATE);
        // A picked day is sent as both start and end.
        assertEquals(Arrays.asList(picked, picked), Arrays.asList(last(KPI).get("dateStart"), last(KPI).get("dateEnd")));
        assertEquals("10 " + monthName(LAST_MONTH) + " " + day.getYear(), text(detail, R.id.txtUpdate));
        assertEquals(color(R.color.buttonactive), ((TextView) detail.findViewById(R.id.buttonDay)).getCurrentTextColor());
        assertEquals("4.0", text(row(detail, R.id.listViewActive, 0), R.id.ColStatus1));

        // Choosing the first sub route (id 11) must keep the picked day in the new request.
        click(detail, R.id.txtDestinationSub);
        pick(ShadowDialog.getLatestDialog(), 0);
        assertEquals(Arrays.asList(picked, picked, "11"), Arrays.asList(last(KPI).get("dateStart"),
                last(KPI).get("dateEnd"), last(KPI).get("idSubRoute")));
        assertEquals("Bangkok - Si Racha", text(detail, R.id.txtDestinationSub));
        assertEquals("Total 1", text(detail, R.id.txtKpi0));
    }

    @Test
    public void subRouteChosenShowsItsTrucksAndAnEmptyOneSaysSo() {
        // The chooser lists the sub routes of the opened route; its second row is Bangkok -
        // Pattaya.
        Activity detail = click(landDetail("1", "Bangkok - Chonburi"), R.id.txtDestinationSub);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("Bangkok - Pattaya", ((TextView) row(chooser, R.id.lv, 1)).getText().toString());
        pick(chooser, 1);
        assertFalse(chooser.isShowing());
        // Choosing it sends id 12 for today and also stores 12 in session.DestinationMainId.
        assertEquals(Arrays.asList(TODAY, "12"), Arrays.asList(last(KPI).get("dateEnd"), last(KPI).get("idSubRoute")));
        assertEquals("12", session.DestinationMainId);
        assertEquals("Bangkok - Pattaya", text(detail, R.id.txtDestinationSub));
        assertEquals(Arrays.asList("Total 2", "KPI 3", "70-3456"), Arrays.asList(text(detail, R.id.txtKpi0),
                text(detail, R.id.txtKpi1), text(row(detail, R.id.listViewActive, 0), R.id.ColName)));

        // The third sub route has no trucks: header cells blank or back to bare "KPI", a single
        // blank row, and a toast.
        click(detail, R.id.txtDestinationSub);
        pick(ShadowDialog.getLatestDialog(), 2);
        assertEquals(Arrays.asList("", "KPI", "KPI"), Arrays.asList(text(detail, R.id.txtKpi0), text(detail, R.id.txtKpi1),
                text(detail, R.id.txtKpi4)));
        assertEquals(1, count(detail, R.id.listViewActive));
        assertEquals("", text(row(detail, R.id.listViewActive, 0), R.id.ColName));
        assertEquals("ไม่มีข้อมูลในเส้นทางที่ท่านเลือก", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kpiTargetUpdatedIsShownAndTheReloadColoursByIt() {
        // The update sends session.EmpId as empId, so it is set before the screen opens.
        session.EmpId = "100231";
        Activity detail = landDetail("1", "Bangkok - Chonburi");
        AlertDialog done = editKpi(detail, R.id.txtKpi1, "6");
        // The trip target cell sends Kpitype tripkpi together with the route id, the typed value
        // and the employee id.
        assertEquals(Arrays.asList("tripkpi", "1", "6", "100231"), Arrays.asList(last(UPDATE).get("Kpitype"),
                last(UPDATE).get("idSubRoute"), last(UPDATE).get("kpivalue"), last(UPDATE).get("empId")));
        // Right after the update the cell holds the bare new value; the screen then asks whether
        // to reload.
        assertEquals("6", text(detail, R.id.txtKpi1));
        assertEquals("ต้องการดึงข้อมูลใหม่หรือไม่", text(done, android.R.id.message));
        // Accepting the reload makes a second KPI request and shows the cell as "KPI 6".
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(2, host.ws.requests(KPI).size());
        assertEquals("KPI 6", text(detail, R.id.txtKpi1));
        // The first truck's 4.0 trips were green against a target of 4 and are red against 6.
        assertEquals(color(R.color.Red), textColor(row(detail, R.id.listViewActive, 0), R.id.ColStatus1));
    }

    @Test
    public void kpiTargetEmptyOrNotANumberIsRefused() {
        Activity detail = landDetail("1", "Bangkok - Chonburi");
        // An empty value is refused with its own message before any request.
        assertEquals("Error:Kpi Value is empty.", text(editKpi(detail, R.id.txtKpi2, ""), android.R.id.message));
        // Letters alone and letters among digits are both refused; the value is the assertion
        // message, so a failure names the input.
        for (String value : new String[] {"abc", "1a5"}) {
            assertEquals(value, "Error: Kpi Value is not digit.", text(editKpi(detail, R.id.txtKpi2, value), android.R.id.message));
        }
        // Neither refused value reaches the service and the cell keeps its loaded 150.
        assertTrue(host.ws.requests(UPDATE).isEmpty());
        assertEquals("150", text(detail, R.id.txtKpi2));
    }

    @Test
    public void unknownRouteShowsTheServiceErrorForTheTableAndTheUpdate() {
        // The web service knows no route 99 and answers with an error text, which the table load
        // shows as a toast.
        Activity detail = landDetail("99", "Nowhere");
        assertEquals("No route 99", ShadowToast.getTextOfLatestToast());
        assertEquals("KPI", text(detail, R.id.txtKpi1));
        // The KPI update for the same route shows that error text in a dialog and leaves the cell
        // unchanged.
        AlertDialog error = editKpi(detail, R.id.txtKpi1, "5");
        assertEquals("No route 99", text(error, android.R.id.message));
        assertEquals("KPI", text(detail, R.id.txtKpi1));
    }

    @Test
    public void marineOverviewBoatRowsOpenTheLighterDetailAndMoreDetailTheReport() {
        Activity marine = host.openFromMenu("Logistic marine overview");
        // Opening the marine overview makes a single MAIN request.
        assertEquals(1, host.ws.requests(MAIN).size());
        // The two tab buttons carry counts in brackets, and the header names the tab shown first.
        assertEquals(Arrays.asList("เรือโป๊ะ (4)", "ทุ่น (2)", "เรือโป๊ะ"), Arrays.asList(text(marine, R.id.buttonSummaryBoat),
                text(marine, R.id.buttonSummaryToon), text(marine, R.id.txtHeader)));
        // The update label starts with today's date, day-month-year with dashes.
        assertTrue(text(marine, R.id.txtUpdate).startsWith("Updated: " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        assertEquals(2, count(marine, R.id.listViewMarine));
        View row = row(marine, R.id.listViewMarine, 0);
        assertEquals("Ko Sichang", text(row, R.id.buttonSummaryRoute));
        assertEquals(Color.parseColor("#0D47A1"), background(row, R.id.buttonSummaryRoute));
        BarData bars = ((BarChart) row.findViewById(R.id.charBarRoute)).getData();
        assertEquals(Arrays.asList("Loading", "Sailing", "Unloading", "Waiting", "Repair"), bars.getXVals());
        // The chart's second bar, Sailing, holds 2 for this destination.
        assertEquals(2f, bars.getDataSetByIndex(0).getEntryForXIndex(1).getVal(), 0);
        // Bar values are formatted with a unit after the count.
        assertEquals("2 ลำ", bars.getValueFormatter().getFormattedValue(2f, null, 0, null));
        // The destination names are kept in session in list order, for the detail screen's
        // chooser.
        assertEquals(Arrays.asList("Ko Sichang", "Bang Pakong"), session.DestinationMainDataShowBoat);

        // Taps a row laid out on screen; the second destination opens the lighter detail with id
        // 2.
        shown(marine, R.id.listViewMarine).get(1).findViewById(R.id.buttonSummaryRoute).performClick();
        Intent detail = host.nextStarted();
        assertEquals(logistic_marine_home_detail.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("2", "lighter"), Arrays.asList(detail.getStringExtra("DestinationMainId"),
                detail.getStringExtra("MarineGroupType")));
        // More detail starts the web report screen.
        click(marine, R.id.btMoreDetail);
        assertEquals(logistic_marine_web1.class.getName(), host.nextStarted().getComponent().getClassName());
        assertEquals("Logistic_Marine_Overview", host.ws.pagesVisited().get(0));
    }

    @Test
    public void marineOverviewToonRowsOpenTheCraneDetail() {
        Activity marine = click(host.openFromMenu("Logistic marine overview"), R.id.buttonSummaryToon);
        // Opening, switching tab and refreshing leave three MAIN requests in all.
        click(marine, R.id.refreshbTN);
        assertEquals(3, host.ws.requests(MAIN).size());
        assertEquals("ทุ่น", text(marine, R.id.txtHeader));
        assertEquals(2, count(marine, R.id.listViewMarine));
        View row = row(marine, R.id.listViewMarine, 0);
        // Toon rows show name, working count and ship on two lines, each with its own background.
        assertEquals(Arrays.asList("FC Sichang", "Working 1/2", "Ship:\nMV Ocean"), Arrays.asList(text(row, R.id.ColName0),
                text(row, R.id.ColName1), text(row, R.id.ColName2)));
        assertEquals(Color.parseColor("#004D40"), background(row, R.id.ColName0));
        assertEquals(Color.parseColor("#EF6C00"), background(row, R.id.ColName1));
        // The second row's working cell is red where the first one's is orange.
        assertEquals(Color.parseColor("#C62828"), background(row(marine, R.id.listViewMarine, 1), R.id.ColName1));

        // A toon row opens the second detail screen with id 6 and group fc.
        shown(marine, R.id.listViewMarine).get(1).findViewById(R.id.linearLayoutSummaryRoute).performClick();
        Intent detail = host.nextStarted();
        assertEquals(logistic_marine_home_detail2.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList("6", "fc"), Arrays.asList(detail.getStringExtra("DestinationMainId"),
                detail.getStringExtra("MarineGroupType")));
    }

    @Test
    public void moreDetailLoadsTheMarineReportPage() throws Exception {
        Activity web = host.launch(logistic_marine_web1.class);
        // The WebView loads the hostWSName resource followed by the report path.
        String url = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals(host.app.getString(R.string.hostWSName) + "/wsmarinetrans/report/marine", url);
        // Fetches the page from that URL; the \A delimiter makes next() return the whole body.
        String page = new Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("Ko Sichang") && page.contains("FC Sichang"));
    }

    @Test
    public void lighterDetailShowsTheMonthAndAPickedMonthStaysOnRefresh() {
        Activity marine = host.openFromMenu("Logistic marine overview");
        row(marine, R.id.listViewMarine, 0).findViewById(R.id.buttonSummaryRoute).performClick();
        Activity detail = host.next();
        // The lighter detail asks for the current month as year/month with a slash, for
        // destination 1.
        assertEquals(Arrays.asList("lighter", YearMonth.now().format(DateTimeFormatter.ofPattern("yyyy/MM")), "1"),
                Arrays.asList(last(MONTH_KPI).get("group"), last(MONTH_KPI).get("yearmonth"), last(MONTH_KPI).get("id")));
        assertEquals("Ko Sichang", text(detail, R.id.txtDestinationMain));
        assertEquals(3, shown(detail, R.id.listViewActive).size());
        View first = row(detail, R.id.listViewActive, 0);
        // Values are shown with two decimals and thousands separators.
        assertEquals(Arrays.asList("Lighter 101", "3.00", "1,500.00", "500.00", "42.50"), Arrays.asList(text(first, R.id.ColName),
                text(first, R.id.ColStatus1), text(first, R.id.ColStatus2), text(first, R.id.ColStatus3), text(first, R.id.ColStatus4)));
        assertEquals(Color.parseColor("#2E7D32"), textColor(first, R.id.ColStatus1));
        assertEquals(Color.parseColor("#C62828"), textColor(row(detail, R.id.listViewActive, 1), R.id.ColStatus1));
        // A lighter with no figures shows an empty value and its name in grey.
        View idle = row(detail, R.id.listViewActive, 2);
        assertEquals(Arrays.asList("Lighter 103", ""), Arrays.asList(text(idle, R.id.ColName), text(idle, R.id.ColStatus1)));
        assertEquals(Color.parseColor("#9E9E9E"), textColor(idle, R.id.ColName));

        click(detail, R.id.buttonMonth);
        pickMonth(LAST_MONTH);
        String month = LAST_MONTH.format(DateTimeFormatter.ofPattern("yyyy/MM"));
        assertEquals(month, last(MONTH_KPI).get("yearmonth"));
        // Unlike the land detail, the marine label has no brackets.
        assertEquals(monthName(LAST_MONTH) + " " + LAST_MONTH.getYear(), text(detail, R.id.txtUpdate));
        assertEquals("", text(row(detail, R.id.listViewActive, 0), R.id.ColStatus1));
        assertEquals("400.00", text(row(detail, R.id.listViewActive, 1), R.id.ColStatus2));
        // Refresh must resend the picked month, not the current one.
        click(detail, R.id.btnRefresh);
        assertEquals(month, last(MONTH_KPI).get("yearmonth"));
    }

    @Test
    public void lighterDetailChoosesAnotherDestinationAndAClosedChooserKeepsIt() {
        Activity marine = host.openFromMenu("Logistic marine overview");
        row(marine, R.id.listViewMarine, 0).findViewById(R.id.buttonSummaryRoute).performClick();
        Activity detail = click(host.next(), R.id.txtDestinationMain);
        // The second destination (id 2) reloads the table and the title.
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals("2", last(MONTH_KPI).get("id"));
        assertEquals("Bang Pakong", text(detail, R.id.txtDestinationMain));
        assertEquals("Lighter 201", text(row(detail, R.id.listViewActive, 0), R.id.ColName));

        click(detail, R.id.txtDestinationMain);
        // Closing the chooser with ib must keep Bang Pakong for the next refresh.
        ShadowDialog.getLatestDialog().findViewById(R.id.ib).performClick();
        click(detail, R.id.btnRefresh);
        assertEquals("2", last(MONTH_KPI).get("id"));
        assertEquals("Bang Pakong", text(detail, R.id.txtDestinationMain));
        assertEquals("Lighter 201", text(row(detail, R.id.listViewActive, 0), R.id.ColName));
    }

    @Test
    public void craneDetailShowsItsTableAndAnEmptyDestinationSaysSo() {
        Activity marine = click(host.openFromMenu("Logistic marine overview"), R.id.buttonSummaryToon);
        row(marine, R.id.listViewMarine, 0).findViewById(R.id.linearLayoutSummaryRoute).performClick();
        Activity detail = host.next();
        // The crane detail requests group fc for the tapped destination, id 5.
        assertEquals(Arrays.asList("fc", "5"), Arrays.asList(last(MONTH_KPI).get("group"), last(MONTH_KPI).get("id")));
        View crane = row(detail, R.id.listViewActive, 0);
        assertEquals(Arrays.asList("Crane A", "2.00", "9,800.00"), Arrays.asList(text(crane, R.id.ColName),
                text(crane, R.id.ColStatus1), text(crane, R.id.ColStatus2)));
        // The crane's second value is drawn in red.
        assertEquals(Color.parseColor("#C62828"), textColor(crane, R.id.ColStatus2));
        // Every crane row fits whole on the screen.
        assertEquals(count(detail, R.id.listViewActive), shown(detail, R.id.listViewActive).size());

        click(detail, R.id.txtDestinationMain);
        // Destination 6 has no cranes: one blank row with "0.00" and the same toast as the land
        // detail.
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals(Arrays.asList("fc", "6"), Arrays.asList(last(MONTH_KPI).get("group"), last(MONTH_KPI).get("id")));
        assertEquals("FC Laem Chabang", text(detail, R.id.txtDestinationMain));
        assertEquals(1, count(detail, R.id.listViewActive));
        assertEquals(Arrays.asList("", "0.00"), Arrays.asList(text(row(detail, R.id.listViewActive, 0), R.id.ColName),
                text(row(detail, R.id.listViewActive, 0), R.id.ColStatus1)));
        assertEquals("ไม่มีข้อมูลในเส้นทางที่ท่านเลือก", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void craneDetailKeepsItsDestinationWhenTheChooserIsClosed() {
        Activity marine = click(host.openFromMenu("Logistic marine overview"), R.id.buttonSummaryToon);
        row(marine, R.id.listViewMarine, 0).findViewById(R.id.linearLayoutSummaryRoute).performClick();
        Activity detail = click(host.next(), R.id.txtDestinationMain);
        // Closing the chooser without a choice keeps fc and id 5 on refresh.
        ShadowDialog.getLatestDialog().findViewById(R.id.ib).performClick();
        click(detail, R.id.btnRefresh);
        assertEquals(Arrays.asList("fc", "5"), Arrays.asList(last(MONTH_KPI).get("group"), last(MONTH_KPI).get("id")));
        assertEquals("Crane A", text(row(detail, R.id.listViewActive, 0), R.id.ColName));
    }

    @Test
    public void lighterDetailShowsAReplyThatLandsWhileItIsPaused() {
        Activity marine = host.openFromMenu("Logistic marine overview");
        row(marine, R.id.listViewMarine, 0).findViewById(R.id.buttonSummaryRoute).performClick();
        Activity detail = click(host.next(), R.id.txtDestinationMain);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 1, 1);
        // the notification shade comes down before the reply lands
        android.app.Instrumentation screens = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing through Instrumentation before settle makes the reply arrive while the screen is
        // paused.
        screens.callActivityOnPause(detail);
        // Settling only now lets the request started by the chooser reply after the pause.
        host.settle();
        // The reply must still fill the table and close the progress dialog while the screen is
        // paused.
        assertEquals("Lighter 201", text(row(detail, R.id.listViewActive, 0), R.id.ColName));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertFalse(progress.isShowing());
        // Resumes the screen so it ends in the resumed state it had before the pause.
        screens.callActivityOnResume(detail);
    }

    @Test
    public void landOverviewShowsItsRoutesWhenAStatusHasNoLabel() throws Exception {
        // Adds a status with a colour but no label to the land data the web service returns,
        // before the screen asks for it.
        host.ws.data("landmarine").getJSONArray("statuses").put(new JSONObject().put("color", "#616161"));
        Activity land = host.openFromMenu("Logistic land overview");
        assertEquals(2, count(land, R.id.listViewLand));
        BarData bars = ((BarChart) row(land, R.id.listViewLand, 0).findViewById(R.id.charBarRoute)).getData();
        // The routes still load, and the new status becomes a fifth bar with an empty label.
        assertEquals(Arrays.asList("Run", "Wait", "Load", "Repair", ""), bars.getXVals());
    }
}
