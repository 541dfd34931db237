/*
 * Shows the detail of one marine logistics route. onCreate reads a route id from the launching
 * intent and calls loadReport, which fetches a JSON report over HTTP and passes it to
 * wsLoadReport. wsLoadReport fills the header buttons, a ListView of lighter work steps through
 * AdapterStepList, and a flow-wrapped RecyclerView of step group labels through
 * RecyclerAdapterStepGroupLabel. The hideEmptyStep flag is shared state: the checkbox sets it, and
 * the inner list adapter reads it each time it builds a row. The refresh button runs the same load
 * again, and every error is shown as a snackbar through pushSnack.
 */
package com.aa1993.network1993.ips_mib

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.aa1993.network1993.ips_mib.data.ModelStepGroupLabel
import com.aa1993.network1993.ips_mib.data.ModelStepItem
import com.aa1993.network1993.ips_mib.data.ModelStepValue
import com.google.android.flexbox.FlexboxLayout
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import cz.msebera.android.httpclient.Header

import org.json.JSONException
import org.json.JSONObject

class LogisticMarineDetail : AppCompatActivity() {

    /**
     * Starts empty. loadReport sends no request while this is empty, so it must be set from the
     * intent before the first load.
     */
    private var RouteID: String = ""

    /**
     * Declared inner so rows can read the activity's hideEmptyStep. originalList is never changed.
     * filteredList starts as that same list and is replaced only by filter results.
     */
    inner class AdapterStepList(private val mContext: Context, @param:LayoutRes private val mResource: Int, private val originalList: List<ModelStepItem>) : ArrayAdapter<ModelStepItem>(mContext, mResource, originalList), Filterable {

        private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
        /**
         * getCount, getItem and createItemView all index this list, so adapter positions always
         * refer to the filtered view and not to originalList.
         */
        private var filteredList = originalList
        private val mFilter = ItemFilter()

        override fun getCount(): Int {
            return filteredList.size
        }

        override fun getItem(position: Int): ModelStepItem? {
            return filteredList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getFilter(): Filter {
            return mFilter
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createItemView(position, convertView, parent)
        }

        /**
         * Inflates a fresh row on every call and ignores convertView. Because of this, the tag
         * views added to the flex layout below never pile up on a reused row.
         */
        private fun createItemView(position: Int, convertView: View?, parent: ViewGroup): View {

            val rowData = mInflater.inflate(mResource, parent, false)

            lateinit var textClass: TextView
            lateinit var layoutFlexStepValue: FlexboxLayout
            lateinit var layoutRow: LinearLayout
            lateinit var layoutStepItem: LinearLayout

            run {
                layoutRow = rowData.findViewById<View>(R.id.layoutRow) as LinearLayout
                textClass = rowData.findViewById<View>(R.id.textViewStepName) as TextView
                layoutStepItem = rowData.findViewById<View>(R.id.layoutStepItem) as LinearLayout
            }

            val imageArrowDown = rowData.findViewById<ImageView>(R.id.imageArrowDown)

            val item = filteredList[position]

            textClass.text = item.StepName

            // An empty stepValue means the step has no entries. With hideEmptyStep set, the row is
            // collapsed to GONE but still keeps its position in the adapter. Without it, the row
            // stays visible with a fixed background so it stands apart from filled steps.
            if(item.StepValue == "") {
                if (hideEmptyStep) {
                    layoutRow.visibility = View.GONE
                } else {
                    layoutRow.visibility = View.VISIBLE
                    (layoutStepItem.background.mutate() as GradientDrawable).setColor(Color.parseColor("#EEBBBBBB"))
                }
            } else {
                // Filled steps always get their own fixed background, so a row that was greyed
                // before turns back when it gains values.
                layoutRow.visibility = View.VISIBLE
                (layoutStepItem.background.mutate() as GradientDrawable).setColor(Color.parseColor("#EFFFFFFF"))

                // Looked up only in this branch, because only filled steps add tags to it.
                layoutFlexStepValue = rowData.findViewById<View>(R.id.layoutFlexStepValue) as FlexboxLayout
                val listStepValue = ArrayList<ModelStepValue>()

                // Step values are "~"-separated entries of "name;backgroundColor;textColor"
                for(l in 0 until item.StepValue.split("~").size) {
                    // Each "~" piece is split on ";". For example, "A;#FF0000;#00FF00~B;#0000FF"
                    // gives two entries. "A" has three parts, so both of its colors are checked by
                    // isColor. "B" has two parts, so it falls to the next branch, its color is
                    // dropped, and it gets the default text and background.
                    val listData = item.StepValue.split("~")[l].split(";")
                    // Only an entry with exactly three parts keeps its own colors, and each color
                    // falls back to its default on its own if Color.parseColor rejects it.
                    if(listData.size == 3) {
                        listStepValue.add(
                                ModelStepValue(l.toString(), listData[0], isColor(listData[1], "#111111"), isColor(listData[2], "#EEEEEE"))
                        )
                    } else if(listData.size >= 1) {
                        listStepValue.add(
                                ModelStepValue(l.toString(), listData[0], "#111111", "#EEEEEE")
                        )
                    } else {
                        listStepValue.add(
                                ModelStepValue(l.toString(), "Invalid", "#111111", "#EEEEEE")
                        )
                    }
                }

                if(listStepValue.size > 0) {
                    for(l: ModelStepValue in listStepValue) {
                        val textView = TextView(mContext)
                        textView.text = l.Name
                        textView.setTextColor(Color.parseColor(l.ColorText))
                        textView.background = ContextCompat.getDrawable(mContext, R.drawable.tags_rounded_corners)?.mutate()
                        (textView.background as GradientDrawable).setColor(Color.parseColor(l.Color))
                        // One 5 dp value, turned into pixels, is used for the left and bottom
                        // margins and for the left and right padding, so tags keep even gaps when
                        // the flexbox wraps them onto new lines.
                        val spacingInPixels = MyUtilities.ConvertDPtoPX(mContext, 5)
                        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        params.setMargins(spacingInPixels, 0, 0, spacingInPixels)
                        textView.layoutParams = params
                        textView.setPadding(spacingInPixels, 0, spacingInPixels, 0)
                        layoutFlexStepValue.addView(textView)
                    }
                }
            }

            // isLast is set by wsLoadReport only for the final row of the table. Hiding the arrow
            // there keeps the step chain from pointing past its last step.
            if(item.isLast) {
                imageArrowDown.visibility = View.GONE
            } else {
                imageArrowDown.visibility = View.VISIBLE
            }

            return rowData
        }

        /**
         * Returns myCol unchanged if Color.parseColor accepts it, and otherwise returns defVal,
         * also for an empty string, on which parseColor throws an index exception.
         */
        private fun isColor(myCol : String?, defVal: String): String {
            try {
                Color.parseColor(myCol)
                return myCol.toString()
            } catch (e: RuntimeException) {
                return defVal
            }
        }

        private inner class ItemFilter : Filter() {

            /**
             * Matches stepName against the constraint as a case-insensitive substring. It always
             * scans originalList, so typing a new constraint does not narrow the previous result.
             * An empty constraint matches every item, because every string contains "".
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val filterString = constraint.toString().toLowerCase()
                val results = FilterResults()
                // The list is read as given. The result is a new ArrayList, so originalList is
                // never changed by filtering.
                val list = originalList

                val itemCount = list.size
                val filterList = ArrayList<ModelStepItem>(itemCount)

                var filterableString: String

                for (i in 0 until itemCount) {
                    val filterableList = list[i]
                    filterableString = filterableList.StepName
                    if (filterableString.toLowerCase().contains(filterString)) {
                        filterList.add(filterableList)
                    }
                }

                results.values = filterList
                results.count = filterList.size

                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Swapping the list and then calling notifyDataSetChanged makes the ListView ask
                // again for count and views based on the new matches.
                filteredList = results.values as ArrayList<ModelStepItem>
                notifyDataSetChanged()
            }

        }

    }

    /**
     * Binds group labels, each with a name and a color, to a bullet icon and a text label. The
     * list is kept as passed and never changed by this adapter.
     */
    inner class RecyclerAdapterStepGroupLabel(private val context: Context, list: List<ModelStepGroupLabel>, @LayoutRes private val mResource: Int) : RecyclerView.Adapter<RecyclerAdapterStepGroupLabel.ViewHolder>() {
        private val dataList: List<ModelStepGroupLabel> = list

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var bullet: ImageView = itemView.findViewById<View>(R.id.bulletIcon) as ImageView
            var label: TextView = itemView.findViewById<View>(R.id.textViewLabelName) as TextView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapterStepGroupLabel.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(mResource, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerAdapterStepGroupLabel.ViewHolder, position: Int) {

            val item = holder.itemView

            // The model item is stored on the row view, so code that holds only the view can get
            // back the label it shows.
            item.tag = dataList[position]

            val currentItem = dataList[position]
            holder.label.text = currentItem.Name

            // Color.parseColor runs before either setter, so a bad or missing color string leaves
            // both the text and the bullet unchanged, and the exception is swallowed.
            try {
                holder.label.setTextColor(Color.parseColor(currentItem.Color))
                (holder.bullet.background as GradientDrawable).setColor(Color.parseColor(currentItem.Color))
            } catch(e : Exception) {
            }
        }

        override fun getItemCount(): Int = dataList.size
    }

    private var adapter_StepGroupLabel: RecyclerAdapterStepGroupLabel? = null
    private var adapter_BoatList: AdapterStepList? = null
    private var adapter_LighterList: AdapterStepList? = null
    /**
     * Read by every AdapterStepList row when it is built. Changing it has no visible effect until
     * the adapters are notified, which toggleHideEmptyStep does.
     */
    private var hideEmptyStep = false

    private var arrayListStepGroupLabel: ArrayList<ModelStepGroupLabel>? = null
    private var arrayListBoatSteps: ArrayList<ModelStepItem>? = null
    private var arrayListLighterSteps: ArrayList<ModelStepItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_logistic_marine_detail)

        (findViewById<View>(R.id.buttonSummaryPontoon).background as GradientDrawable).setColor(Color.parseColor("#3562BA"));
        (findViewById<View>(R.id.buttonSummaryBoat).background as GradientDrawable).setColor(Color.parseColor("#3562BA"));

        // Shows a loading message first, then runs the same request as onCreate. The result
        // replaces the list contents through wsLoadReport.
        findViewById<ImageButton>(R.id.buttonRefresh).setOnClickListener {
            pushSnack("Loading", "Report")
            loadReport()
        }

        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }

        // Only the checked state is used. The label text of this checkbox comes from the server in
        // Table0.
        findViewById<CheckBox>(R.id.checkBoxHideEmptyStep).setOnCheckedChangeListener { buttonView, isChecked ->
            toggleHideEmptyStep(isChecked)
        }

        // The route id comes from the launching intent under the key "RouteId". It must be set
        // before loadReport, which runs right after; without the extra it stays empty.
        RouteID = intent.getStringExtra("RouteId") ?: ""

        loadReport()
    }

