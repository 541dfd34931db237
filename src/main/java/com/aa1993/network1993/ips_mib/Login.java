/*
 * Runs the login screen: it applies the saved Thai or English locale, restores remembered
 * credentials, and sends an MD5-hashed password to an authentication web endpoint, either right
 * from onCreate or from the login button. Replies come back as local "IPSWebService" broadcasts to
 * MyReceiver, which is registered only between onResume and onPause and dispatches on the "return"
 * extra. The request codes "CheckIdms", "CheckIdms2", "BroadcastRegister" and
 * "EmployeeUpdatePersonalMobileToken" are the values it matches. After a successful authentication
 * it saves the credentials and posts the push token. It then either registers for a session ticket
 * or opens MainActivity directly. A non-OK first reply triggers one second authentication attempt
 * with a different service code.
 */
package com.aa1993.network1993.ips_mib;

import activity.MainActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below carry state between CheckEmpAuthen, which sends a request, and MyReceiver,
 * which reads the reply later. userNameStr, encrypt_str and rRemember must still hold the values
 * of the current attempt when the broadcast arrives.
 */
public class Login extends Activity {
    /**
     * Fires once after 15 seconds. If the dialog is still showing by then, the request is treated
     * as timed out.
     */
    CountDownTimer mCount1;
    SharedPreferences sharedpreferences,sp;
    EditText edtUserName, edtPassword;
    ImageButton imgBTLogin;
    ImageView ButtonEN, ButtonTH;
    TextView versionText;
    /**
     * Shown by CheckEmpAuthen and dismissed either by the CheckIdms reply or by the mCount1 timer,
     * whichever comes first.
     */
    ProgressDialog PD;
    MyReceiver myReceiverObj;
    /**
     * passwordStr2 holds the stored password value, which is already a hash. CheckEmpAuthen
     * compares the password it is given against it to decide whether to hash again. It is cleared
     * after a rejected CheckIdms2 reply.
     */
    String userNameStr, passwordStr, passwordStr2;
    /**
     * Lower-case hex MD5 of the password, or the stored hash passed through unchanged. It is sent
     * as the password/MD5 query parameter and saved under "Password" when remember is checked.
     */
    String encrypt_str;
    String LangStr;
    CheckBox rRemember;
    /**
     * Static and initialised to true. In this class it is only read, by the timer's onFinish.
     */
    static boolean active = true;
    /**
     * Set by the first back press and reset to false 3 seconds later by a posted Runnable.
     */
    private Boolean exit = false;
    /**
     * Passed with the permission request and matched again in onRequestPermissionsResult.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * id is the notification to cancel, taken from the "Id" extra. The IdNotifi_* values are set
     * to zero in onCreate.
     */
    public int id, IdNotifi_PP5, IdNotifi_PP6, IdNotifi_PP7, IdNotifi_PP8, IdNotifi_PP11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app icon is tapped while a task already exists, Android can deliver a fresh
        // launcher MAIN intent to a non-root instance. Finishing it returns the user to the
        // existing task instead of stacking a second login screen on top.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_login);

        // The Thai flag switches the resource locale, saves "th" under the "Lang" key, and updates
        // the session fields. It then rebuilds the screen.
        ImageView ButtonTH = (ImageView) findViewById(R.id.lang_th);
        ButtonTH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Configuration configuration = new Configuration();
                    configuration.locale = new Locale("th");
                    getResources().updateConfiguration(configuration, null);
                    SharedPreferences.Editor Ed = getSharedPreferences("Lang", MODE_PRIVATE).edit();
                    Ed.putString("Lang", "th");
                    Ed.commit();
                    session.lang = "th";
                    session.GThaiVersion = "True";

