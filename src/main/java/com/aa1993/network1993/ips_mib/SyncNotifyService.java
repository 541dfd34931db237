/*
 * Polls a plant-status web service each time the service is started and raises Android
 * notifications when a plant's running state or yearly record changes. onStartCommand runs
 * SyncNotificationTask and waits for its result. The task builds a GET URL from the stored user
 * name and session ticket, a date and time three minutes in the past, and the agent id and code
 * resources, then parses the first response line as a JSON array of plants. Each plant goes
 * through CheckNotificationAlert, which keeps a breakdown/active state per plant name in SQLite,
 * and then through one of two record-break checks that keep a sent flag in the "PPStatus"
 * preferences. Those checks post alerts through sendNotification under random ids, while
 * displayNotification posts one inbox-style notification under a fixed id.
 */
package com.aa1993.network1993.ips_mib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started-only service with no binder; its fields hold the display counter, the fixed notification
 * id and the per-plant working counters used while one task run walks the plant list.
 */
public class SyncNotifyService extends Service {

    private NotificationManager mNotificationManager;
    private SharedPreferences sp;
    private String KEY_EMPID="key_empid";
    private String LOG_TAG="ShutDownAlert";
    private String LOG_TAGMaxYear="BreakMaxYearAlert";
    /**
     * Fixed id, so each displayNotification call replaces the notification it posted before
     * instead of adding a new one.
     */
    private int notificationID = 1759;
    /**
     * Counts displayNotification calls for the life of this service instance; it is
     * pre-incremented, so the first notification shows 1.
     */
    private int numMessages = 0;
    private String PP5MaxStatus="";
    private String PP6MaxStatus="";
    private String PP7MaxStatus="";
    private String PP8MaxStatus="";
    private String PP11MaxStatus="";
    private String PP3MaxStatus="";
    private String PP3BMaxStatus="";
    private String PP2MaxStatus="";
    private String PP5AMaxStatus="";
    private String PP9MaxStatus="";
    private int IdNotifiMax_PP5=0;
    private int IdNotifiMax_PP6=0;
    private int IdNotifiMax_PP7=0;
    private int IdNotifiMax_PP8=0;
    private int IdNotifiMax_PP11=0;
    private int IdNotifiMax_PP3=0;
    private int IdNotifiMax_PP3B=0;
    private int IdNotifiMax_PP2=0;
    private int IdNotifiMax_PP5A=0;
    private int IdNotifiMax_PP9=0;
    private String Pulp1MaxStatus="";
    private String Pulp2MaxStatus="";
    private String PM1MaxStatus="";
    private String PM2MaxStatus="";
    private String APM3MaxStatus="";
    private String PulpDryerMaxStatus="";
    private String HTPMaxStatus="";
    private String AlizayMaxStatus="";
    private int IdNotifiMax_Pulp1=0;
    private int IdNotifiMax_Pulp2=0;
    private int IdNotifiMax_PM1=0;
    private int IdNotifiMax_PM2=0;
    private int IdNotifiMax_APM3=0;
    private int IdNotifiMax_PulpDryer=0;
    private int IdNotifiMax_HTP=0;
    private int IdNotifiMax_Alizay=0;
    /**
     * Working copies of a plant's stored shutdown and active counters; CheckNotificationAlert
     * reloads both at its start for each plant, so no value carries over from one plant to the
     * next.
     */
    private int ShutdownCnt;
    private int ActiveCnt;
    private int PP5MaxYearCnt=0;
    private int PP6MaxYearCnt=0;
    private int PP7MaxYearCnt=0;
    private int PP8MaxYearCnt=0;
    private int PP11MaxYearCnt=0;
    private int PP3MaxYearCnt=0;
    private int PP3BMaxYearCnt=0;
    private int PP2MaxYearCnt=0;
    private int PP5AMaxYearCnt=0;
    private int PP9MaxYearCnt=0;
    private int Pulp1MaxYearCnt=0;
    private int Pulp2MaxYearCnt=0;
    private int PM1MaxYearCnt=0;
    private int PM2MaxYearCnt=0;
    private int APM3MaxYearCnt=0;
    private int PulpDryerMaxYearCnt=0;
    private int HTPMaxYearCnt=0;
    private int AlizayMaxYearCnt=0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Runs one poll per start request. START_STICKY asks the system to recreate the service after
     * it is killed, and the intent may then be null; it is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationItem objNotificationItem;
        objNotificationItem = loadNotification();
        // The item's value decides whether the inbox notification is shown; "0" means there is
        // nothing to display.
        if (!objNotificationItem.getValue().equals("0")) {
            displayNotification(objNotificationItem);
        }
        Log.d(LOG_TAG, "I ran!");
        return START_STICKY;
    }

    /* Load Notification through the background task*/
    private NotificationItem loadNotification() {
        JSONObject params;
        AsyncTask<String, String, NotificationItem> objResult;
        params = new JSONObject();
        NotificationItem NotificationResult = null;
        try {
            // execute starts the task on a worker thread and get blocks this caller until
            // doInBackground returns; on interruption or a task failure the trace is printed and
            // null is returned.
            objResult = new SyncNotificationTask().execute(params.toString());
            NotificationResult = objResult.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return NotificationResult;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning null means clients cannot bind; the service works only through start requests.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Posts one inbox-style notification under notificationID that opens Login through a back
     * stack built from Login's declared parent activities.
     */
    private void displayNotification(NotificationItem info) {
        Log.d(LOG_TAG, "notification!");
        Uri alarmSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this);
        builder.setContentTitle("Acme NEWS/Notification");
        // An empty short text falls back to a generic message; the check uses equals, so
        // getNoShort must not return null.
        if (info.getNoShort().equals("")) {
            builder.setContentText("You've received Acme message.");
        } else {
            builder.setContentText(info.getNoShort());
        }
        builder.setColor(getResources().getColor(R.color.ActionTab));
        builder.setTicker("New Message Alert!");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setSound(alarmSound);
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setNumber(++numMessages);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // The long text is split on '#', one inbox line per part: "A#B#C" gives three lines, and
        // text with no '#' gives a single line.
        String[] lines = info.getNoLong().split("#");
        inboxStyle.setBigContentTitle("Acme NEWS Details:");
        for (int i = 0; i < lines.length; i++) {
            inboxStyle.addLine(lines[i]);
        }
        builder.setStyle(inboxStyle);

        //This ensures that navigating backward from the Activity leads out of your application to the Home screen.
        Intent resultIntent = new Intent(this, Login.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(Login.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent on every call and
        // updates its extras rather than creating another.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);


        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(notificationID, builder.build());
    }

    /**
     * Reports whether the mobile network, or failing that Wi-Fi, is in the CONNECTED state; a
     * missing NetworkInfo counts as not connected, and any exception is printed and yields false.
     */
    private boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return status;
        }
        return status;
    }

    /**
     * Does the network request and all alert bookkeeping off the main thread; its result is read
     * through get in loadNotification rather than in onPostExecute.
     */
    private class SyncNotificationTask extends AsyncTask<String, String, NotificationItem> {

        @Override
        protected NotificationItem doInBackground(String... params) {
            // Alerts for each plant are raised inside the loop through sendNotification; this item
            // is what onStartCommand receives.
            NotificationItem status = new NotificationItem("0", "", "");
            String agentID = getResources().getString(R.string.agentid);
            String agentCode = getResources().getString(R.string.agentcode);
            // User name and session ticket come from the "UserInfo" preferences; missing entries
            // become empty strings and are still sent as query values.
            SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            String UserName = sharedPreferences.getString("Username", "").toString();
            String Ticket = sharedPreferences.getString("SessionTicket", "").toString();
            Calendar cal = Calendar.getInstance();
            // The query instant is three minutes before now, and both date and time are formatted
            // from that shifted instant, so a run at 00:01 asks for 23:58 of the previous day.
            cal.add(Calendar.MINUTE, -3);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH");
            String cd = sdf1.format(cal.getTime());
            String h = sdf2.format(cal.getTime());
            SimpleDateFormat sdf3 = new SimpleDateFormat("mm");
            String m = sdf3.format(cal.getTime());
            String url = getResources().getString(R.string.hostWSName) + "/ws/api/IPS/GetPlantStatusNotify/";
            url = url + "?UserName=" + UserName;
            url = url + "&SessionTicket=" + Ticket;
            url = url + "&dateStr=" + cd;
            // timeStr is HH:mm in 24-hour form, for example 09:59.
            url = url + "&timeStr=" + h + ":" + m;
            url = url + "&AgentId=" + agentID;
            url = url + "&AgentCode=" + agentCode;
            try {
                // Only the first line of the body is read and parsed as a JSON array of plant
                // objects, each expected to carry PlantName, Value, ProductionStatus, MaxStatus
                // and TodayMax.
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                JSONArray plants = new JSONArray(in.readLine());
                // Holds the record-break sent flag per plant under Name + "MaxYearCnt"; an absent
                // key reads as 0, meaning no alert sent yet.
                SharedPreferences prPP = getSharedPreferences("PPStatus", Context.MODE_PRIVATE);
                for (int i = 0; i < plants.length(); i++) {
                    JSONObject plant = plants.getJSONObject(i);
                    String Name = plant.getString("PlantName");
                    CheckNotificationAlert(Name, plant.getString("Value"), plant.getString("ProductionStatus"));
                    // Preference keys derive from the plant name: "PP5" gives "PP5MaxStatus" and
                    // "PP5MaxYearCnt".
                    String statuser = Name + "MaxStatus";
                    String ykeyuser = Name + "MaxYearCnt";
                    // Names starting with "PP" get the alert whose text adds the MW unit; all
                    // other names use the unitless variant.
                    if (Name.startsWith("PP")) {
                        CheckNotificationPPBreakAlert(Name, plant.getString("MaxStatus"), prPP.getInt(ykeyuser, 0),
                                plant.getString("TodayMax"), statuser, ykeyuser);
                    } else {
                        CheckNotificationPulpPaperBreakAlert(Name, plant.getString("MaxStatus"), prPP.getInt(ykeyuser, 0),
                                plant.getString("TodayMax"), statuser, ykeyuser);
                    }
                }
            } catch (Exception e) {
                // Any exception, whether from the request, parsing, a missing JSON key or a
                // non-numeric Value, ends processing of the remaining plants and is only logged.
                Log.d(LOG_TAG, "No plant status: " + e.getMessage());
            }
            return status;
        }

        /**
         * Posts an auto-cancelling alert that opens Login with extra Id = 1 and
         * FLAG_ACTIVITY_CLEAR_TOP.
         */
        private void sendNotification(String msg,String title ,String tickerText) {

            Intent intent = new Intent(SyncNotifyService.this, Login.class);
            intent.putExtra("Id", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The random number serves as both the pending intent request code and the
            // notification id, so alerts normally get separate slots; two alerts drawing the same
            // number replace one another. FLAG_ONE_SHOT lets each pending intent fire once.
            int RequestCode=generateRandom();
            PendingIntent pIntent = PendingIntent.getActivity(SyncNotifyService.this, RequestCode, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(SyncNotifyService.this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setTicker(tickerText)
                            .setContentText(msg)
                            .setContentIntent(pIntent);
            NotificationManager mNotificationManager = (NotificationManager) SyncNotifyService.this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(RequestCode, mBuilder.build());
        }

        public int generateRandom() {
            Random rand = new Random();
            // nextInt(8999) yields 0 to 8998, so the result lies between 1000 and 9998 inclusive.
            int randomNumber = rand.nextInt(9999 - 1000) + 1000;
            return randomNumber;
        }

        /*
        Check Notification aleart is active
         */
        public void CheckNotificationAlert(String Name, String StrValue, String ProducionStatus) {
            //Read Setting
            //Null = not run the application
            //0=Active is send
            //1=Breakdown is send

            MySQLiteHelper db = new MySQLiteHelper(SyncNotifyService.this);
            // Loads the plant's stored row. The code reads index 2 as the sent flag (1 after a
            // Breakdown alert, 0 after an Active alert or the default write), 3 and 4 as the
            // shutdown and active counters, and 5 as the stored status. A null row leaves Status
            // empty, which falls to the final else below.
            String[] CurProductionStatus = db.SelectData(Name);
            String Status = "";
            Integer CurIsSend = 0;
            if (CurProductionStatus != null) {
                Status = CurProductionStatus[5].toString();
                CurIsSend = Integer.valueOf(CurProductionStatus[2].toString());
                ShutdownCnt = Integer.valueOf(CurProductionStatus[3].toString());
                ActiveCnt = Integer.valueOf(CurProductionStatus[4].toString());
            } else {
                // No stored row, so both counters start from zero.
                ShutdownCnt = 0;
                ActiveCnt = 0;
            }


            // During "Plan Shutdown" the plant is only logged; the stored row, counters and flag
            // stay as they were, so a planned stop never counts toward a breakdown alert.
            if (ProducionStatus.equals("Plan Shutdown")) {

                Log.d(LOG_TAG, Name + " ProductionStatus=" + ProducionStatus);
                Log.d(LOG_TAG, Name + " ShutdownCnt=" + ShutdownCnt);
                Log.d(LOG_TAG, Name + " ActiveCnt=" + ActiveCnt);

            } else {

                Log.d(LOG_TAG, Name + " ProductionStatus=" + Status);
                Log.d(LOG_TAG, Name + " ShutdownCnt=" + ShutdownCnt);
                Log.d(LOG_TAG, Name + " ActiveCnt=" + ActiveCnt);

                // Stored Breakdown: positive Value readings count toward recovery. Any status
                // other than "Breakdown" or "Active", including no row, goes to the final else,
                // which stores status Active with flag 0.
                if (Status.equals("Breakdown")) {//if stored status is Breakdown
                    // Double.valueOf throws on non-numeric text, and that exception ends the whole
                    // plant loop in doInBackground.
                    if (Double.valueOf(StrValue) > 0) {

                        ActiveCnt += 1;
                        Log.d(LOG_TAG, Name + " ActiveCnt=" + ActiveCnt);
                        // The alert needs three positive readings in a row: counts 1 and 2 are
                        // stored, and the third makes ActiveCnt 3 and passes this test.
                        if (ActiveCnt > 2) {//Have variable for waiting
                            // Only a plant whose Breakdown alert went out (flag 1) gets the Active
                            // alert; with any other flag this branch only logs and writes nothing.
                            if (CurIsSend == 1) {//Breakdown notification is send
                                //Sending Notification
                                sendNotification("The " + Name + " is [Active]", "IPS System", "The" + Name + " is [Active]");
                                //Update Sqlite
                                //0=Active is send
                                Log.d(LOG_TAG, Name + " send Notification is :" + Status);
                                // The counter is zeroed before the write, so the row switches to
                                // status Active with flag 0 and a fresh count, which arms the
                                // Breakdown alert again.
                                ActiveCnt = 0;
                                long CntStatus=db.UpdateData(Name,0,ShutdownCnt,ActiveCnt,"Active");
                                if(CntStatus>0){
                                    Log.d(LOG_TAG,"Update to Sqlite:"+Name+"id=0 status=Active");
                                }else{
                                    //Insert Status to DB
                                    db.InsertData(Name,0,ShutdownCnt,ActiveCnt,"Active");
                                    Log.d(LOG_TAG,"Insert to Sqlite:"+Name+" id=0 status=Active");
                                }

                            } else {
                                Log.d(LOG_TAG, Name + " is Active but send Notification already.");
                            }
                        } else {
                            // Below the threshold the incremented counter is saved, the status
                            // stays Breakdown and the flag is unchanged, so the count survives
                            // until the next run.
                            long CntStatus=db.UpdateData(Name,CurIsSend,ShutdownCnt,ActiveCnt,"Breakdown");
                            if(CntStatus>0){
                                Log.d(LOG_TAG,"Update to Sqlite:"+Name+"ShutdownCnt="+ShutdownCnt+" id="+CurIsSend+" status=Breakdown");
                            }else{
                                //Insert Status to DB
                                db.InsertData(Name, CurIsSend, ShutdownCnt, ActiveCnt, "Breakdown");
                                Log.d(LOG_TAG, "Insert to Sqlite:" + Name + "ShutdownCnt=" + ShutdownCnt + " id=" + CurIsSend + " status=Breakdown");
                            }
                            Log.d(LOG_TAG, Name + " is Checking Active Status " + ActiveCnt);
                        }
                    } else {
                        // A non-positive reading breaks the recovery streak; only this field is
                        // reset, and no database write follows on this branch.
                        ActiveCnt = 0;
                        Log.d(LOG_TAG, Name + " is Breakdown but send Notification already.");
                    }
                } else if (Status.equals("Active")) {//if stored status is Active
                    // Stored Active: readings of zero or below count toward a Breakdown alert,
                    // mirroring the recovery count above.
                    if (Double.valueOf(StrValue) <= 0) {
                        ShutdownCnt += 1;
                        Log.d(LOG_TAG, Name + " ShutdownCnt=" + ShutdownCnt);
                        // Worked example: stored counter 0 and flag 0; readings 0, -1, 0 store
                        // counts 1 and 2, and the third run reaches 3, sends the alert and stores
                        // flag 1, status Breakdown and counter 0.
                        if (ShutdownCnt > 2) {//Have variable for waiting
                            if (CurIsSend == 0) {
                                Log.d(LOG_TAG, Name + " send Notification is :" + ProducionStatus);
                                sendNotification("The " + Name + " is  [Breakdown]", "IPS System", "The " + Name + " is  [" + ProducionStatus + "]");
                                //Update Sqlite
                                ShutdownCnt = 0;
                                // If no row exists to update, the inserted row carries flag 1 with
                                // both counters 0.
                                long CntStatus=db.UpdateData(Name,1,ShutdownCnt,ActiveCnt,"Breakdown");
                                if(CntStatus>0){
                                    Log.d(LOG_TAG,"Update to Sqlite:"+Name+" status=Breakdown");
                                }else{
                                    //Insert Status to DB
                                    db.InsertData(Name,1,0,0,"Breakdown");
                                    Log.d(LOG_TAG,"Insert to Sqlite:"+Name+" id=1 status=Breakdown");
                                }

                            } else {
                                Log.d(LOG_TAG, Name + " is Breakdown but send Notification already.");
                            }
                        } else {
                            // Below the threshold the count is saved, the status stays Active and
                            // the flag is kept.
                            long CntStatus=db.UpdateData(Name,CurIsSend,ShutdownCnt,ActiveCnt,"Active");
                            if(CntStatus>0){
                                Log.d(LOG_TAG,"Update to Sqlite:"+Name+"ShutdownCnt="+ShutdownCnt+" id=0 status=Active");
                            }else{
                                //Insert Status to DB
                                db.InsertData(Name,CurIsSend,ShutdownCnt,ActiveCnt,"Active");
                                Log.d(LOG_TAG,"Insert to Sqlite:"+Name+"ShutdownCnt="+ShutdownCnt+" id=0 status=Active");
                            }
                            Log.d(LOG_TAG, Name + " is Checking Breakdown Status " + ShutdownCnt);
                        }

                    } else {
                        // A positive reading clears the breakdown streak in memory; no write
                        // follows on this branch.
                        ShutdownCnt = 0;
                        Log.d(LOG_TAG, Name + " is Active but send Notification already");
                    }
                } else {//Active is default
                    //Not Sending Notification
                    long CntStatus=db.UpdateData(Name,0,ShutdownCnt,ActiveCnt,"Active");
                    // UpdateData's result is treated as the count of changed rows; 0 means no row
                    // exists for Name, so one is inserted. For a plant seen for the first time
                    // this is (Name, 0, 0, 0, "Active"), since both counters were set to 0.
                    if(CntStatus>0){
                        Log.d(LOG_TAG,"Update to Sqlite:"+Name+" ShutdownCnt="+ShutdownCnt+" id=0 status=Active");
                    }else{
                        //Insert Status to DB
                        db.InsertData(Name,0,ShutdownCnt,ActiveCnt,"Active");
                        Log.d(LOG_TAG,"Insert to Sqlite:"+Name+" ShutdownCnt="+ShutdownCnt+" id=0 status=Active");
                    }

                    Log.d(LOG_TAG, Name + " is Active but send Notification already.");
                }//end status
            }//ProductionStatus
        }

        /*
        Year max record alert, value in MW
         */
        public void CheckNotificationPPBreakAlert(String Name, String CurProductionStatus,Integer TmpIdNotifiMax, String SatisfiedTodayMax,String statuser,String ykeyuser) {
            // Only "Normal" and "BreakRecord" are acted on; any other MaxStatus is ignored.
            // TmpIdNotifiMax is the sent flag read from "PPStatus", 0 by default.
            if (CurProductionStatus.equals("Normal")) {//Not break the record
                // Returning to Normal after an alert clears the flag to 0, so the next record
                // break alerts again; no notification is sent on this path.
                if (TmpIdNotifiMax == 1) {//Send is Already
                    Log.d(LOG_TAGMaxYear, Name + " send Notification is :" + CurProductionStatus);
                    //Update IsSend = 0
                    SharedPreferences prPP = getSharedPreferences("PPStatus", Context.MODE_PRIVATE);
                    SharedPreferences.Editor EdPP = prPP.edit();
                    EdPP.putString(statuser, "Normal");
                    EdPP.putInt(ykeyuser,0);
                    // commit writes synchronously, so the next poll reads the updated flag.
                    EdPP.commit();
                } else {
                    Log.d(LOG_TAGMaxYear, Name+ " is Normal  but send Notification already.");
                }
            } else if (CurProductionStatus.equals("BreakRecord")) {// Break Year Record
                // One Congrats alert per record break: the flag set to 1 below suppresses repeats
                // until a Normal reading clears it. For plant PP5 with TodayMax "125" the message
                // reads "Congrats PP5 Break Record 125 MW".
                if (TmpIdNotifiMax == 0) {//Not Send Notification
                    Log.d(LOG_TAGMaxYear, Name + "send Notification is :" + CurProductionStatus);
                    sendNotification("Congrats " + Name + " Break Record " + SatisfiedTodayMax + " MW", "IPS System", "Congrats " + Name + "BreakRecord " + SatisfiedTodayMax + " MW");
                    //Update IsSend = 1
                    SharedPreferences prPP = getSharedPreferences("PPStatus", Context.MODE_PRIVATE);
                    SharedPreferences.Editor EdPP = prPP.edit();
                    EdPP.putString(statuser,"BreakRecord");
                    EdPP.putInt(ykeyuser,1);//YearCnt
                    EdPP.commit();
                } else {
                    Log.d(LOG_TAGMaxYear, Name + " is BreakRecord but send Notification already.");
                }
            }
        }

        /*
        Year max record alert, value without unit
         */
        public void CheckNotificationPulpPaperBreakAlert(String Name, String CurProductionStatus,Integer TmpIdNotifiMax, String SatisfiedTodayMax,String statuser,String ykeyuser) {
            // Same flag handling as CheckNotificationPPBreakAlert, for names not starting with
            // "PP"; the message shows TodayMax with no unit.
            if (CurProductionStatus.equals("Normal")) {//Not break the record
                if (TmpIdNotifiMax == 1) {//Send is Already
                    Log.d(LOG_TAGMaxYear, Name + " send Notification is :" + CurProductionStatus);
                    //Update IsSend = 0
                    SharedPreferences prPP = getSharedPreferences("PPStatus", Context.MODE_PRIVATE);
                    SharedPreferences.Editor EdPP = prPP.edit();
                    EdPP.putString(statuser,"Normal");
                    EdPP.putInt(ykeyuser,0);//YearCnt
                    EdPP.commit();
                } else {
                    Log.d(LOG_TAGMaxYear, Name + " is Normal  but send Notification already.");
                }
            } else if (CurProductionStatus.equals("BreakRecord")) {// Break Year Record
                if (TmpIdNotifiMax == 0) {//Not Send Notification
                    Log.d(LOG_TAGMaxYear, Name + " send Notification is :" + CurProductionStatus);
                    sendNotification("Congrats " + Name + " Break Record " + SatisfiedTodayMax, "IPS System", "Congrats " + Name + "BreakRecord " + SatisfiedTodayMax);
                    //Update IsSend = 1
                    SharedPreferences prPP = getSharedPreferences("PPStatus", Context.MODE_PRIVATE);
                    SharedPreferences.Editor EdPP = prPP.edit();
                    EdPP.putString(statuser,"BreakRecord");
                    EdPP.putInt(ykeyuser,1);//YearCnt
                    EdPP.commit();
                } else {
                    Log.d(LOG_TAGMaxYear, Name + " is BreakRecord but send Notification already.");
                }
            }
        }

        /**
         * Nothing is done with the result here; loadNotification collects it through get.
         */
        @Override
        protected void onPostExecute(NotificationItem result) {
            super.onPostExecute(result);
        }
    }
}
