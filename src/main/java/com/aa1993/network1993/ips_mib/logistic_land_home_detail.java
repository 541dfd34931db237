/*
 * Shows per-truck KPI figures for one route over a single day or a whole month, fetched from a web
 * service, and lets the user change the route, the date range and the KPI targets. onCreate reads
 * the route id from the intent, stores today as both start and end in session, runs the first
 * query and wires the buttons; each button or dialog updates the session date or route values and
 * then reruns a query. Two query methods post the same parameters to the same endpoint: the first
 * fills MyArrList and also reloads the route choices in session, while the second fills MyArrList2
 * and leaves those choices alone. Each list backs its own BaseAdapter, which formats the amounts
 * and colours them. All requests share the PD progress dialog and a countdown timer that closes
 * it, and responses are parsed only while isActive is true, between onResume and onPause.
 */
package com.aa1993.network1993.ips_mib;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa1993.network1993.ips_mib.listener.DateMonthDialogListener;
import com.aa1993.network1993.ips_mib.listener.OnCancelMonthDialogListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class logistic_land_home_detail extends AppCompatActivity {
	private static final String TAG = logistic_land_home_detail.class.getSimpleName() + "_debug";
	/**
	 * Progress dialog shared by every request in this activity; each request's onStart replaces
	 * it, and success, failure or the countdown timer dismisses whichever dialog is current at
	 * that moment.
	 */
	ProgressDialog PD;     
	/**
	 * Holds the countdown timer started by the most recent request; each onStart assigns a new
	 * one.
	 */
	CountDownTimer mCount1;
	/**
	 * True between onResume and onPause; response handlers parse data and show failure toasts only
	 * while it is true.
	 */
	boolean isActive = false;
	Handler mHandler = new Handler();
	/**
	 * Rows for ImageAdapterLogisitcLand, rebuilt by GetViewHeadEnginStatusByDestination; each map
	 * is one truck with keys such as CarNo, KPI_Amount1..4, KPI1..4, KPI1_Color..KPI3_Color and
	 * statusColor.
	 */
	ArrayList<HashMap<String, String>> MyArrList;
	/**
	 * Rows for ImageAdapterLogisitcLand2, rebuilt by GetViewHeadEnginStatusByDestination2 with the
	 * same keys as MyArrList.
	 */
	ArrayList<HashMap<String, String>> MyArrList2;


	private String DateStart_str;
	private String DateEnd_str;
	private int MainID;
	private int SubID;


	/**
	 * Default date for the day picker, reset to today each time the Day button is clicked.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	TextView txtDestinationMain;
	TextView txtDestinationSub;
	String DestinationMain_str = "";	
	String DestinationSub_str = "";	
	
    /**
     * Static, so it is shared by every instance; every countdown timer checks it before dismissing
     * the progress dialog.
     */
    static boolean active = true;


	/**
	 * Sets up the toolbar, seeds session with today's date, the Day report type and the route id
	 * from the intent, starts the first query, and attaches listeners for the Month and Day
	 * pickers, the route label, the four KPI headers and the search button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistic_land_home_detail); // load layout
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Logistic Land Detail"+ " ("+ session.LogisticStatusName +")");
		toolbar.setSubtitle("By Network & Telecom");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        
		// Today's date is formatted several ways from one Calendar, so the stored start and end,
		// the year, the month and the update label all agree.
		final Calendar c = Calendar.getInstance();
		String StartDateStr = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		String Year =  new SimpleDateFormat("yyyy").format(c.getTime());
		String Month =  new SimpleDateFormat("MM").format(c.getTime());
		String UpdateTimeStr = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(c.getTime());	
		// Start and end are both today, so the default range covers a single day; the pickers, the
		// route dialog and the search button later read and overwrite these session values.
		session.StartDateStr = StartDateStr;	
		session.EndDateStr = StartDateStr;
		
		Intent intent = getIntent();
        String LandReportType1 = "";
        String LandDestinationMainId = intent.getStringExtra("LandDestinationMainId");
        String LandDestinationMainName = intent.getStringExtra("LandDestinationMainName");
        // The report type is forced to Day here, so the Month tests below take their Day path at
        // creation time.
        session.LogisticReportType = "Day";
        // YearMonth_Str is kept as year and two-digit month joined by a slash.
        session.YearMonth_Str = Year+"/"+Month;
        session.DestinationMainId = LandDestinationMainId;

        Log.d(TAG,"LogisticReportType="+LandReportType1);  		            
        Log.d(TAG,"DestinationMainId="+LandDestinationMainId);
        Log.d(TAG,",DestinationSubIdDown="+"");

        // An empty route id shows a long toast and skips the first query; the buttons below still
        // get their listeners.
        if(LandDestinationMainId.equals("")){
			Toast.makeText(logistic_land_home_detail.this, "กรุณาเลือกเส้นทาง", Toast.LENGTH_LONG).show();

        }else{
        	// This is a local TextView; the activity field with the same name is a separate
        	// variable and is not assigned here.
        	final TextView txtDestinationMain = (TextView) findViewById(R.id.txtDestinationMain);    	        		
        	txtDestinationMain.setText(LandDestinationMainName);
        	
            // Month mode would query from the first of the current month (Year+Month+"01") up to
            // today; Day mode queries today to today.
            if(session.LogisticReportType.equals("Month")){
            	GetViewHeadEnginStatusByDestination(Year+Month+"01", StartDateStr,session.LogisticStatusName, LandDestinationMainId);
            }else{
            	GetViewHeadEnginStatusByDestination(StartDateStr, StartDateStr,session.LogisticStatusName, LandDestinationMainId);
            }
        }
          

        final Button buttonMonth = (Button) findViewById(R.id.buttonMonth);
        final Button buttonDay = (Button) findViewById(R.id.buttonDay);   
        
        // Highlights the button that matches the report type by giving it the active drawable and
        // colour and giving the other button the inactive ones; any value other than Month or Day
        // falls back to the Month look.
        if(session.LogisticReportType.equals("Month")){
        	buttonMonth.setBackground(getResources().getDrawable(R.drawable.buttonin_a));
    	    buttonMonth.setTextColor(getResources().getColor(R.color.buttonactive));  
        	buttonDay.setBackground(getResources().getDrawable(R.drawable.buttonout_i));
    	    buttonDay.setTextColor(getResources().getColor(R.color.butoninactive));  
        	
        }else if(session.LogisticReportType.equals("Day")){
        	buttonMonth.setBackground(getResources().getDrawable(R.drawable.buttonin_i));
    	    buttonMonth.setTextColor(getResources().getColor(R.color.butoninactive));  
        	buttonDay.setBackground(getResources().getDrawable(R.drawable.buttonout_a));
    	    buttonDay.setTextColor(getResources().getColor(R.color.buttonactive));        	
        }  else{
        	buttonMonth.setBackground(getResources().getDrawable(R.drawable.buttonin_a));
    	    buttonMonth.setTextColor(getResources().getColor(R.color.buttonactive));  
        	buttonDay.setBackground(getResources().getDrawable(R.drawable.buttonout_i));
    	    buttonDay.setTextColor(getResources().getColor(R.color.butoninactive));  
        }
        
        // Clicking Month sets the report type first and then opens the month picker. The styling
        // below runs at once, before a month is chosen, so cancelling the picker still leaves
        // Month highlighted and selected.
        buttonMonth.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
            	session.LogisticReportType = "Month";		        
				new RackMonthPicker(logistic_land_home_detail.this).setLocale(Locale.ENGLISH)
						.setPositiveButton(new DateMonthDialogListener()
						{
							@Override
							public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel)
							{
								// The month is used as 1-based here (month-1), so the picker has
								// to deliver 1 for January.
								String month_name = new String[]{"January", "February", "March", "April", "May", "June", "July",
										"August", "September", "October", "November", "December"}[month-1];
								
								// Two-digit month, e.g. 3 becomes "03", so StartDateStr ends up as
								// year, month and "01".
								String new_month = new DecimalFormat("00").format(month);
								// These locals shadow the activity's mYear, mMonth and mDay
								// fields, which stay unchanged here.
								int mYear = year;
								int mMonth = month;
								int mDay = 0;				

								// day 0 of the following month is the last day of the picked month
								Date lastDay = new GregorianCalendar(mYear, mMonth, mDay).getTime();
								final String MyDatePattern = "yyyyMMdd";
								SimpleDateFormat sdf = new SimpleDateFormat(MyDatePattern);
								
								final TextView txtUpdate = findViewById(R.id.txtUpdate);	
								// Replaces the "Updated:" label with the chosen period, shown as
								// "[ Month Year ]".
								txtUpdate.setText("[ "+month_name+" "+mYear+" ]");
								
								session.StartDateStr = ""+mYear+new_month+"01";
								// GregorianCalendar takes a 0-based month, so the 1-based month
								// names the following month, and day 0 rolls back one day: month 2
								// gives the last day of February, ending in 28 or 29, while month
								// 12 rolls into the next year's January and back to 31 December.
								session.EndDateStr = sdf.format(lastDay);
								
								// The second query variant is used, so the route choices stored in
								// session are not reloaded.
								GetViewHeadEnginStatusByDestination2(session.StartDateStr,sdf.format(lastDay), session.LogisticStatusName, session.DestinationMainId);
								
							}
						})
						.setNegativeButton(new OnCancelMonthDialogListener()
						{
							@Override
							public void onCancel(AlertDialog dialog)
							{
								dialog.cancel();
							}
						})
						.show();
            	
            	buttonMonth.setBackground(getResources().getDrawable(R.drawable.buttonin_a));
        	    buttonMonth.setTextColor(getResources().getColor(R.color.buttonactive));  
            	buttonDay.setBackground(getResources().getDrawable(R.drawable.buttonout_i));
        	    buttonDay.setTextColor(getResources().getColor(R.color.butoninactive));  
			}

        });           
        
        // Clicking Day switches the report type and the styling at once, then opens a date picker
        // that opens on today.
        buttonDay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
            	session.LogisticReportType = "Day";    
            	buttonMonth.setBackground(getResources().getDrawable(R.drawable.buttonin_i));
        	    buttonMonth.setTextColor(getResources().getColor(R.color.butoninactive));  
            	buttonDay.setBackground(getResources().getDrawable(R.drawable.buttonout_a));
        	    buttonDay.setTextColor(getResources().getColor(R.color.buttonactive));  

        		// The fields are refreshed on each click so the picker always starts on the
        		// current date.
        		final Calendar c = Calendar.getInstance();
        		mYear = c.get(Calendar.YEAR);
        		mMonth = c.get(Calendar.MONTH);
        		mDay = c.get(Calendar.DAY_OF_MONTH);	        		
				DatePickerDialog dp = new DatePickerDialog(logistic_land_home_detail.this, new DatePickerDialog.OnDateSetListener() {				
					@Override
		            public void onDateSet(DatePicker view, int year, int month1, int dayOfMonth) {
						// DatePickerDialog reports a 0-based month, so the name array is indexed
						// directly and month1+1 is used for the digits.
						String month_name = new String[]{"January", "February", "March", "April", "May", "June", "July",
								"August", "September", "October", "November", "December"}[month1];
						DecimalFormat formatterZero = new DecimalFormat("00");
						String newDate = formatterZero.format(dayOfMonth);					
						String newMonth = formatterZero.format(month1+1);		
						// Example: month1 4 and dayOfMonth 7 give the year followed by "05" and
						// "07"; the same string becomes both start and end, a one-day range.
						DateStart_str = year+newMonth+newDate;
						final TextView txtUpdate = findViewById(R.id.txtUpdate);	
						txtUpdate.setText(newDate+" "+month_name+" "+year);
						session.StartDateStr = DateStart_str;
						session.EndDateStr = DateStart_str;
						// Uses the second query variant, which leaves the route choices in session
						// untouched.
						GetViewHeadEnginStatusByDestination2(session.StartDateStr,DateStart_str, session.LogisticStatusName, session.DestinationMainId);
		            }
				}, mYear, mMonth, mDay);		        				 
				dp.show();
			}

        });            
        

        TextView txtDestinationSub = (TextView) findViewById(R.id.txtDestinationSub);
        // Tapping the sub-destination label opens the route list built by the most recent call to
        // the first query variant.
        txtDestinationSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
                Log.d(TAG,",DestinationMainId="+session.DestinationMainId);
                Log.d(TAG,",DestinationSubIdDown="+session.DestinationSubIdDown);
                createDestinationMainData();

            }
        });      
 	       
        
        // Each KPI header opens the target-edit dialog with its own type string ("tripkpi",
        // "distancekpi", "tonkpi", "matchkpi"), and the clicked TextView is passed along so the
        // saved value can be written into it.
        final TextView txtKpi1 =  findViewById(R.id.txtKpi1);	  
        txtKpi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
            	
                UpdateKpiByEmployee("tripkpi",txtKpi1); 

            }
        });     
        
        final TextView txtKpi2 =  findViewById(R.id.txtKpi2);	  
        txtKpi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                UpdateKpiByEmployee("distancekpi",txtKpi2); 

            }
        });           

        final TextView txtKpi3 =  findViewById(R.id.txtKpi3);	  
        txtKpi3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
            	
                UpdateKpiByEmployee("tonkpi",txtKpi3); 

            }
        });   
        
        final TextView txtKpi4 =  findViewById(R.id.txtKpi4);	  
        txtKpi4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
            	
                UpdateKpiByEmployee("matchkpi",txtKpi4); 

            }
        });           
 	       
       
        // The label starts with the load time and is later overwritten by the chosen day or month.
        final TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);	        
        txtUpdate.setText("Updated:"+UpdateTimeStr);	
        
        final ImageButton buttonSearch1 = findViewById(R.id.buttonSearch1); // search button
        buttonSearch1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	
            	// All four session values must be non-empty. The search uses the first query
            	// variant, which also reloads the route choices.
            	if(!session.StartDateStr.equals("") &&
            			!session.EndDateStr.equals("") && 
            			!session.LogisticStatusName.equals("") &&
            			!session.DestinationMainId.equals("")){   
            		GetViewHeadEnginStatusByDestination(session.StartDateStr, session.EndDateStr, session.LogisticStatusName, session.DestinationMainId);

            	}else{
    				Toast.makeText(logistic_land_home_detail.this, "กรุณาเลือกเส้นทาง", Toast.LENGTH_LONG).show();
            	}

            }
        });
	}
	
	
    /**
     * Shows a dialog with one text field for a new KPI value of the given type. On OK, empty or
     * non-numeric input gets an alert; otherwise the value, the current route id and the employee
     * id go to GetUpdateKpiByEmployee, which later writes the value into txtKpi.
     */
    private void UpdateKpiByEmployee(String KpiType,TextView txtKpi) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(logistic_land_home_detail.this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_logistic_update_kpi,
                (ViewGroup) findViewById(R.id.layout_root));

        final EditText txtKpiValue = (EditText) layout.findViewById(R.id.txtKpiValue);
        txtKpiValue.requestFocus();
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle("KPI รอบ/วัน Update");

        builder.setView(layout);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	if(txtKpiValue.getText().toString().equals("")){
  	                  AlertDialog.Builder builder = new AlertDialog.Builder(logistic_land_home_detail.this);
  	                  builder.setTitle("Alert");
  	                  builder.setMessage("Error:Kpi Value is empty.");
  	                  builder.setCancelable(true);
  	                  builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
  	        	       	 public void onClick(DialogInterface dialog, int which) {
  	        	       		 dialog.cancel();
  	        	       	 }
  	        	      });	                        	                         
  	                  AlertDialog alertDialog = builder.create();
  	                  alertDialog.show();            		

            	}else{
  	                  try{
  	                        String KpiString =txtKpiValue.getText().toString();   
  	                        // isNumeric accepts an optional minus sign and an optional decimal
  	                        // part: "12" and "-3.5" pass, while "1.", ".5", "+4" and "1,000" fail.
  	                        boolean blnResult = isNumeric(KpiString);
  	                        
  	                        if(!blnResult){
  	      	                  AlertDialog.Builder builder = new AlertDialog.Builder(logistic_land_home_detail.this);
  	      	                  builder.setTitle("Alert");
  	      	                  builder.setMessage("Error: Kpi Value is not digit.");
  	      	                  builder.setCancelable(true);
  	      	                  builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
  	      	        	       	 public void onClick(DialogInterface dialog, int which) {
  	      	        	       		 dialog.cancel();
  	      	        	       	 }
  	      	        	      });	                        	                         
  	      	                  AlertDialog alertDialog = builder.create();
  	      	                  alertDialog.show(); 
  	                        }else{
  	                        	// The route id sent is session.DestinationMainId, which the route
  	                        	// dialog may have changed since onCreate.
  	                        	GetUpdateKpiByEmployee(KpiType,session.DestinationMainId, session.EmpId, KpiString, txtKpi); 
  	                  	        dialog.dismiss();  
  	                        }         
  	                         
  	              	} catch (Exception e) {
  	              		Toast.makeText(logistic_land_home_detail.this, "Error:"+e.getMessage(), Toast.LENGTH_SHORT).show();
  	      	            e.getStackTrace();
  	      	          }
            	}
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Shows a dialog that lists session.DestinationMainDataShow. A tap looks up the entry at the
     * same position in session.DestinationMainData, so both lists must hold the same items in the
     * same order, as the first query variant builds them. The chosen id becomes the current route,
     * the sub-route id is cleared and data is reloaded with the second query variant.
     */
    private void createDestinationMainData() {

        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, session.DestinationMainDataShow);
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Please select item:");
        dialog.setContentView(R.layout.dialog_1);
        ImageButton cancelBtn = (ImageButton) dialog.findViewById(R.id.ib);
        final ListView lv = (ListView) dialog.findViewById(R.id.lv);
        lv.setAdapter(adapter2);
        // when list view item is clicked
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            TextView et;
            // listener method
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long rowid) {
                // The tap is acted on only while the dialog is showing; a tap after dismissal does
                // nothing.
                if (dialog.isShowing()) {
                    String value = (String) parent.getItemAtPosition(position);
                    MenuListItem item = session.DestinationMainData.get(position);
                    // The item id must parse as an int, or Integer.valueOf throws
                    // NumberFormatException; it is turned back into a string before it is stored
                    // in session.
                    int MainId = Integer.valueOf(item.getId());
                    String MainName = item.getName();

                    Log.d("DestinationMain_str", MainName);
                    final TextView txtDestinationSub = (TextView) findViewById(R.id.txtDestinationSub);
                    // The label shows the route name, while session keeps only the id.
                    txtDestinationSub.setText(MainName);
                    	session.DestinationMainId =  String.valueOf(MainId);
                    	session.DestinationSubIdDown =  "";
                    Log.d("DestinationMainId", session.DestinationMainId);
                    GetViewHeadEnginStatusByDestination2(session.StartDateStr,session.EndDateStr, session.LogisticStatusName, session.DestinationMainId);
                    dialog.dismiss();

                }
            }

            // Stores the given TextView in et and returns this listener, so the anonymous class
            // can take a value while it is passed inline to setOnItemClickListener.
            private AdapterView.OnItemClickListener init(TextView et) {
                this.et = et;
                return this;
            }
        }.init(txtDestinationMain));
        // when cancel button clicked
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Width is set to MATCH_PARENT on a copy of the window attributes, which is applied after
        // show() so the displayed window picks it up.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    
    /**
     * True only when the whole string is an optional "-", one or more digits, and an optional "."
     * followed by digits; matches() needs the full string to fit, so "7a" fails. A null str throws
     * NullPointerException.
     */
    public static boolean isNumeric(String str)
    {
      return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }
	/**
	 * Posts the date range, status name and route id to GetKpiByDestination. On an OK result it
	 * rebuilds MyArrList from KpiByDestination, fills the header labels from the first row, binds
	 * ImageAdapterLogisitcLand, sizes the list, and then reloads the route choices in session from
	 * DestinationSub. It is called at start and by the search button.
	 */
	protected void GetViewHeadEnginStatusByDestination(String dateStart, String dateEnd, String type, String idSubRoute) {	
		
		String hostwebservice = getResources().getString(R.string.hostWSName);
		String agentid = getResources().getString(R.string.agentid);
		String agentcode = getResources().getString(R.string.agentcode);

		// The four values go both into the URL query string and into the posted form parameters.
		String url = hostwebservice + "/wsltms/api/MisLand/GetKpiByDestination/";
		url = url + "?dateStart="+dateStart;
		url = url + "&dateEnd="+dateEnd;
		url = url + "&type="+type;
		url = url + "&idSubRoute="+idSubRoute;
		final String requestUrl = url;

		RequestParams params = new RequestParams();
		params.put("dateStart", dateStart);
		params.put("dateEnd", dateEnd);
		params.put("type", type);
		params.put("idSubRoute", idSubRoute);


		AsyncHttpClient client = new AsyncHttpClient();
		// Up to 2 retries per request, with 45 s given as the retry setting's timeout; setTimeout
		// above sets the connection timeouts.
		client.setTimeout(45000); // 45 seconds
        		client.setMaxRetriesAndTimeout(2, 45000);

		// The session language is sent in a "locale" header.
		client.addHeader("locale", session.lang);

        client.post(requestUrl, params, new JsonHttpResponseHandler() {


			@Override
			public void onStart() {
				// called before request is started
				super.onStart();
				if(isActive){
					Log.d(TAG,"URL="+requestUrl);
				}
				// Each request puts a new progress dialog in PD. The 45 s timer matches the client
				// timeout and dismisses the dialog if it is still showing, which also covers the
				// paths below that skip PD.dismiss().
				PD = ProgressDialog.show(logistic_land_home_detail.this, "MIS", "Connecting server....");
				mCount1 = new CountDownTimer(45000, 1000) {
					public void onTick(long millisUntilFinished) {
						// not use
					}
					public void onFinish() {
						if(active&& PD!=null && PD.isShowing()){
							PD.dismiss();
						}
					}
				}.start();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// called when response HTTP status is "200 OK"
				super.onSuccess(statusCode, headers, response);
				Log.d(TAG,"HTTP Success 1");
				// While the activity is paused, the body is not parsed and PD is left open until
				// the timer closes it.
				if(isActive){
					Log.d(TAG,"HTTP Success 2");
					try {                        	
						JSONObject json = new JSONObject(response.toString());

						// Only result "OK" is parsed; any other value shows resultErrMessage. A
						// missing key throws JSONException, which is caught below and skips
						// PD.dismiss().
						if (json.getString("result").equals("OK")){
							JSONArray jsonArray = json.getJSONArray("KpiByDestination");
							JSONArray jsonArray2 = json.getJSONArray("DestinationSub");
							// Non-empty result: one map per truck, where No is the 1-based row
							// index, so the third element gets "3".
							if(jsonArray.length()>0){
								MyArrList = new ArrayList<HashMap<String, String>>();  
								Integer Totalrow = jsonArray.length();
								String Total_str = Integer.toString(Totalrow);
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// Pulling items from the array
									String MainName_str = jsonObject.getString("routeMain");
									String SubName_str = jsonObject.getString("RouteSub");
									String CarNo_str = jsonObject.getString("truckName");
									String KPI_Amount1_str = jsonObject.getString("tripAmount");
									String KPI_Amount2_str = jsonObject.getString("distanceAmount");
									String KPI_Amount3_str = jsonObject.getString("tonAmount");
									String KPI_Amount4_str = jsonObject.getString("matchPct");
									String KPI1_str = jsonObject.getString("tripKpi");
									String KPI2_str = jsonObject.getString("distanceKpi");
									String KPI3_str = jsonObject.getString("tonKpi");
									String KPI4_str = jsonObject.getString("matchKpi");
									String KPI1_color_str = jsonObject.getString("tripColor");
									String KPI2_color_str = jsonObject.getString("distanceColor");
									// Only three colour fields are read, so the fourth KPI has no
									// colour entry in the map.
									String KPI3_color_str = jsonObject.getString("tonColor");

									String truckStatus_str = jsonObject.getString("truckStatus");
									String statusColor_str = jsonObject.getString("statusColor");


									final HashMap<String, String> map = new HashMap<String, String>();
									// add child node to HashMap key & value
									map.put("No", String.valueOf(i+1));
									map.put("DestinationMain", MainName_str);
									map.put("DestinationSub", SubName_str);
									map.put("CarNo", CarNo_str);
									map.put("KPI_Amount1", KPI_Amount1_str);
									map.put("KPI_Amount2", KPI_Amount2_str);
									map.put("KPI_Amount3", KPI_Amount3_str);
									map.put("KPI_Amount4", KPI_Amount4_str);
									map.put("KPI1", KPI1_str);
									map.put("KPI2", KPI2_str);
									map.put("KPI3", KPI3_str);
									map.put("KPI4", KPI4_str);
									map.put("KPI1_Color", KPI1_color_str);
									map.put("KPI2_Color", KPI2_color_str);
									map.put("KPI3_Color", KPI3_color_str);
									map.put("truckStatus", truckStatus_str);
									map.put("statusColor", statusColor_str);

									MyArrList.add(map);
								}
								// Header labels: Total shows the row count, and KPI1 to KPI4 come
								// from the first row only, with "KPI " put before the first.
								final TextView txtKpi0 = (TextView) findViewById(R.id.txtKpi0);	        
								txtKpi0.setText("Total " +Total_str);	
								
								final TextView txtKpi1 = (TextView) findViewById(R.id.txtKpi1);	        
								txtKpi1.setText("KPI "+MyArrList.get(0).get("KPI1"));	
								
								final TextView txtKpi2 = (TextView) findViewById(R.id.txtKpi2);	        
								txtKpi2.setText(MyArrList.get(0).get("KPI2"));	
								
								final TextView txtKpi3 = (TextView) findViewById(R.id.txtKpi3);	        
								txtKpi3.setText(MyArrList.get(0).get("KPI3"));	
								
								final TextView txtKpi4 = (TextView) findViewById(R.id.txtKpi4);	        
								txtKpi4.setText(MyArrList.get(0).get("KPI4"));								
								
								ListView lv = (ListView) findViewById(R.id.listViewActive);
								lv.setAdapter(new ImageAdapterLogisitcLand(logistic_land_home_detail.this));
								// Rows are disabled so they do not react to touch, while the list
								// is still registered for a context menu.
								lv.setEnabled(false);
                                registerForContextMenu(lv);

								// Sets the list's height to the total of its rows so every row is
								// laid out at once.
								setListViewHeightBasedOnChildren(lv);
							} else{
								// Empty result: a single row of empty strings keeps the adapter
								// from being empty, and the adapter shows blanks for it because
								// empty amounts skip number parsing. The list height is not
								// recalculated in this branch.
								MyArrList = new ArrayList<HashMap<String, String>>();  
								String CarNo_str = "";
								String KPI_Amount1_str = "";
								String KPI_Amount2_str = "";
								String KPI_Amount3_str = "";
								String KPI_Amount4_str = "";			
								String KPI1_str = "";
								String KPI2_str = "";
								String KPI3_str = "";	
								String KPI4_str = "";		
								String KPI1_color_str = "";
								String KPI2_color_str = "";
								String KPI3_color_str = "";
								String truckStatus_str = "";
								String statusColor_str = "";

									final HashMap<String, String> map = new HashMap<String, String>();
									// add child node to HashMap key & value
									map.put("No", "");
									map.put("DestinationMain", "");
									map.put("DestinationSub", "");
									map.put("CarNo", CarNo_str);
									map.put("KPI_Amount1", KPI_Amount1_str);
									map.put("KPI_Amount2", KPI_Amount2_str);
									map.put("KPI_Amount3", KPI_Amount3_str);
									map.put("KPI_Amount4", KPI_Amount4_str);
									map.put("KPI1", KPI1_str);
									map.put("KPI2", KPI2_str);
									map.put("KPI3", KPI3_str);
									map.put("KPI4", KPI4_str);
									map.put("KPI1_Color", KPI1_color_str);
									map.put("KPI2_Color", KPI2_color_str);
									map.put("KPI3_Color", KPI3_color_str);
									map.put("truckStatus", truckStatus_str);
									map.put("statusColor", statusColor_str);
		
									MyArrList.add(map);
									
								// The total is cleared and the four header labels go back to plain
								// "KPI".
								final TextView txtKpi0 = (TextView) findViewById(R.id.txtKpi0);	        
								txtKpi0.setText("");
								
								final TextView txtKpi1 = (TextView) findViewById(R.id.txtKpi1);	        
								txtKpi1.setText("KPI");	
								
								final TextView txtKpi2 = (TextView) findViewById(R.id.txtKpi2);	        
								txtKpi2.setText("KPI");	
								
								final TextView txtKpi3 = (TextView) findViewById(R.id.txtKpi3);	        
								txtKpi3.setText("KPI");	
								
								final TextView txtKpi4 = (TextView) findViewById(R.id.txtKpi4);	        
								txtKpi4.setText("KPI");								
								
								ListView lv = (ListView) findViewById(R.id.listViewActive);
								lv.setAdapter(new ImageAdapterLogisitcLand(logistic_land_home_detail.this));
								lv.setEnabled(false);
                                registerForContextMenu(lv);
                                Toast.makeText(logistic_land_home_detail.this, "ไม่มีข้อมูลในเส้นทางที่ท่านเลือก", Toast.LENGTH_SHORT).show();
							}

							// Route choices are rebuilt as two parallel lists in the same order:
							// MenuListItem(value, Text, Text) for lookup and the bare Text for
							// display. An empty DestinationSub keeps the previous lists.
							if(jsonArray2.length()>0){
								final String[] data_main = new String[jsonArray2.length()];							
								session.DestinationMainData = new ArrayList<MenuListItem>();
								session.DestinationMainDataShow = new ArrayList<String>();
								for (int i = 0; i < jsonArray2.length(); i++) {

									JSONObject jsonObject = jsonArray2.getJSONObject(i);
									// Pulling items from the array
									String val_id = jsonObject.getString("value");
									String dataset_name = jsonObject.getString("Text");
									session.DestinationMainData.add(new MenuListItem(val_id, dataset_name, dataset_name));
									session.DestinationMainDataShow.add(dataset_name);
									
								}

							}
						}else{
							Toast.makeText(logistic_land_home_detail.this, json.getString("resultErrMessage"), Toast.LENGTH_SHORT).show();

						}  

						// Reached after either result branch; a JSONException jumps past it.
						PD.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// When the response returned by REST has Http response code other than '200' 
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
            	// A failure dismisses the progress dialog whether or not the activity is active,
            	// and shows the error text only while it is.
            	super.onFailure(statusCode, headers, e, response);
            	
            	//	Hide Progress Dialog
            	PD.dismiss();
            	if(isActive && e!=null){
            		Log.d(TAG,"HTTP Failed="+e.toString());
            		Toast.makeText(logistic_land_home_detail.this, e.toString(), Toast.LENGTH_SHORT).show();
        		}
	        }


        });       

	}
	/**
	 * Same request and row parsing as GetViewHeadEnginStatusByDestination, but rows go to
	 * MyArrList2 and ImageAdapterLogisitcLand2, and DestinationSub is not read, so the route
	 * choices in session stay as they were. It is called after picking a day, a month or a route,
	 * and after a confirmed KPI update.
	 */
	protected void GetViewHeadEnginStatusByDestination2(String dateStart, String dateEnd, String type, String idSubRoute) {	
		
		String hostwebservice = getResources().getString(R.string.hostWSName);
		String agentid = getResources().getString(R.string.agentid);
		String agentcode = getResources().getString(R.string.agentcode);

		String url = hostwebservice + "/wsltms/api/MisLand/GetKpiByDestination/";
		url = url + "?dateStart="+dateStart;
		url = url + "&dateEnd="+dateEnd;
		url = url + "&type="+type;
		url = url + "&idSubRoute="+idSubRoute;
		final String requestUrl = url;

		RequestParams params = new RequestParams();
		params.put("dateStart", dateStart);
		params.put("dateEnd", dateEnd);
		params.put("type", type);
		params.put("idSubRoute", idSubRoute);


		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(45000); // 45 seconds
        		// Same retry setting as the first variant: 2 retries, with 45 s as their timeout.
        		client.setMaxRetriesAndTimeout(2, 45000);

		client.addHeader("locale", session.lang);

        client.post(requestUrl, params, new JsonHttpResponseHandler() {


			@Override
			public void onStart() {
				// called before request is started
				super.onStart();
				if(isActive){
					Log.d(TAG,"URL="+requestUrl);
				}
				PD = ProgressDialog.show(logistic_land_home_detail.this, "MIS", "Connecting server....");
				// A 45 s timer matching the client timeout closes the dialog if no handler has
				// done so.
				mCount1 = new CountDownTimer(45000, 1000) {
					public void onTick(long millisUntilFinished) {
						// not use
					}
					public void onFinish() {
						if(active&& PD!=null && PD.isShowing()){
							PD.dismiss();
						}
					}
				}.start();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// called when response HTTP status is "200 OK"
				super.onSuccess(statusCode, headers, response);
				Log.d(TAG,"HTTP Success 1");
				// While paused, nothing is parsed and the dialog waits for the timer.
				if(isActive){
					Log.d(TAG,"HTTP Success 2");
					try {                        	
						JSONObject json = new JSONObject(response.toString());

						// Only result "OK" is parsed; a JSONException skips the dismiss at the end
						// of the try block.
						if (json.getString("result").equals("OK")){
							JSONArray jsonArray = json.getJSONArray("KpiByDestination");
							// Rows are built exactly as in the first variant, with No running from
							// 1.
							if(jsonArray.length()>0){
								MyArrList2 = new ArrayList<HashMap<String, String>>();  
								Integer Totalrow = jsonArray.length();
								String Total_str = Integer.toString(Totalrow);
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// Pulling items from the array
									String MainName_str = jsonObject.getString("routeMain");
									String SubName_str = jsonObject.getString("RouteSub");
									String CarNo_str = jsonObject.getString("truckName");
									String KPI_Amount1_str = jsonObject.getString("tripAmount");
									String KPI_Amount2_str = jsonObject.getString("distanceAmount");
									String KPI_Amount3_str = jsonObject.getString("tonAmount");
									String KPI_Amount4_str = jsonObject.getString("matchPct");
									String KPI1_str = jsonObject.getString("tripKpi");
									String KPI2_str = jsonObject.getString("distanceKpi");
									String KPI3_str = jsonObject.getString("tonKpi");
									String KPI4_str = jsonObject.getString("matchKpi");
									String KPI1_color_str = jsonObject.getString("tripColor");
									String KPI2_color_str = jsonObject.getString("distanceColor");
									String KPI3_color_str = jsonObject.getString("tonColor");

									String truckStatus_str = jsonObject.getString("truckStatus");
									String statusColor_str = jsonObject.getString("statusColor");


									final HashMap<String, String> map = new HashMap<String, String>();
									// add child node to HashMap key & value
									map.put("No", String.valueOf(i+1));
									map.put("DestinationMain", MainName_str);
									map.put("DestinationSub", SubName_str);
									map.put("CarNo", CarNo_str);
									map.put("KPI_Amount1", KPI_Amount1_str);
									map.put("KPI_Amount2", KPI_Amount2_str);
									map.put("KPI_Amount3", KPI_Amount3_str);
									map.put("KPI_Amount4", KPI_Amount4_str);
									map.put("KPI1", KPI1_str);
									map.put("KPI2", KPI2_str);
									map.put("KPI3", KPI3_str);
									map.put("KPI4", KPI4_str);
									map.put("KPI1_Color", KPI1_color_str);
									map.put("KPI2_Color", KPI2_color_str);
									map.put("KPI3_Color", KPI3_color_str);
									map.put("truckStatus", truckStatus_str);
									map.put("statusColor", statusColor_str);

									MyArrList2.add(map);
								}
								// Total is the row count; the KPI headers are taken from the first
								// row of MyArrList2.
								final TextView txtKpi0 = (TextView) findViewById(R.id.txtKpi0);	        
								txtKpi0.setText("Total " +Total_str);	
								
								final TextView txtKpi1 = (TextView) findViewById(R.id.txtKpi1);	        
								txtKpi1.setText("KPI "+MyArrList2.get(0).get("KPI1"));	
								
								final TextView txtKpi2 = (TextView) findViewById(R.id.txtKpi2);	        
								txtKpi2.setText(MyArrList2.get(0).get("KPI2"));	
								
								final TextView txtKpi3 = (TextView) findViewById(R.id.txtKpi3);	        
								txtKpi3.setText(MyArrList2.get(0).get("KPI3"));	
								
								final TextView txtKpi4 = (TextView) findViewById(R.id.txtKpi4);	        
								txtKpi4.setText(MyArrList2.get(0).get("KPI4"));								
								
								ListView lv = (ListView) findViewById(R.id.listViewActive);
								lv.setAdapter(new ImageAdapterLogisitcLand2(logistic_land_home_detail.this));
								lv.setEnabled(false);
                                registerForContextMenu(lv);

								// Resizes the list to fit all rows of the new adapter.
								setListViewHeightBasedOnChildren(lv);
							} else{
								// Empty result: one row of empty strings so the second adapter
								// still has something to draw.
								MyArrList2 = new ArrayList<HashMap<String, String>>();  
								String CarNo_str = "";
								String KPI_Amount1_str = "";
								String KPI_Amount2_str = "";
								String KPI_Amount3_str = "";
								String KPI_Amount4_str = "";			
								String KPI1_str = "";
								String KPI2_str = "";
								String KPI3_str = "";	
								String KPI4_str = "";		
								String KPI1_color_str = "";
								String KPI2_color_str = "";
								String KPI3_color_str = "";
								String truckStatus_str = "";
								String statusColor_str = "";

									final HashMap<String, String> map = new HashMap<String, String>();
									// add child node to HashMap key & value
									map.put("No", "");
									map.put("DestinationMain", "");
									map.put("DestinationSub", "");
									map.put("CarNo", CarNo_str);
									map.put("KPI_Amount1", KPI_Amount1_str);
									map.put("KPI_Amount2", KPI_Amount2_str);
									map.put("KPI_Amount3", KPI_Amount3_str);
									map.put("KPI_Amount4", KPI_Amount4_str);
									map.put("KPI1", KPI1_str);
									map.put("KPI2", KPI2_str);
									map.put("KPI3", KPI3_str);
									map.put("KPI4", KPI4_str);
									map.put("KPI1_Color", KPI1_color_str);
									map.put("KPI2_Color", KPI2_color_str);
									map.put("KPI3_Color", KPI3_color_str);
									map.put("truckStatus", truckStatus_str);
									map.put("statusColor", statusColor_str);
		
									MyArrList2.add(map);
									
								final TextView txtKpi0 = (TextView) findViewById(R.id.txtKpi0);	        
								txtKpi0.setText("");
								
								final TextView txtKpi1 = (TextView) findViewById(R.id.txtKpi1);	        
								txtKpi1.setText("KPI");	
								
								final TextView txtKpi2 = (TextView) findViewById(R.id.txtKpi2);	        
								txtKpi2.setText("KPI");	
								
								final TextView txtKpi3 = (TextView) findViewById(R.id.txtKpi3);	        
								txtKpi3.setText("KPI");	
								
								final TextView txtKpi4 = (TextView) findViewById(R.id.txtKpi4);	        
								txtKpi4.setText("KPI");								
								
								ListView lv = (ListView) findViewById(R.id.listViewActive);
								lv.setAdapter(new ImageAdapterLogisitcLand2(logistic_land_home_detail.this));
								lv.setEnabled(false);
                                registerForContextMenu(lv);
                                Toast.makeText(logistic_land_home_detail.this, "ไม่มีข้อมูลในเส้นทางที่ท่านเลือก", Toast.LENGTH_SHORT).show();
							}
							
						}else{
							Toast.makeText(logistic_land_home_detail.this, json.getString("resultErrMessage"), Toast.LENGTH_SHORT).show();

						}  

						// Closes the dialog after either result branch.
						PD.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// When the response returned by REST has Http response code other than '200' 
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
            	// Failures always close the dialog and show the error only while the activity is
            	// active.
            	super.onFailure(statusCode, headers, e, response);
            	
            	//	Hide Progress Dialog
            	PD.dismiss();
            	if(isActive && e!=null){
            		Log.d(TAG,"HTTP Failed="+e.toString());
            		Toast.makeText(logistic_land_home_detail.this, e.toString(), Toast.LENGTH_SHORT).show();
        		}
	        }


        });       

	} 
	
    /**
     * Adapter over MyArrList that inflates one row per truck and sets a status GIF from
     * statusColor, the truck name, and four amounts formatted to one decimal, colouring the first
     * three by their KPI colour.
     */
    public class ImageAdapterLogisitcLand extends BaseAdapter {
    	private Context context;

        public ImageAdapterLogisitcLand(Context c) {
            context = c;
        }

        /**
         * Reads the field at call time, so assigning a new MyArrList changes what an existing
         * adapter reports.
         */
        public int getCount() {
            return MyArrList.size();
        }

        /**
         * Returns the position itself rather than the row map.
         */
        public Object getItem(int position) {
            return position;
        }
        
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	
            
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    View gridView;
		    // convertView is reused when given, so the text and colour fields below are set again
		    // on each call.
		    if (convertView == null) {
		        gridView = inflater.inflate(R.layout.column_logistic_land_detail, null);
		    } else {
		        gridView = convertView;
		    }
		    
		    final GifMovieView gif2 = (GifMovieView) gridView.findViewById(R.id.ColImg1);
			// Only green, red, orange and yellow pick a GIF; any other value, including "", leaves
			// the GIF view as it was.
			if (MyArrList.get(position).get("statusColor").equals("green"))	{
				gif2.setMovieResource(R.drawable.alert_light_green);

			}else if (MyArrList.get(position).get("statusColor").equals("red")){
				gif2.setMovieResource(R.drawable.alert_light_red);

			}else if (MyArrList.get(position).get("statusColor").equals("orange")){
				gif2.setMovieResource(R.drawable.alert_light_orange);

			}else if (MyArrList.get(position).get("statusColor").equals("yellow")){
				gif2.setMovieResource(R.drawable.alert_light_yellow);
			}

		    
		    final TextView txtCarNo = (TextView) gridView.findViewById(R.id.ColName);
		    txtCarNo.setText(MyArrList.get(position).get("CarNo"));
		    
		    final TextView txtKPI_Amount1 = (TextView) gridView.findViewById(R.id.ColStatus1);
		    // An empty amount is shown as is, which keeps Float.valueOf from being called on ""
		    // and throwing NumberFormatException.
		    if(MyArrList.get(position).get("KPI_Amount1").equals("")){
		    	txtKPI_Amount1.setText(MyArrList.get(position).get("KPI_Amount1"));
		    }else{
		    	// "#,###,##0.0" groups thousands and keeps one decimal: "1234.56" shows as
		    	// "1,234.6" and "0.04" as "0.0".
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList.get(position).get("KPI_Amount1")));
		    	txtKPI_Amount1.setText(tkmAmountShow);
		    }
		    							
			// Colours the amount from KPI1_Color; an unknown or empty colour leaves the text
			// colour unchanged.
			CheckKpiStatus(txtKPI_Amount1, MyArrList.get(position).get("KPI1_Color"));  


		    
		    final TextView txtKPI_Amount2 = (TextView) gridView.findViewById(R.id.ColStatus2);
		    if(MyArrList.get(position).get("KPI_Amount2").equals("")){
		    	txtKPI_Amount2.setText(MyArrList.get(position).get("KPI_Amount2"));
		    }else{
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList.get(position).get("KPI_Amount2")));
		    	txtKPI_Amount2.setText(tkmAmountShow);
		    }
							
			CheckKpiStatus(txtKPI_Amount2, MyArrList.get(position).get("KPI2_Color"));  
			
		    final TextView txtKPI_Amount3 = (TextView) gridView.findViewById(R.id.ColStatus3);
		    if(MyArrList.get(position).get("KPI_Amount3").equals("")){
		    	txtKPI_Amount3.setText(MyArrList.get(position).get("KPI_Amount3"));
		    }else{
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList.get(position).get("KPI_Amount3")));
		    	txtKPI_Amount3.setText(tkmAmountShow);
		    }
							
			CheckKpiStatus(txtKPI_Amount3, MyArrList.get(position).get("KPI3_Color"));  
			
		    // The fourth amount has no colour key, so its text colour is not set here.
		    final TextView txtKPI_Amount4 = (TextView) gridView.findViewById(R.id.ColStatus4);
		    if(MyArrList.get(position).get("KPI_Amount4").equals("")){
		    	txtKPI_Amount4.setText(MyArrList.get(position).get("KPI_Amount4"));
		    }else{
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList.get(position).get("KPI_Amount4")));
		    	txtKPI_Amount4.setText(tkmAmountShow);
		    }

	        return gridView;
        }
    }
    
    /**
     * Same row layout and formatting as ImageAdapterLogisitcLand, reading MyArrList2 instead.
     */
    public class ImageAdapterLogisitcLand2 extends BaseAdapter {
    	private Context context;

        public ImageAdapterLogisitcLand2(Context c) {
            context = c;
        }

        public int getCount() {
            // Reads MyArrList2 at call time, so a rebuilt list is picked up by this adapter.
            return MyArrList2.size();
        }

        public Object getItem(int position) {
            return position;
        }
        
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	
            
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		    View gridView;
		    if (convertView == null) {
		        gridView = inflater.inflate(R.layout.column_logistic_land_detail, null);
		    } else {
		        gridView = convertView;
		    }
		    
		    final GifMovieView gif2 = (GifMovieView) gridView.findViewById(R.id.ColImg1);
			if (MyArrList2.get(position).get("statusColor").equals("green"))	{
				gif2.setMovieResource(R.drawable.alert_light_green);

			}else if (MyArrList2.get(position).get("statusColor").equals("red")){
				gif2.setMovieResource(R.drawable.alert_light_red);

			}else if (MyArrList2.get(position).get("statusColor").equals("orange")){
				gif2.setMovieResource(R.drawable.alert_light_orange);

			}else if (MyArrList2.get(position).get("statusColor").equals("yellow")){
				gif2.setMovieResource(R.drawable.alert_light_yellow);
			}

		    
		    final TextView txtCarNo = (TextView) gridView.findViewById(R.id.ColName);
		    txtCarNo.setText(MyArrList2.get(position).get("CarNo"));
		    
		    final TextView txtKPI_Amount1 = (TextView) gridView.findViewById(R.id.ColStatus1);
		    // Empty amounts bypass Float.valueOf, which would throw on "".
		    if(MyArrList2.get(position).get("KPI_Amount1").equals("")){
		    	txtKPI_Amount1.setText(MyArrList2.get(position).get("KPI_Amount1"));
		    }else{
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList2.get(position).get("KPI_Amount1")));
		    	txtKPI_Amount1.setText(tkmAmountShow);
		    }
							
			// Colour names outside the four handled by CheckKpiStatus leave the text colour
			// unchanged.
			CheckKpiStatus(txtKPI_Amount1, MyArrList2.get(position).get("KPI1_Color"));  


		    
		    final TextView txtKPI_Amount2 = (TextView) gridView.findViewById(R.id.ColStatus2);
		    if(MyArrList2.get(position).get("KPI_Amount2").equals("")){
		    	txtKPI_Amount2.setText(MyArrList2.get(position).get("KPI_Amount2"));
		    }else{
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList2.get(position).get("KPI_Amount2")));
		    	txtKPI_Amount2.setText(tkmAmountShow);
		    }
							
			CheckKpiStatus(txtKPI_Amount2, MyArrList2.get(position).get("KPI2_Color"));  
			
		    final TextView txtKPI_Amount3 = (TextView) gridView.findViewById(R.id.ColStatus3);
		    if(MyArrList2.get(position).get("KPI_Amount3").equals("")){
		    	txtKPI_Amount3.setText(MyArrList2.get(position).get("KPI_Amount3"));
		    }else{
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList2.get(position).get("KPI_Amount3")));
		    	txtKPI_Amount3.setText(tkmAmountShow);
		    }
							
			CheckKpiStatus(txtKPI_Amount3, MyArrList2.get(position).get("KPI3_Color"));  
			
		    final TextView txtKPI_Amount4 = (TextView) gridView.findViewById(R.id.ColStatus4);
		    if(MyArrList2.get(position).get("KPI_Amount4").equals("")){
		    	txtKPI_Amount4.setText(MyArrList2.get(position).get("KPI_Amount4"));
		    }else{
		    	DecimalFormat formatter = new DecimalFormat("#,###,##0.0");
		    	String tkmAmountShow = formatter.format(Float.valueOf(MyArrList2.get(position).get("KPI_Amount4")));
		    	txtKPI_Amount4.setText(tkmAmountShow);
		    }

	        return gridView;
        }
    }	  

	/**
	 * Maps green, yellow, red and orange to colour resources; any other value, including "",
	 * changes nothing, and a null Color throws NullPointerException.
	 */
	private void CheckKpiStatus(TextView txtKpi, String Color) {
		if (Color.equals("green"))	{
			txtKpi.setTextColor(getResources().getColor(R.color.ForestGreen));
        }else if (Color.equals("yellow")){
        	txtKpi.setTextColor(getResources().getColor(R.color.Gold));
        }else if (Color.equals("red")){    
        	txtKpi.setTextColor(getResources().getColor(R.color.Red));
        }else if (Color.equals("orange")){    
        	txtKpi.setTextColor(getResources().getColor(R.color.Orange));
        }
	}

	
	/**
	 * Measures every row from the adapter and sets the ListView's layout height to the total of
	 * the rows plus the dividers between them: 3 rows of 60 px with a 2 px divider give 180 + 2×2
	 * = 184. It returns without change when the list has no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
	
	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null) {
	        return;
	    }

	    int widthMeasure = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(widthMeasure, View.MeasureSpec.UNSPECIFIED);


	    int totalHeight = 0;
	    View view = null;
	    // The previous view is passed back as convertView, so the rows are measured one after
	    // another in a single reused view.
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        view = listAdapter.getView(i, view, listView);
	        // Only the first row gets explicit layout params; later iterations reuse that view, so
	        // it keeps them.
	        if (i == 0){
	        	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	          	view.setLayoutParams(params);
	        }

	        // The height spec is unconstrained, so each row reports the full height it wants.
	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        totalHeight += view.getMeasuredHeight();
	    }
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // Count rows have count minus one dividers between them.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	}

	/**
	 * Posts a KPI type, route id, new value and employee id to UpdateKpiByDestination. On OK the
	 * value is written straight into the clicked header label and the user is asked whether to
	 * reload, which calls GetViewHeadEnginStatusByDestination2 with the current session range and
	 * route; otherwise the server message is shown in an alert and in a toast.
	 */
	protected void GetUpdateKpiByEmployee(String KpiType, String idSubRoute, String empId, String KpiValue, final TextView txtKpi) {	
		
		String hostwebservice = getResources().getString(R.string.hostWSName);
		String agentid = getResources().getString(R.string.agentid);
		String agentcode = getResources().getString(R.string.agentcode);

		String url = hostwebservice + "/wsltms/api/MisLand/UpdateKpiByDestination";
		url = url + "?Kpitype="+KpiType;
		url = url + "&idSubRoute="+idSubRoute;
		url = url + "&kpivalue="+KpiValue;
		url = url + "&empId="+empId;
		final String requestUrl = url;

		RequestParams params = new RequestParams();
		params.put("Kpitype", KpiType);
		params.put("idSubRoute", idSubRoute);
		params.put("kpivalue", KpiValue);
		params.put("empId", empId);


		AsyncHttpClient client = new AsyncHttpClient();
		// A 60 s timeout with no retry setting; the countdown below uses the same 60 s.
		client.setTimeout(60000); // 60 seconds
		client.addHeader("Content-Type", "application/json");


        client.post(requestUrl, params, new JsonHttpResponseHandler() {


			@Override
			public void onStart() {
				// called before request is started
				super.onStart();

				if(isActive){
					Log.d(TAG,"URL="+requestUrl);
				}
				PD = ProgressDialog.show(logistic_land_home_detail.this, "MIS", "Connecting server....");
				// Unlike the query timers, this one also reports a network error if the dialog is
				// still showing when it ends.
				mCount1 = new CountDownTimer(60000, 1000) {
					public void onTick(long millisUntilFinished) {
						// not use
					}
					public void onFinish() {
						if(active&& PD!=null && PD.isShowing()){
							PD.dismiss();
							Toast.makeText(logistic_land_home_detail.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
						}
					}
				}.start();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// called when response HTTP status is "200 OK"
				super.onSuccess(statusCode, headers, response);
				Log.d(TAG,"HTTP Success 1");


				if(isActive){
					Log.d(TAG,"HTTP Success 2");
					// PD is dismissed before parsing here, so a JSONException does not leave it
					// open.
					PD.dismiss();

					try {
						JSONObject json = new JSONObject(response.toString());
						if (json.getString("result").equals("OK")){
			                  AlertDialog.Builder builder = new AlertDialog.Builder(logistic_land_home_detail.this);
			                  builder.setTitle("Update Kpi Value success.");
			                  builder.setMessage("ต้องการดึงข้อมูลใหม่หรือไม่");
			                  builder.setCancelable(true);
			                  // The label gets the raw entered text, without the "KPI " prefix the
			                  // query puts on the first header; a reload replaces it.
			                  txtKpi.setText(KpiValue);
			                  builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
              	       	 public void onClick(DialogInterface dialog, int which) {
  		                        // Reload uses the second variant, so the route choices in session
  		                        // are kept.
  		                        GetViewHeadEnginStatusByDestination2(session.StartDateStr,session.EndDateStr,session.LogisticStatusName,session.DestinationMainId);	        	       		 
              	        	       		 dialog.dismiss();
              	        	       	 }
              	        	      });	
			                  builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			       	        	       	 public void onClick(DialogInterface dialog, int which) {
			       	        	       		 dialog.dismiss();
			       	        	       	 }
			       	        	      });	                        	                         
			                  AlertDialog alertDialog = builder.create();
			                  alertDialog.show(); 
						}else{
			                  AlertDialog.Builder builder = new AlertDialog.Builder(logistic_land_home_detail.this);
			  	              builder.setTitle("Error");
			                  builder.setMessage(json.getString("resultErrMessage"));
			                  builder.setCancelable(true);
			                  builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			       	        	       	 public void onClick(DialogInterface dialog, int which) {
			       	        	       		 dialog.cancel();
			       	        	       	 }
			       	        	      });	                        	                         
			                  AlertDialog alertDialog = builder.create();
			                  alertDialog.show(); 
	              			Toast.makeText(logistic_land_home_detail.this, json.getString("resultErrMessage"), Toast.LENGTH_SHORT).show();
						}						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// When the response returned by REST has Http response code other than '200' 
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
            	super.onFailure(statusCode, headers, e, response);
            	
            	//	Hide Progress Dialog
            	PD.dismiss();
            	if(isActive && e!=null){
            		Log.d(TAG,"HTTP Failed="+e.toString());
            		Toast.makeText(logistic_land_home_detail.this, e.toString(), Toast.LENGTH_SHORT).show();
        		}
	        }


        });       

	} 
	
	/**
	 * isActive is set before IpsLog so that its onStart logs the URL and late query responses are
	 * parsed again.
	 */
	@Override
    protected void onResume() {
        isActive = true;
		IpsLog();
        super.onResume();
    }        
        
    /**
     * Sends a GET to the AppLog service with the app name, a fixed page name, the employee, the
     * account and the agent values each time the activity resumes; nothing from the response is
     * used beyond a log line.
     */
    protected void IpsLog() {	
		
		String hostwebservice = getResources().getString(R.string.hostWSName);
		String agentid = getResources().getString(R.string.agentid);
		String agentcode = getResources().getString(R.string.agentcode);

		String url = hostwebservice + "/ws/api/IPS/AppLog/";
		url = url + "?AppName="+getResources().getString(R.string.app_name2);
		url = url + "&PageName="+"Logistic_Land_detail";
		url = url + "&EmpId="+session.EmpId;
		url = url + "&Account="+session.UserAccount;
		url = url + "&agentid="+agentid;
		url = url + "&agentcode="+agentcode;
		final String requestUrl = url;

		RequestParams params = new RequestParams();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(45000); // 45 seconds
		client.addHeader("locale", session.lang);

        // Only a JSON array body reaches the onSuccess override below; JsonHttpResponseHandler
        // sends other JSON types to overloads that are not overridden here.
        client.get(requestUrl, new JsonHttpResponseHandler() {


			@Override
			public void onStart() {
				// called before request is started
				super.onStart();

				if(isActive){
					Log.d(TAG,"URL="+requestUrl);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				// called when response HTTP status is "200 OK"
				super.onSuccess(statusCode, headers, response);
				Log.d(TAG,"HTTP Success");

				try {					
					Log.d("IpsLog Record","IpsLog Recorded");
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(logistic_land_home_detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			// When the response returned by REST has Http response code other than '200' 
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
            	super.onFailure(statusCode, headers, e, response);
           	// This short toast is shown on every failure, before the isActive check.
           	Toast.makeText(logistic_land_home_detail.this, "1", Toast.LENGTH_SHORT).show();

            	if(isActive && e!=null){
            		Log.d(TAG,"HTTP Failed="+e.toString());
            		Toast.makeText(logistic_land_home_detail.this, e.toString(), Toast.LENGTH_SHORT).show();
        		}
	        }



        });
    } 		
        
    /**
     * Cleared before super.onPause so responses that arrive while paused skip parsing.
     */
    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    /**
     * Back simply finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }    
    
    /**
     * The toolbar's up arrow (android.R.id.home) closes the activity the same way Back does; other
     * items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    
}
