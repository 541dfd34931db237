/*
 * Shows a marine logistics dashboard that fetches one JSON report over HTTP and draws it as route
 * buttons, donut charts and bar groups. loadReport sends the request, and its success callback
 * passes the body to wsLoadReport. wsLoadReport fills the two summary buttons and caches the
 * lighter and tug boat route tables in fields. updateReport draws whichever cached table the mode
 * field selects, so the two summary buttons switch views without another request. Each route row
 * goes through setPieChart and buildPieChart for its donut and through setBarGroup for five bars,
 * and every error is shown through pushSnack.
 */
package com.aa1993.network1993.ips_mib

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler

import cz.msebera.android.httpclient.Header

import java.text.DecimalFormat
import java.util.ArrayList

import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LogisticMarineHome : AppCompatActivity() {
    /**
     * Tug boat route rows from the last response that carried Table2; null until then, and a later
     * response without Table2 leaves the old rows in place.
     */
    var tableTugBoat: JSONArray? = null
    /**
     * Lighter route rows from the last response that carried Table1; null until then, and kept
     * across responses that lack Table1.
     */
    var tableLighter: JSONArray? = null
    /**
     * Selects the cached table for updateReport: "LIGHTER" picks tableLighter and any other value
     * picks tableTugBoat; it starts on lighter to match the initial button highlight.
     */
    var mode : String = "LIGHTER"

    /**
     * Wires every button before the first request, so refresh and the mode toggles already work
     * while the report loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logistic_marine_home)

        val buttonBack : ImageView = findViewById(R.id.imgBack)
        buttonBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        val buttonRefresh : ImageButton = findViewById(R.id.buttonRefresh)
        buttonRefresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                pushSnack("Loading","Report")
                // A new request replaces both cached tables on success; the mode stays as it is,
                // so the same view is redrawn with fresh data.
                loadReport()
            }
        })

        val button : Button = findViewById(R.id.buttonSummaryPontoon)
        // Both summary buttons need a GradientDrawable background or this cast throws; recolouring
        // the shape marks the lighter button as selected at start.
        val shape : GradientDrawable = button.background as GradientDrawable
        shape.setColor(Color.parseColor("#3562BA"))

        val buttonBoat : Button = findViewById(R.id.buttonSummaryBoat)
        val shapeBoat : GradientDrawable = buttonBoat.background as GradientDrawable
        // The tug boat button starts in the unselected colour, so the highlight matches mode
        // "LIGHTER".
        shapeBoat.setColor(Color.parseColor("#333333"))

        val buttonPontoonSummary : Button = findViewById(R.id.buttonSummaryPontoon)
        // Highlights this button, dims the other, then redraws from tableLighter with no network
        // call.
        buttonPontoonSummary.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val button : Button = findViewById(R.id.buttonSummaryPontoon)
                val shape : GradientDrawable = button.background as GradientDrawable
                shape.setColor(Color.parseColor("#3562BA"))

                val buttonBoat : Button = findViewById(R.id.buttonSummaryBoat)
                val shapeBoat : GradientDrawable = buttonBoat.background as GradientDrawable
                shapeBoat.setColor(Color.parseColor("#333333"))

                mode = "LIGHTER"
                // If no report has arrived yet, tableLighter is still null and updateReport shows
                // "Data not found".
                updateReport()
            }
        })

        val buttonBoatSummary : Button = findViewById(R.id.buttonSummaryBoat)
        // Mirror of the lighter toggle: swaps the two colours and redraws from tableTugBoat.
        buttonBoatSummary.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val button : Button = findViewById(R.id.buttonSummaryPontoon)
                val shape : GradientDrawable = button.background as GradientDrawable
                shape.setColor(Color.parseColor("#333333"))

                val buttonBoat : Button = findViewById(R.id.buttonSummaryBoat)
                val shapeBoat : GradientDrawable = buttonBoat.background as GradientDrawable
                shapeBoat.setColor(Color.parseColor("#3562BA"))

                mode = "TUGBOAT"
                updateReport()
            }
        })
        // Runs last, after all listeners are in place; the views keep their layout defaults until
        // the response comes back.
        loadReport()
    }

    /**
     * Opens LogisticMarineDetail with the route id as a string extra under "RouteId"; updateReport
     * only passes "1" to "4".
     */
    private fun gotoDetail(RouteId : String){
        val intent : Intent = Intent(this, LogisticMarineDetail::class.java)
        intent.putExtra("RouteId",RouteId)
        startActivity(intent);
    }

    private fun loadReport(){
        // Fixed endpoint; the agent id and code go in the query string.
        val serverUrl = getString(R.string.hostWSName) + "/ws/api/LogisticShip/MIS_Logistic_Marine_Home/?AgentId=AGENT_ID&AgentCode=AGENT_CODE"
        // the agent code is left out of the log
        Log.d("HTTP Created",serverUrl.substringBefore("&AgentCode="))
        val client : AsyncHttpClient = AsyncHttpClient()
        // The request runs asynchronously and returns at once; all view updates happen in the
        // handler callbacks below.
        client.get(serverUrl,object : JsonHttpResponseHandler(){
            override fun onStart() {
                super.onStart()
            }
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)
                Log.d("HTTP Completed",response.toString())
                // The parsed object goes back to text because wsLoadReport takes a raw string and
                // parses it again.
                wsLoadReport(response.toString())
            }
            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                super.onFailure(statusCode, headers, responseString, throwable)
                // The server's error body becomes the snack text.
                pushSnack("HTTP Failed",responseString!!)
                Log.d("HTTP Failed",responseString)
            }
            // No connection, a timeout or a JSON error body come here instead.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                pushSnack("HTTP Failed",(errorResponse ?: throwable).toString())
            }
        });
    }

    /**
     * Parses a report string and updates the screen. The shape it expects is ResultTable[0].Result
     * == "OK", an optional Table0 summary row, and Table1 and Table2 route arrays. A failure
     * result shows ResultTable[0].Error instead.
     */
    fun wsLoadReport(returnData : String){
        try {
            val jsonObject = JSONObject(returnData)
            // An empty ResultTable makes getJSONObject(0) throw JSONException, which the catch
            // below logs and shows in a snack.
            if(jsonObject.has("ResultTable") && !jsonObject.isNull("ResultTable") && jsonObject.getJSONArray("ResultTable").getJSONObject(0).getString("Result") == "OK" ) {
                val jsonArraySummary : JSONArray

                // A missing Table0 is skipped without a snack, unlike Table1 and Table2; only a
                // present but empty Table0 reports an error.
                if(jsonObject.has("Table0") && !jsonObject.isNull("Table0")) {
                    jsonArraySummary = jsonObject.getJSONArray("Table0")
                    var item : JSONObject
                    if(jsonArraySummary != null && jsonArraySummary.length() > 0) {
                        // Only the first summary row is read, and its Lighter, TugBoat and
                        // LastUpdate values become the texts of the two toggle buttons and the
                        // timestamp view.
                        item = jsonArraySummary.getJSONObject(0)

                        val buttonPontoonSummary : Button = findViewById(R.id.buttonSummaryPontoon)
                        buttonPontoonSummary.setText(item.getString("Lighter"))

                        val buttonBoatSummary : Button = findViewById(R.id.buttonSummaryBoat)
                        buttonBoatSummary.setText(item.getString("TugBoat"))

                        val textViewLastUpdateTime : TextView = findViewById(R.id.textViewLastUpdate)
                        textViewLastUpdateTime.setText(item.getString("LastUpdate"))

                    } else {
                        pushSnack("Error","Summary Value not found")
                    }
                }

                if(jsonObject.has("Table1") && !jsonObject.isNull("Table1")) {
                    // The array is only cached here; it is drawn by updateReport at the end of
                    // this branch.
                    tableLighter = jsonObject.getJSONArray("Table1")
                } else {
                    pushSnack("Error","Lighter Value not found")
                }

                if(jsonObject.has("Table2") && !jsonObject.isNull("Table2")) {
                    tableTugBoat = jsonObject.getJSONArray("Table2")
                } else {
                    pushSnack("Error","TugBoat Value not found")
                }

                // Redraws under the current mode, so a tug boat view stays on tug boats after a
                // refresh.
                updateReport()
            } else {
                if (jsonObject.has("ResultTable") && !jsonObject.isNull("ResultTable")) {
                    // A result other than "OK" must still carry an Error string in its first row,
                    // or getString throws into the catch below.
                    val errorReturn = jsonObject.getJSONArray("ResultTable").getJSONObject(0).getString("Error")
                    pushSnack("Error",errorReturn)
                } else {
                    pushSnack("Error","No Return")
                }
            }
        } catch (e : JSONException) {
            Log.d("GetRouteList","JSON Error : " + e.message)
            pushSnack("JSON Error",e.message.toString())
        }
    }

    /**
     * Draws one cached route table into four fixed slots of views. When called from the toggle
     * listeners there is no surrounding catch, so a missing key throws from here.
     */
    private fun updateReport() {
        val tableData : JSONArray?
        if(mode == "LIGHTER") {
            tableData = tableLighter
        } else {
            tableData = tableTugBoat
        }

        // Covers both a table that never loaded (null) and an empty one; either way the old views
        // stay as they are and a snack appears.
        if(tableData != null && tableData.length() > 0) {
            val max = tableData.length()-1
            var item : JSONObject
            // The range 0..max is inclusive, so every row from 0 to length-1 is visited.
            for(index in 0..max) {
                item = tableData.getJSONObject(index)

                // getString also turns a numeric id into text, so 1 and "1" both match. Rows are
                // matched by id rather than by position, and a repeated id overwrites the slot
                // filled by the earlier row.
                when(item.getString("fixRouteID")) {
                    "1" ->
                    {
                        val button1 : Button = findViewById(R.id.buttonGroup1)
                        // Slot buttons show the id and the short name, e.g. "1.North" for
                        // fixRouteShortName "North".
                        button1.setText("1." + item.getString("fixRouteShortName"))
                        val shapeGroup1 : GradientDrawable = button1.background as GradientDrawable
                        shapeGroup1.setColor(Color.parseColor(item.getString("RouteColor")))

                        val buttonRouteHeader1 : Button = findViewById(R.id.buttonRoute1Header)
                        // The header adds the route total, e.g. Total 7 gives "1.North (7)".
                        // RouteColor must be a string that Color.parseColor accepts.
                        buttonRouteHeader1.setText("1." + item.getString("fixRouteShortName") + " (" + item.getString("Total") + ")")
                        val shapeRoute1 : GradientDrawable = buttonRouteHeader1.background as GradientDrawable
                        shapeRoute1.setColor(Color.parseColor(item.getString("RouteColor")))

                        val button : Button = findViewById(R.id.buttonRoute1Header)
                        // Setting the listener again on each redraw replaces the old one, so only
                        // one detail launch happens per click.
                        button.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                gotoDetail("1")
                            }
                        })

                        var chart1 : PieChart = findViewById(R.id.pieChartRoute1)
                        // Each row needs the Available and NotAvailable keys, with their labels
                        // and colours, for the donut.
                        setPieChart(item, chart1)

                        var barTextGroup1 : TextView = findViewById(R.id.Route1BarGroup1)
                        var barLabelGroup1 : AppCompatTextView = findViewById(R.id.Route1BarGroup1Label)
                        // Each route has five bars, read from the keys Group1 to Group5 and their
                        // Percent, Color and Label variants, plus a shared MaxValue.
                        setBarGroup(item, barTextGroup1, barLabelGroup1, "Group1")
                        var barTextGroup2 : TextView = findViewById(R.id.Route1BarGroup2)
                        var barLabelGroup2 : AppCompatTextView = findViewById(R.id.Route1BarGroup2Label)
                        setBarGroup(item, barTextGroup2, barLabelGroup2, "Group2")
                        var barTextGroup3 : TextView = findViewById(R.id.Route1BarGroup3)
                        var barLabelGroup3 : AppCompatTextView = findViewById(R.id.Route1BarGroup3Label)
                        setBarGroup(item, barTextGroup3, barLabelGroup3, "Group3")
                        var barTextGroup4 : TextView = findViewById(R.id.Route1BarGroup4)
                        var barLabelGroup4 : AppCompatTextView = findViewById(R.id.Route1BarGroup4Label)
                        setBarGroup(item, barTextGroup4, barLabelGroup4, "Group4")
                        var barTextGroup5 : TextView = findViewById(R.id.Route1BarGroup5)
                        var barLabelGroup5 : AppCompatTextView = findViewById(R.id.Route1BarGroup5Label)
                        setBarGroup(item, barTextGroup5, barLabelGroup5, "Group5")
                    }
                    "2" ->
                    {
                        // Same binding as route 1, applied to the route 2 views and opening detail
                        // "2".
                        val button2 : Button = findViewById(R.id.buttonGroup2)
                        button2.setText("2." + item.getString("fixRouteShortName"))
                        val shapeGroup2 : GradientDrawable = button2.background as GradientDrawable
                        shapeGroup2.setColor(Color.parseColor(item.getString("RouteColor")))

                        val buttonRouteHeader2 : Button = findViewById(R.id.buttonRoute2Header)
                        buttonRouteHeader2.setText("2." + item.getString("fixRouteShortName") + " (" + item.getString("Total") + ")")
                        val shapeRoute2 : GradientDrawable = buttonRouteHeader2.background as GradientDrawable
                        shapeRoute2.setColor(Color.parseColor(item.getString("RouteColor")))

                        val button : Button = findViewById(R.id.buttonRoute2Header)
                        button.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                gotoDetail("2")
                            }
                        })

                        var chart2 : PieChart = findViewById(R.id.pieChartRoute2)
                        setPieChart(item, chart2)

                        var barTextGroup1 : TextView = findViewById(R.id.Route2BarGroup1)
                        var barLabelGroup1 : AppCompatTextView = findViewById(R.id.Route2BarGroup1Label)
                        setBarGroup(item, barTextGroup1, barLabelGroup1, "Group1")
                        var barTextGroup2 : TextView = findViewById(R.id.Route2BarGroup2)
                        var barLabelGroup2 : AppCompatTextView = findViewById(R.id.Route2BarGroup2Label)
                        setBarGroup(item, barTextGroup2, barLabelGroup2, "Group2")
                        var barTextGroup3 : TextView = findViewById(R.id.Route2BarGroup3)
                        var barLabelGroup3 : AppCompatTextView = findViewById(R.id.Route2BarGroup3Label)
                        setBarGroup(item, barTextGroup3, barLabelGroup3, "Group3")
                        var barTextGroup4 : TextView = findViewById(R.id.Route2BarGroup4)
                        var barLabelGroup4 : AppCompatTextView = findViewById(R.id.Route2BarGroup4Label)
                        setBarGroup(item, barTextGroup4, barLabelGroup4, "Group4")
                        var barTextGroup5 : TextView = findViewById(R.id.Route2BarGroup5)
                        var barLabelGroup5 : AppCompatTextView = findViewById(R.id.Route2BarGroup5Label)
                        setBarGroup(item, barTextGroup5, barLabelGroup5, "Group5")
                    }
                    "3" ->
                    {
                        // Same binding as route 1, applied to the route 3 views and opening detail
                        // "3".
                        val button3 : Button = findViewById(R.id.buttonGroup3)
                        button3.setText("3." + item.getString("fixRouteShortName"))
                        val shapeGroup3 : GradientDrawable = button3.background as GradientDrawable
                        shapeGroup3.setColor(Color.parseColor(item.getString("RouteColor")))

                        val buttonRouteHeader3 : Button = findViewById(R.id.buttonRoute3Header)
                        buttonRouteHeader3.setText("3." + item.getString("fixRouteShortName") + " (" + item.getString("Total") + ")")
                        val shapeRoute3 : GradientDrawable = buttonRouteHeader3.background as GradientDrawable
                        shapeRoute3.setColor(Color.parseColor(item.getString("RouteColor")))

                        val button : Button = findViewById(R.id.buttonRoute3Header)
                        button.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                gotoDetail("3")
                            }
                        })

                        var chart3 : PieChart = findViewById(R.id.pieChartRoute3)
                        setPieChart(item, chart3)

                        var barTextGroup1 : TextView = findViewById(R.id.Route3BarGroup1)
                        var barLabelGroup1 : AppCompatTextView = findViewById(R.id.Route3BarGroup1Label)
                        setBarGroup(item, barTextGroup1, barLabelGroup1, "Group1")
                        var barTextGroup2 : TextView = findViewById(R.id.Route3BarGroup2)
                        var barLabelGroup2 : AppCompatTextView = findViewById(R.id.Route3BarGroup2Label)
                        setBarGroup(item, barTextGroup2, barLabelGroup2, "Group2")
                        var barTextGroup3 : TextView = findViewById(R.id.Route3BarGroup3)
                        var barLabelGroup3 : AppCompatTextView = findViewById(R.id.Route3BarGroup3Label)
                        setBarGroup(item, barTextGroup3, barLabelGroup3, "Group3")
                        var barTextGroup4 : TextView = findViewById(R.id.Route3BarGroup4)
                        var barLabelGroup4 : AppCompatTextView = findViewById(R.id.Route3BarGroup4Label)
                        setBarGroup(item, barTextGroup4, barLabelGroup4, "Group4")
                        var barTextGroup5 : TextView = findViewById(R.id.Route3BarGroup5)
                        var barLabelGroup5 : AppCompatTextView = findViewById(R.id.Route3BarGroup5Label)
                        setBarGroup(item, barTextGroup5, barLabelGroup5, "Group5")
                    }
                    "4" ->
                    {
                        // Same binding as route 1, applied to the route 4 views and opening detail
                        // "4".
                        val button4 : Button = findViewById(R.id.buttonGroup4)
                        button4.setText("4." + item.getString("fixRouteShortName"))
                        val shapeGroup4 : GradientDrawable = button4.background as GradientDrawable
                        shapeGroup4.setColor(Color.parseColor(item.getString("RouteColor")))

                        val buttonRouteHeader4 : Button = findViewById(R.id.buttonRoute4Header)
                        buttonRouteHeader4.setText("4." + item.getString("fixRouteShortName") + " (" + item.getString("Total") + ")")
                        val shapeRoute4 : GradientDrawable = buttonRouteHeader4.background as GradientDrawable
                        shapeRoute4.setColor(Color.parseColor(item.getString("RouteColor")))

                        val button : Button = findViewById(R.id.buttonRoute4Header)
                        button.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                gotoDetail("4")
                            }
                        })

                        var chart4 : PieChart = findViewById(R.id.pieChartRoute4)
                        setPieChart(item, chart4)

                        var barTextGroup1 : TextView = findViewById(R.id.Route4BarGroup1)
                        var barLabelGroup1 : AppCompatTextView = findViewById(R.id.Route4BarGroup1Label)
                        setBarGroup(item, barTextGroup1, barLabelGroup1, "Group1")
                        var barTextGroup2 : TextView = findViewById(R.id.Route4BarGroup2)
                        var barLabelGroup2 : AppCompatTextView = findViewById(R.id.Route4BarGroup2Label)
                        setBarGroup(item, barTextGroup2, barLabelGroup2, "Group2")
                        var barTextGroup3 : TextView = findViewById(R.id.Route4BarGroup3)
                        var barLabelGroup3 : AppCompatTextView = findViewById(R.id.Route4BarGroup3Label)
                        setBarGroup(item, barTextGroup3, barLabelGroup3, "Group3")
                        var barTextGroup4 : TextView = findViewById(R.id.Route4BarGroup4)
                        var barLabelGroup4 : AppCompatTextView = findViewById(R.id.Route4BarGroup4Label)
                        setBarGroup(item, barTextGroup4, barLabelGroup4, "Group4")
                        var barTextGroup5 : TextView = findViewById(R.id.Route4BarGroup5)
                        var barLabelGroup5 : AppCompatTextView = findViewById(R.id.Route4BarGroup5Label)
                        setBarGroup(item, barTextGroup5, barLabelGroup5, "Group5")
                    }
                    else -> {

                    }
                }
            }
        } else {
            pushSnack("Error","Data not found")
        }

    }

    /**
     * Builds a two-slice donut from one route row: slice 0 is Available and slice 1 is
     * NotAvailable, each with its own label and colour. Legend labels include the count cut to an
     * integer, so Available 12.7 shows as "(12)".
     */
    private fun setPieChart(item: JSONObject, pieChart: PieChart) {
        var yData = FloatArray(2)
        var xData : Array<String?> = arrayOfNulls(2)
        var colorsData : ArrayList<Int> = ArrayList()

        yData[0] = item.getDouble("Available").toFloat()
        xData[0] = item.getString("AvailableLabel") + " (" + item.getDouble("Available").toInt() + ")"
        // The two parsed colours must stay first in the list, because buildPieChart maps colours
        // to slices by index.
        colorsData.add(Color.parseColor(item.getString("AvailableColor")))
        yData[1] = item.getDouble("NotAvailable").toFloat()
        xData[1] = item.getString("NotAvailableLabel") + " (" + item.getDouble("NotAvailable").toInt() + ")"
        colorsData.add(Color.parseColor(item.getString("NotAvailableColor")))

        // Slice text is turned off, so the labels appear only in the legend; the hole is 20% of
        // the radius and values are drawn at size 10.
        var drawData : Boolean = false
        var drawTextSizeData : Float = 16.toFloat()
        var radiusPercentData : Float = 20.toFloat()
        var valueTextSizeData : Float = 10.toFloat()
        buildPieChart(pieChart, yData, xData, colorsData, drawData, drawTextSizeData, radiusPercentData, valueTextSizeData)
    }

    /**
     * Sizes and labels one bar from the row keys built on groupName. A positive value gets a
     * height proportional to MaxValue, floored at the min dimension. A zero or negative value gets
     * the fixed zero height and the text "0%".
     */
    private fun setBarGroup(item: JSONObject, barText : TextView , barLabel : TextView , groupName : String) {
        val maxValue:Double = item.getDouble("MaxValue")

        if(item.getDouble(groupName) > 0) {
            // Text is the raw value, a line break, then the server percent rounded, e.g. "5" and
            // 33.5 give "5\n34%".
            barText.setText(item.getString(groupName) + "\n" + item.getDouble(groupName + "Percent").roundToInt() + "%")
            val params = barText.getLayoutParams()
            val calculateHeight: Int = resources.getDimensionPixelSize(R.dimen.text_view_bar_group_max_height)
            // A value equal to MaxValue takes the full max height directly, with no division.
            if (item.getDouble(groupName) == maxValue) {
                params.height = calculateHeight
            } else {
                // Worked example: with a 200 px max height, MaxValue 40 and value 10, the height
                // is 200*10/40 = 50 px; if the min dimension is larger, the min is used instead.
                params.height = (calculateHeight * item.getDouble(groupName) / maxValue).toInt()
                if (params.height < resources.getDimensionPixelSize(R.dimen.text_view_bar_group_min_height)) {
                    params.height = resources.getDimensionPixelSize(R.dimen.text_view_bar_group_min_height)
                }
            }
            barText.setLayoutParams(params)
        } else {
            barText.setText("0%")
            val params = barText.getLayoutParams()
            params.height = resources.getDimensionPixelSize(R.dimen.text_view_bar_group_zero_height)
            barText.setLayoutParams(params)
        }
        // The bar colour is set in both branches, so even a zero bar takes its group colour; the
        // background must be a GradientDrawable.
        val shapeBarGroup = barText.background as GradientDrawable
        shapeBarGroup.setColor(Color.parseColor(item.getString(groupName + "Color")))

        barLabel.setText(item.getString(groupName + "Label"))
    }

    /**
     * Applies fixed donut styling and builds the chart data from parallel arrays: yData values,
     * xData legend labels and colorsData colours, matched by index. When every value is zero or
     * below, value labels are hidden and a gray colour is added.
     */
    private fun buildPieChart(
            mChart: PieChart,
            yData : FloatArray,
            xData : Array<out String?>,
            colorsData : ArrayList<Int>,
            drawText : Boolean,
            drawTextSize : Float,
            radiusPercent : Float,
            valueTextSize : Float) {
        // Percent mode shows each slice as a share of the total, e.g. values 3 and 9 give 25 and
        // 75, and MyValueFormatter formats those numbers.
        mChart.setUsePercentValues(true)
        mChart.setDescription("")
        mChart.getLegend().setEnabled(true)
        mChart.getLegend().setWordWrapEnabled(true)
        mChart.setExtraBottomOffset(-10.toFloat())
        mChart.setDrawHoleEnabled(true)
        mChart.setHoleColorTransparent(true)
        mChart.setHoleRadius(radiusPercent)
        // The translucent ring is drawn 5 points past the hole, so a 20 hole gives a 25 ring.
        mChart.setTransparentCircleRadius(radiusPercent + 5)
        // A fixed start angle with rotation turned off keeps the slices in the same place on every
        // redraw.
        mChart.setRotationAngle(-90f)
        mChart.setRotationEnabled(false)

        val yValues = ArrayList<Entry>()
        val xValues = ArrayList<String>()
        val colors = ArrayList<Int>()

        // Appends template colours to the caller's list after the parsed ones; the loop below only
        // reads the first yData.size entries, so these never reach a slice.
        for (c in ColorTemplate.VORDIPLOM_COLORS) colorsData.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colorsData.add(c)

        // Stays true only if no value is above zero, which marks an all-empty chart.
        var showError = true
        for (i in yData.indices) {
            // Entry takes the value and its index, and the index ties each value to its label in
            // xValues.
            yValues.add(Entry(yData[i], i))
            val label = xData[i]
            if (label != null) {
                xValues.add(label)
            }
            colors.add(colorsData[i])
            if(yData[i] > 0) {
                showError = false
            }
        }

        if(showError) {
            // For an all-empty chart the only colours are the parsed ones plus light gray.
            colors.add(Color.LTGRAY)
        } else {
            // Extra palette colours come after the per-slice ones; colours are used by slice
            // index, so with two slices only the first two show.
            for (c in ColorTemplate.JOYFUL_COLORS) colors.add(c)
            for (c in ColorTemplate.COLORFUL_COLORS) colors.add(c)
            colors.add(ColorTemplate.getHoloBlue())
        }

        val dataSet = PieDataSet(yValues, "")
        dataSet.sliceSpace = 2f
        dataSet.selectionShift = 5f
        dataSet.colors = colors
        val data: PieData = PieData(xValues, dataSet)
        data.setValueFormatter(MyValueFormatter())

        data.setValueTextSize(valueTextSize)
        data.setValueTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        data.setValueTextColor(Color.GRAY)
        // Values are drawn by default and hidden only for the all-empty case below, where every
        // percentage would be meaningless.
        data.setDrawValues(true)
        if(showError) {
            data.setDrawValues(false)
        }

        mChart.setData(data)
        // The drawText flag only toggles the slice labels; the legend stays on either way.
        mChart.setDrawSliceText(drawText)

        // undo all highlights
        mChart.highlightValues(null)
        // Forces a redraw so the new data appears at once.
        mChart.invalidate()
    }

    /**
     * Formats the percent slice values as whole numbers followed by "%", and returns an empty
     * string for zero slices so they get no label.
     */
    inner class MyValueFormatter : ValueFormatter {
        private val mFormat: DecimalFormat

        init {
            // The pattern keeps no decimals and groups thousands, so 66.6 becomes "67".
            mFormat = DecimalFormat("###,###,##0")
        }

        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
            // Zero and negative values return "" so an empty slice draws no "0%" text.
            if(value.toDouble() > 0) {
                return mFormat.format(value.toDouble()) + "%"
            }
            return ""
        }
    }

    /**
     * Shows "header : body" as a long snackbar anchored to the myparent layout; it is the single
     * path for every status and error message.
     */
    private fun pushSnack(header : String, body : String) {
        val snackbar = Snackbar.make(findViewById<LinearLayout>(R.id.myparent),header + " : " + body ,Snackbar.LENGTH_LONG)
        snackbar.show()
    }
}