                    // Calling onCreate directly re-runs setContentView and every setup step below.
                    // If a username is remembered, this also starts CheckEmpAuthen again.
                    onCreate(null);

                } catch (Exception ex) {
                    // Any failure in the switch is reported only by a toast showing the exception
                    // message.
                    Toast.makeText(Login.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same steps as the Thai flag, but with Locale.ENGLISH, the value "en", and GThaiVersion
        // "False".
        ImageView ButtonEN = (ImageView) findViewById(R.id.lang_en);
        ButtonEN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Configuration configuration = new Configuration();
                    configuration.locale = Locale.ENGLISH;
                    getResources().updateConfiguration(configuration, null);
                    SharedPreferences.Editor Ed = getSharedPreferences("Lang", MODE_PRIVATE).edit();
                    Ed.putString("Lang", "en");
                    Ed.commit();
                    session.lang = "en";
                    session.GThaiVersion = "False";

                    onCreate(null);


                } catch (Exception ex) {
                    Toast.makeText(Login.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The saved language decides the locale on every start. A missing key yields "", which
        // falls through to the final else and selects Thai. For example, a first launch runs in
        // Thai.
        String Lang_Str = Login.this.getSharedPreferences("Lang", Activity.MODE_PRIVATE).getString("Lang", "").toString();
        Log.d("Lang_Str",Lang_Str);
        if(Lang_Str.equals("th")){

            Configuration configuration = new Configuration();
            configuration.locale = new Locale("th");
            getResources().updateConfiguration(configuration, null);
            session.lang = "th";
            session.GThaiVersion = "True";

        }
        else if(Lang_Str.equals("en")){

            Configuration configuration = new Configuration();
            configuration.locale = Locale.ENGLISH;
            getResources().updateConfiguration(configuration, null);

            session.lang = "en";
            session.GThaiVersion = "False";

        }
        else {

            // Default branch for no saved choice or any value other than "th" or "en".
            Configuration configuration = new Configuration();
            configuration.locale = new Locale("th");
            getResources().updateConfiguration(configuration, null);

            session.lang = "th";
            session.GThaiVersion = "True";

        }

        //get constant from res

        getResources().getString(R.string.service);
        getResources().getString(R.string.agentid);
        getResources().getString(R.string.agentcode);
        getResources().getString(R.string.hostWSName);


        // clear notification here
        id = 0;
        IdNotifi_PP5 = 0;
        IdNotifi_PP6 = 0;
        IdNotifi_PP7 = 0;
        IdNotifi_PP8 = 0;
        IdNotifi_PP11 = 0;
        // Without extras, id stays 0 and notification 0 is the one cancelled.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getInt("Id");
        }

        NotificationManager myNotiMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the notification that opened this screen, if any.
        myNotiMan.cancel(id);






        if (myReceiverObj == null) { // a flag tap runs onCreate again: the registered receiver stays the one
            myReceiverObj = new MyReceiver();
        }

        //get versionName
        PackageInfo pinfo = null;

        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The versionName is shown on screen and versionCode is kept in the field declared further
        // down.
        String version = pinfo.versionName;
        versionCode = pinfo.versionCode;
        versionText = (TextView) findViewById(R.id.txtVersionName);
        versionText.setText("Version : " + version);

        edtUserName = (EditText) findViewById(R.id.editTextUsername);
        edtPassword = (EditText) findViewById(R.id.editTextPassword);
        rRemember = (CheckBox) findViewById(R.id.ckRemember);
        imgBTLogin = (ImageButton) findViewById(R.id.imageButtonLogin);


        // This local shadows the field. "UserInfo" holds Username, Password (the hash),
        // Is_remember_password and SessionTicket.
        SharedPreferences sharedpreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        userNameStr = sharedpreferences.getString("Username", "").toString();
        passwordStr = sharedpreferences.getString("Password", "").toString();
        // Same stored value as passwordStr. It is kept apart because passwordStr is overwritten by
        // doLogin with whatever is typed, while this copy lets CheckEmpAuthen recognise an
        // untouched stored hash.
        passwordStr2 = sharedpreferences.getString("Password", "").toString();

        Log.d("userNameStr", userNameStr);
        // Only a mask is logged, never the stored value.
        Log.d("passwordStr2", passwordStr2.equals("") ? "" : "***");

        // An empty stored username means nothing was remembered, so the form stays blank and no
        // request is sent.
        if (userNameStr.equals("")) {

            edtUserName.setText("");
            edtPassword.setText("");

        } else {

            edtUserName.setText(userNameStr);

            // The field receives the stored 32-character hash, not the original password. Because
            // it equals passwordStr2, CheckEmpAuthen sends it unhashed.
            edtPassword.setText(passwordStr);
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // A missing flag defaults to checked.
            rRemember.setChecked(sharedpreferences.getBoolean("Is_remember_password", true));
            // Auto-login starts here straight from onCreate. It skips the empty-field and network
            // checks that doLogin performs.
            CheckEmpAuthen(userNameStr, passwordStr);

        }
    }

    //Request Run Time Permission
    private void requestPermission() {

        // The order of this array fixes the order of grantResults. Index 0 is READ_PHONE_STATE and
        // index 8 is INTERNET, matching the reads in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(Login.this, new String[]
                {
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.INTERNET
                }, RequestPermissionCode);

    }

    // All Run Time Permission Dialog
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // An empty result array skips all checks. Otherwise the code reads indexes 0 to 8,
                // so it expects exactly the nine results in the order requested.
                if (grantResults.length > 0) {


                    boolean Read_phone_state_permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean Camera_permission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean Access_Fine_Locaiton_permission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean Access_Coarse_Location_permission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean Call_Phone_permission = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalStorage_permission = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean WriteExternalStorage_permission = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordAudio_permission = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                    boolean Internet_permission = grantResults[8] == PackageManager.PERMISSION_GRANTED;

                    Log.d("grantResults", "1" + grantResults[0]);
                    Log.d("grantResults", "2" + grantResults[1]);
                    Log.d("grantResults", "3" + grantResults[2]);
                    Log.d("grantResults", "4" + grantResults[3]);
                    Log.d("grantResults", "5" + grantResults[4]);
                    Log.d("grantResults", "6" + grantResults[5]);
                    Log.d("grantResults", "7" + grantResults[6]);
                    Log.d("grantResults", "8" + grantResults[7]);
                    Log.d("grantResults", "9" + grantResults[8]);

                    // A single "Permission Denied" toast appears if any of the nine is refused.
                    // Nothing else changes.
                    if (!(Read_phone_state_permission && Camera_permission && Access_Fine_Locaiton_permission && Access_Coarse_Location_permission && Call_Phone_permission && ReadExternalStorage_permission && WriteExternalStorage_permission && RecordAudio_permission && Internet_permission)) {
                        Toast.makeText(Login.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    //Check Runtime Permission
    public boolean checkPermission() {

        // Each permission is checked separately against the application context. The method
        // returns true only if all nine are granted.
        int ReadPhone_State_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        int Camera_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int Location_Fine_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int Location_Coarse_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int Call_Phone_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        int ReadExternalStorage_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int WriteExternalStorage_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int RecordAudio_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        int Internet_Permission_Result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);


        Log.d("checkPermission", "2:" + ReadPhone_State_Permission_Result);
        Log.d("checkPermission", "3:" + Camera_Permission_Result);
        Log.d("checkPermission", "4:" + Location_Fine_Permission_Result);
        Log.d("checkPermission", "5:" + Location_Coarse_Permission_Result);
        Log.d("checkPermission", "6:" + Call_Phone_Permission_Result);
        Log.d("checkPermission", "7:" + ReadExternalStorage_Permission_Result);
        Log.d("checkPermission", "8:" + WriteExternalStorage_Permission_Result);
        Log.d("checkPermission", "9:" + RecordAudio_Permission_Result);
        Log.d("checkPermission", "10:" + Internet_Permission_Result);


        return (ReadPhone_State_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                Camera_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                Location_Fine_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                Location_Coarse_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                Call_Phone_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                ReadExternalStorage_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                WriteExternalStorage_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                RecordAudio_Permission_Result == PackageManager.PERMISSION_GRANTED &&
                Internet_Permission_Result == PackageManager.PERMISSION_GRANTED

        );
    }


    /**
     * Handles every reply to this screen's web requests. "data" carries the response body, parsed
     * differently per branch. Because registration lasts only from onResume to onPause, a reply
     * that arrives while the screen is paused is not handled here.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String returnString = intent.getStringExtra("return");
            String StrResultData = intent.getStringExtra("data");

            // Reply to the first authentication request sent by CheckEmpAuthen.
            if (returnString.equals("CheckIdms")) {
                try {
                    // Dismissing the dialog here means the 15-second timer later finds it no
                    // longer showing and stays silent.
                    PD.dismiss();

                    Log.d("CheckIdms",StrResultData);
                    // Expects a JSON object with "Result". On "OK" it also expects "EmpId" and
                    // "ProfileForceUpdate". A missing key throws JSONException, which lands in the
                    // catch below.
                    JSONObject rdaResult = new JSONObject(StrResultData);

                    String result_str = rdaResult.getString("Result");

                    Log.d("CheckIdms","check0");
                    if (result_str.equals("OK")) {
                        Log.d("CheckIdms","check1");
                        String EmpId_str = rdaResult.getString("EmpId");
                        // The value is discarded, but getString still throws if the key is absent,
                        // so the reply must contain it.
                        rdaResult.getString("ProfileForceUpdate");

                        session.EmpId = EmpId_str;
                        // Taken from the form field, which in auto-login holds the restored
                        // username.
                        session.UserAccount =	edtUserName.getText().toString();

                        SharedPreferences StoreLoginData = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
                        // The ticket is read before this login's changes are committed. It decides
                        // below whether to register or to go straight to MainActivity.
                        String SessionTicket_str = StoreLoginData.getString("SessionTicket", "").toString();

                        SharedPreferences.Editor editor = StoreLoginData.edit();
                        // The remember choice is saved whether or not it is checked.
                        editor.putBoolean("Is_remember_password", rRemember.isChecked());

                        //CheckBox : Save User password to device
                        if (rRemember.isChecked()) {

                            editor.putString("Username", edtUserName.getText().toString());
                            editor.putString("Password", encrypt_str.toString());

                        } else {

                            editor.putString("Username", "");
                            editor.putString("Password", "");

                        }

                        editor.commit();

                        Log.d("CheckIdms","check1");

                        String hostWSNameStr = getResources().getString(R.string.hostWSName);
                        getResources().getString(R.string.service);
                        String agentidStr = getResources().getString(R.string.agentid);
                        String agentcodeStr = getResources().getString(R.string.agentcode);

                        // The agent id and code go in the query string, while the employee id,
                        // push token and app name go as a Parcelable body list to
                        // WebServicePostMethod. Its reply is handled by the
                        // EmployeeUpdatePersonalMobileToken branch below.
                        String url = hostWSNameStr + "/ws/api/HRMSMobile/EmployeeUpdatePersonalMobileToken";
                        url = url + "?agentid=" + agentidStr;
                        url = url + "&agentcode=" + agentcodeStr;

                        Log.d("CheckIdms","check2");
                        Intent webServiceIntent = new Intent(Login.this, WebServicePostMethod.class);
                        webServiceIntent.putExtra("url", url);
                        webServiceIntent.putExtra("code", "EmployeeUpdatePersonalMobileToken");
                        ArrayList<parameterForHttpPost> paraAC = new ArrayList<parameterForHttpPost>();
                        paraAC.add(new parameterForHttpPost("Id_Emp", session.EmpId));
                        // getToken can return null if no token has been issued yet.
                        paraAC.add(new parameterForHttpPost("PersonMobileToken", FirebaseInstanceId.getInstance().getToken()));
                        paraAC.add(new parameterForHttpPost("MobileApp", "MIS-MIB"));
                        webServiceIntent.putParcelableArrayListExtra("parameterBody", paraAC);
                        Log.d("CheckIdms","check3");
                        startService(webServiceIntent);
                        Log.d("CheckIdms","check4");


                        // Built from the userNameStr field and encrypt_str of the current attempt.
                        // It is used only when no session ticket is stored.
                        url = hostWSNameStr + "/ws/api/IPS/BroadcastRegister/";
                        url = url + "?Account=" + userNameStr;
                        url = url + "&MD5=" + encrypt_str;
                        url = url + "&service=1111";
                        url = url + "&AgentId=" + agentidStr;
                        url = url + "&AgentCode=" + agentcodeStr;


                        Log.d("SessionTicket_str0", SessionTicket_str.toString());


                        // With no stored ticket, registration fetches one first and its reply
                        // opens MainActivity. With a ticket, MainActivity opens at position "0"
                        // immediately. This screen is not finished, so Back returns to it.
                        if (SessionTicket_str.equals("")) {

                            MyUtilities.StartWebService(Login.this, url, "BroadcastRegister");

                        } else {

                            Log.d("SessionTicket_str1", SessionTicket_str.toString());
                            Intent it = new Intent(Login.this, MainActivity.class);
                            it.putExtra("position", "0");
                            startActivity(it);

                        }


                    } else {

                        // Any non-OK result triggers a second attempt with the same hash but
                        // service2 and the code CheckIdms2. No progress dialog or timer
                        // accompanies this request.
                        String hostWSName = getResources().getString(R.string.hostWSName);
                        String serviceStr = getResources().getString(R.string.service2);
                        String agentidStr = getResources().getString(R.string.agentid);
                        String agentcodeStr = getResources().getString(R.string.agentcode);

                        String url = hostWSName + "/ws/api/idms/authentication/";
                        url = url + "?account=" + userNameStr;
                        url = url + "&password=" + encrypt_str;
                        url = url + "&service=" + serviceStr;
                        url = url + "&agentid=" + agentidStr;
                        url = url + "&agentcode=" + agentcodeStr;
                        url = url +  "&Options=A";

                        MyUtilities.StartWebService(Login.this, url, "CheckIdms2");

                    }


                } catch (Exception e) {

                    // Any failure in this branch, such as an unparsable body or a missing key,
                    // wipes the stored credentials and the form. The next start therefore does not
                    // auto-login.
                    SharedPreferences StoreLoginData2 = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor9 = StoreLoginData2.edit();
                    editor9.putString("Username", "");
                    editor9.putString("Password", "");
                    editor9.commit();

                    edtUserName.setText("");
                    edtPassword.setText("");

                    String data = (e.getLocalizedMessage() !=null) ? e.getLocalizedMessage() : "";
                    Log.d("ReadRdaJSONFeedTask11", data);
                    Toast.makeText(Login.this, "Error11 : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }else if (returnString.equals("CheckIdms2")) {

                try {

                    // Success follows the same path as CheckIdms. A rejection here is final and
                    // its message is shown to the user.
                    Log.d("CheckIdms",intent.getStringExtra("data"));
                    JSONObject rdaResult = new JSONObject(intent.getStringExtra("data"));

                    String result_str = rdaResult.getString("Result");
                   if (result_str.equals("OK")) {
                        String EmpId_str = rdaResult.getString("EmpId");
                       rdaResult.getString("ProfileForceUpdate");

                        session.EmpId = EmpId_str;
                        session.UserAccount =	edtUserName.getText().toString();

                        SharedPreferences StoreLoginData = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = StoreLoginData.edit();
                        editor.putBoolean("Is_remember_password", rRemember.isChecked());

                        //CheckBox : Save User password to device
                        if (rRemember.isChecked()) {

                            editor.putString("Username", edtUserName.getText().toString());
                            editor.putString("Password", encrypt_str.toString());

                        } else {

                            editor.putString("Username", "");
                            editor.putString("Password", "");

                        }

                        editor.commit();

                        String hostWSNameStr = getResources().getString(R.string.hostWSName);
                        getResources().getString(R.string.service);
                        String agentidStr = getResources().getString(R.string.agentid);
                        String agentcodeStr = getResources().getString(R.string.agentcode);

                        String url = hostWSNameStr + "/ws/api/HRMSMobile/EmployeeUpdatePersonalMobileToken";
                        url = url + "?agentid=" + agentidStr;
                        url = url + "&agentcode=" + agentcodeStr;

                        Intent webServiceIntent = new Intent(Login.this, WebServicePostMethod.class);
                        webServiceIntent.putExtra("url", url);
                        webServiceIntent.putExtra("code", "EmployeeUpdatePersonalMobileToken");
                        ArrayList<parameterForHttpPost> paraAC = new ArrayList<parameterForHttpPost>();
                        paraAC.add(new parameterForHttpPost("Id_Emp", session.EmpId));
                        paraAC.add(new parameterForHttpPost("PersonMobileToken", FirebaseInstanceId.getInstance().getToken()));
                        paraAC.add(new parameterForHttpPost("MobileApp", "MIS-MIB"));
                        webServiceIntent.putParcelableArrayListExtra("parameterBody", paraAC);
                        Log.d("CheckIdms2","check3");
                        startService(webServiceIntent);
                        Log.d("CheckIdms2","check4");

                        url = hostWSNameStr + "/ws/api/IPS/BroadcastRegister/";
                        url = url + "?Account=" + userNameStr;
                        url = url + "&MD5=" + encrypt_str;
                        url = url + "&service=1111";
                        url = url + "&AgentId=" + agentidStr;
                        url = url + "&AgentCode=" + agentcodeStr;


                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        formatter.format(calendar.getTime());



                        // Read after the commit above. That commit did not touch SessionTicket, so
                        // this is the same value as before the login.
                        String SessionTicket_str = StoreLoginData.getString("SessionTicket", "").toString();

                        Log.d("SessionTicket_str0", SessionTicket_str.toString());
                        if (SessionTicket_str.equals("")) {
                            MyUtilities.StartWebService(Login.this, url, "BroadcastRegister");
                        } else {

                            Log.d("SessionTicket_str1", SessionTicket_str.toString());
                            Intent it = new Intent(Login.this, MainActivity.class);
                            it.putExtra("position", "0");
                            startActivity(it);

                        }


                    } else {


                        // Clearing passwordStr2 makes the next attempt hash whatever is typed,
                        // even if it matches the old stored hash text.
                        SharedPreferences StoreLoginData2 = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor9 = StoreLoginData2.edit();
                        editor9.putString("Username", "");
                        editor9.putString("Password", "");
                        editor9.commit();

                        edtPassword.setText("");
                        passwordStr2 = "";

                        // The result is expected to look like "code:message". For example,
                        // "ERR:Wrong password" shows "Wrong password!". A result without a colon
                        // makes split[1] throw, which is handled by the catch below.
                        String[] split = result_str.split(":");


                        AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
                        alert.setTitle("Alert");
                        alert.setIcon(android.R.drawable.btn_star_big_on);
                        alert.setMessage(split[1] + "!");
                        alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        alert.show();
                    }


                } catch (Exception e) {

                    // Same cleanup as the CheckIdms failure path: stored credentials and both form
                    // fields are emptied.
                    SharedPreferences StoreLoginData2 = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor9 = StoreLoginData2.edit();
                    editor9.putString("Username", "");
                    editor9.putString("Password", "");
                    editor9.commit();

                    edtUserName.setText("");
                    edtPassword.setText("");

                    String data = (e.getLocalizedMessage() !=null) ? e.getLocalizedMessage() : "";
                    Log.d("ReadRdaJSONFeedTask12", data);
                    Toast.makeText(Login.this, "Error11 : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }else if (returnString.equals("BroadcastRegister")) {


                // Reply to the session registration. The body is a JSON array whose first object
                // must carry Result, SessionTicket and Error.
                try {

                    String Result_str , SessionTicket_str,Error_str;

                    Log.d("BroadcastRegister",intent.getStringExtra("data"));
                    JSONArray rdaResult = null;
                    rdaResult = new JSONArray(intent.getStringExtra("data"));

                    JSONObject JSONResult = rdaResult.getJSONObject(0);

                    Result_str = JSONResult.getString("Result");
                    SessionTicket_str = JSONResult.getString("SessionTicket");
                    Error_str = JSONResult.getString("Error");


                    Log.d("Result_str", Result_str);
                    Log.d("SessionTicket", SessionTicket_str);
                    Log.d("Error_str", Error_str);

                    // Storing the ticket makes later successful logins skip registration and open
                    // MainActivity directly.
                    if (Result_str.equals("OK")) {


                        SharedPreferences StoreLoginData = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = StoreLoginData.edit();
                        editor.putString("SessionTicket", SessionTicket_str);
                        editor.commit();

                        Intent it = new Intent(Login.this, MainActivity.class);
                        it.putExtra("position", "0");
                        startActivity(it);

                    } else {

                        // On failure the server's Error text is shown and the user stays on the
                        // login screen.
                        Toast.makeText(Login.this, "Error : " + Error_str, Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    String data = (e.getLocalizedMessage() !=null) ? e.getLocalizedMessage() : "";
                    Log.d("ReadRdaJSONFeedTask", data);

                    Toast.makeText(Login.this, "Error24 : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            else if (returnString.equals("EmployeeUpdatePersonalMobileToken")) {


                Log.d("PersonalMobileToken", intent.getStringExtra("data"));
                try {
                    // Takes characters 1 and 2 of the body. For example, the quoted body "\"OK\""
                    // gives "OK". A body shorter than 3 characters throws and is only logged.
                    String Result_str= intent.getStringExtra("data").substring(1, 3);

                    Log.d("Result_str2", Result_str);
                    if (Result_str.equals("OK")) {

                        Toast.makeText(Login.this, "Token Saved", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(Login.this, intent.getStringExtra("data"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    String data = (e.getLocalizedMessage() !=null) ? e.getLocalizedMessage() : "";
                    Log.d("ReadRdaJSONFeedTask", data);
                    Log.d("test_recieve3", e.getMessage().toString());
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    private int versionCode = 0;

    /**
     * Acts only for the login button. Empty fields or no network produce a toast; otherwise the
     * typed values go to CheckEmpAuthen.
     */
    public void doLogin(View v) {

        userNameStr = edtUserName.getText().toString();
        passwordStr = edtPassword.getText().toString();

        if (v.getId() == R.id.imageButtonLogin) {

            if (userNameStr.equals("") || passwordStr.equals("")) {

                Toast.makeText(this, "Username or Password Invalid.", Toast.LENGTH_LONG).show();

            } else {
                Log.d("test_con_status", "Result=" + isNetworkConnected());


                if (!isNetworkConnected()) {

                    Toast.makeText(Login.this, "No Internet Connection Please Check!", Toast.LENGTH_LONG).show();

                } else {

                    CheckEmpAuthen(userNameStr, passwordStr);

                }

            }
        }
    }

    /**
     * Reports true whenever the system has an active network. getActiveNetworkInfo returns null
     * when it has none.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Builds the authentication URL, starts the request with the code "CheckIdms", shows the
     * progress dialog, and starts the timeout. The outcome arrives later in MyReceiver, not as a
     * return value.
     */
    public void CheckEmpAuthen(String userName, String password) {

        try {

            String hostWSNameStr = getResources().getString(R.string.hostWSName);
            String serviceStr = getResources().getString(R.string.service);
            String agentidStr = getResources().getString(R.string.agentid);
            String agentcodeStr = getResources().getString(R.string.agentcode);

            Log.d("passwordStr2", passwordStr2.equals("") ? "" : "***");
            // A stored password is already hashed; a typed one still needs hashing
            if (passwordStr2.equals("") || !password.equals(passwordStr2)) {

                // For example, if "abc" is typed with nothing stored, it is hashed to 32 hex
                // characters. A restored hash left untouched matches passwordStr2 and is sent as
                // is, while any edited value is hashed again.
                encrypt_str = stringToMD5(password.toString());

            }else {

                encrypt_str = password;

            }

            String url = hostWSNameStr + "/ws/api/idms/authentication/";
            url = url + "?account=" + userName;
            url = url + "&password=" + encrypt_str;
            url = url + "&service=" + serviceStr;
            url = url + "&agentid=" + agentidStr;
            url = url + "&agentcode=" + agentcodeStr;
            url = url +  "&Options=A";


            // The logged URL has the hash replaced by a mask.
            Log.d("url", "url=" + url.replace("&password=" + encrypt_str, "&password=***"));


            MyUtilities.StartWebService(Login.this, url, "CheckIdms");


            // The dialog is shown only after the request has been started.
            PD = ProgressDialog.show(Login.this, "MIS", "Connecting server....");

            // 15 × 1000 = 15000 ms. The timer ticks every 1000 ms, but onTick does nothing.
            int counterStopSec = 15;
            int counterStopMillis = 1000 * counterStopSec;

            //Start Prograss bar Countdown.
            mCount1 = new CountDownTimer(counterStopMillis, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {

                    // Reports a network error only if the dialog is still up, which means no
                    // CheckIdms reply has dismissed it.
                    if (active) {
                        if (PD != null && PD.isShowing()) {
                            PD.dismiss();
                            Toast.makeText(Login.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }.start();

        } catch (Exception e) {

            Toast.makeText(Login.this, "Error1 loadEmpData : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Digests the string's bytes in the platform default charset and formats each byte as two
     * upper-case hex digits. The whole result is then lower-cased, for example byte 0x0A becomes
     * "0a", giving 32 characters. If an exception occurs, the literal "MD5 Failed" is returned and
     * used like a hash.
     */
    public static final String stringToMD5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("md5").digest(
                    str.getBytes());
            StringBuilder sb = new StringBuilder();
            // iterate on values
            for (int i = 0; i < bytes.length; i++) {
                // format each value as hex string
                sb.append(String.format("%02X", bytes[i]));
            }
            // convert the StringBuilder to string and convert all chars to lower
            // case

            return sb.toString().toLowerCase();
        } catch (Exception ex) {
            return "MD5 Failed";
        }
    }


    @Override
    protected void onResume() {

        super.onResume();

        // Re-registers on every resume. Replies are received only while the screen is in the
        // foreground.
        IntentFilter filter = new IntentFilter("IPSWebService");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, paired with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    /**
     * A touch on the background hides the keyboard. If nothing has focus, getCurrentFocus returns
     * null and the resulting exception is swallowed. The event is always reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {

        }
        return true;
    }



    @Override
    public void onBackPressed() {
        // A second press within 3 seconds opens Close with NEW_TASK and CLEAR_TASK, which clears
        // the current task. A first press only arms the flag.
        if (exit) {

            Intent intent = new Intent(Login.this, Close.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            // After 3 × 1000 = 3000 ms the flag is reset, so a later press counts as a first press
            // again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;

                }
            }, 3 * 1000);

        }
    }


}