    private fun loadReport() {

        // With no route id, the request is skipped and only an error snackbar appears.
        if(RouteID != "") {

            val myUrl = getString(R.string.hostWSName) + "/ws/api/LogisticShip/MIS_Logistic_Marine_Detail2/?" +
                        "Route=$RouteID" +
                        "&AgentId=YOUR_AGENT_ID" +
                        "&AgentCode=YOUR_AGENT_CODE"

            Log.d("HTTP Created", myUrl)

            // The response handler is created on the main thread, so loopj delivers its callbacks
            // there. That lets wsLoadReport update views directly.
            AsyncHttpClient().get(myUrl, object : JsonHttpResponseHandler() {
                override fun onStart() {
                    super.onStart()
                }

                override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
                    super.onSuccess(statusCode, headers, response)

                    Log.d("HTTP Completed", response.toString())
                    // The parsed JSONObject is turned back into text because wsLoadReport takes a
                    // string and parses it again itself.
                    wsLoadReport(response.toString())
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                    super.onFailure(statusCode, headers, responseString, throwable)
                    pushSnack("HTTP Failed", responseString!!)
                    Log.d("HTTP Failed", responseString)
                }

                // No connection, a timeout or a JSON error body come here instead.
                override fun onFailure(statusCode: Int, headers: Array<out Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                    super.onFailure(statusCode, headers, throwable, errorResponse)
                    pushSnack("HTTP Failed", (errorResponse ?: throwable).toString())
                }
            })

        } else {
            pushSnack("Error", "Route ID not found")
        }

    }

    /**
     * Expects ResultTable[0].Result to equal "OK" before any table is read. After that, Table0
     * (header), Table1 (lighter steps) and Table3 (group labels) are each handled on their own, so
     * one missing table does not stop the others. Any JSONException, such as a missing key or an
     * empty ResultTable, is only logged, and views filled before the error stay as they are.
     */
    fun wsLoadReport(returnData: String) {
        try {
            val outerJson = JSONObject(returnData)

            if(outerJson.has("ResultTable") && !outerJson.isNull("ResultTable")) {
                // getJSONObject(0) throws JSONException when ResultTable is an empty array. That
                // exception is caught at the end of this method.
                val actionResponse = outerJson.getJSONArray("ResultTable").getJSONObject(0).getString("Result")
                if(actionResponse == "OK") {

                    // A missing Table0 is skipped with no message, unlike Table1 and Table3. Only
                    // a Table0 that is present but empty shows the "Summary Value not found"
                    // snackbar.
                    if(outerJson.has("Table0") && !outerJson.isNull("Table0")) {
                        val detailArray = outerJson.getJSONArray("Table0")
                        if(detailArray != null && detailArray.length() > 0) {
                            val innerJsonObj = detailArray.getJSONObject(0)
                            findViewById<Button>(R.id.buttonDetailHeader).text = innerJsonObj.getString("fixRouteShortName")
                            // An empty or unknown RouteColor leaves the header its default colour.
                            try {
                                (findViewById<Button>(R.id.buttonDetailHeader).background as GradientDrawable)
                                        .setColor(Color.parseColor(innerJsonObj.getString("RouteColor")))
                            } catch(e : RuntimeException) {
                            }
                            findViewById<Button>(R.id.buttonSummaryPontoon).text = innerJsonObj.getString("Lighter")
                            findViewById<Button>(R.id.buttonSummaryBoat).text = innerJsonObj.getString("TugBoat")
                            findViewById<CheckBox>(R.id.checkBoxHideEmptyStep).text = innerJsonObj.getString("HideEmptyStepLabel")
                            findViewById<TextView>(R.id.textViewLastUpdate).text = innerJsonObj.getString("LastUpdate")
                        } else {
                            pushSnack("Error", "Summary Value not found")
                        }
                    }

                    if(outerJson.has("Table1") && !outerJson.isNull("Table1")) {
                        val detailArray = outerJson.getJSONArray("Table1")
                        if(detailArray.length() > 0) {
                            // A new list is built on each load, so a refresh replaces the steps
                            // instead of adding to them.
                            arrayListLighterSteps = ArrayList()
                            for(i in 0 until detailArray.length()) {
                                val innerJsonObj = detailArray.getJSONObject(i)
                                // For example, with 4 rows only index 3 gets isLast true, which
                                // hides the arrow under that row.
                                val isLast = i == (detailArray.length() - 1)
                                val stepItem = ModelStepItem(
                                        innerJsonObj.getString("LkWorkStepId"),
                                        innerJsonObj.getString("WorkStep"),
                                        innerJsonObj.getString("LighterNameList"),
                                        isLast
                                )
                                arrayListLighterSteps!!.add(stepItem)
                            }
                            // A new adapter is built on each load, which also drops any filter
                            // applied to the previous one.
                            adapter_LighterList = AdapterStepList(this@LogisticMarineDetail, R.layout.listview_step_item, arrayListLighterSteps!!)
                            findViewById<ListView>(R.id.listViewLighterSteps).adapter = adapter_LighterList;
                            findViewById<ListView>(R.id.listViewLighterSteps).divider = null
                        }
                    } else {
                        pushSnack("Error", "Lighter Value not found")
                    }

                    if(outerJson.has("Table3") && !outerJson.isNull("Table3")) {
                        val detailArray = outerJson.getJSONArray("Table3")
                        if(detailArray.length() > 0) {
                            arrayListStepGroupLabel = ArrayList()
                            for(i in 0 until detailArray.length()) {
                                val innerJsonObj = detailArray.getJSONObject(i)
                                val isLast = i == detailArray.length() - 1
                                val stepItem = ModelStepGroupLabel(
                                        innerJsonObj.getString("WorkStepGroupID"),
                                        innerJsonObj.getString("WorkStepGroupName"),
                                        innerJsonObj.getString("WorkStepGroupColor")
                                )
                                arrayListStepGroupLabel!!.add(stepItem)
                            }
                            adapter_StepGroupLabel = RecyclerAdapterStepGroupLabel(this@LogisticMarineDetail, arrayListStepGroupLabel!!, R.layout.recycleview_workstep_label_item)
                            LinearLayoutManager(this@LogisticMarineDetail).orientation = LinearLayoutManager.HORIZONTAL
                            // FlowLayoutManager wraps labels onto new lines, aligned to the left.
                            // Auto-measure lets the RecyclerView size itself to the wrapped
                            // content.
                            val flowLayoutManager = FlowLayoutManager()
                            flowLayoutManager.isAutoMeasureEnabled = true
                            flowLayoutManager.setAlignment(Alignment.LEFT)
                            findViewById<RecyclerView>(R.id.recyclerViewStepGroupLabel).layoutManager = flowLayoutManager
                            findViewById<RecyclerView>(R.id.recyclerViewStepGroupLabel).adapter = adapter_StepGroupLabel
                        } else {
                            findViewById<RecyclerView>(R.id.recyclerViewStepGroupLabel).visibility = View.GONE
                        }
                    } else {
                        pushSnack("Error", "Step Group Label not found")
                    }


                } else {
                    // When Result is not "OK", the server's Error text from the same first row is
                    // shown.
                    if(outerJson.has("ResultTable") && !outerJson.isNull("ResultTable")) {
                        val actionError = outerJson.getJSONArray("ResultTable").getJSONObject(0).getString("Error")
                        pushSnack("Error", actionError)
                    } else {
                        pushSnack("Error", "No Return")
                    }
                }
            } else {
                pushSnack("Error", "No Return")
            }
        } catch (e: JSONException) {
            Log.d("GetRouteList", "JSON Error : " + e.message)
        }
    }

    /**
     * notifyDataSetChanged makes each ListView call getView again, and createItemView then reads
     * the new flag. Adapters that are still null are skipped by the safe calls.
     */
    private fun toggleHideEmptyStep(isCheck: Boolean) {
        hideEmptyStep = isCheck
        adapter_LighterList?.notifyDataSetChanged()
        adapter_BoatList?.notifyDataSetChanged()
    }

    /**
     * Anchored on the view with id myparent, and shown as "header : msg". Long duration is the
     * default.
     */
    private fun pushSnack(header: String, msg: String, duration: Int = Snackbar.LENGTH_LONG) {
        val snack = Snackbar.make(findViewById(R.id.myparent), "$header : $msg", duration)
        snack.show()
    }
}
