/*
 * Shows a list of screen names and, on a tap, starts the activity class kept at the same index of
 * a second array. The row position is the only link between a name and its screen, so the two
 * arrays must stay the same length and in the same order. Screens whose class simple name begins
 * with "IPS_" are prepared before they start. The production line is written into the shared
 * session statics, and a camera page URL is added to the intent.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aa1993.network1993.ips_mib.Dashbord_Logistic;
import com.aa1993.network1993.ips_mib.Emergency_Menu;
import com.aa1993.network1993.ips_mib.IPS_CCTV;
import com.aa1993.network1993.ips_mib.IPS_CCTV2;
import com.aa1993.network1993.ips_mib.IPS_NestCam_Full;
import com.aa1993.network1993.ips_mib.IpsStat;
import com.aa1993.network1993.ips_mib.Logistic;
import com.aa1993.network1993.ips_mib.LogisticHome;
import com.aa1993.network1993.ips_mib.LogisticMarineHome;
import com.aa1993.network1993.ips_mib.Logistic_Overview_Menu;
import com.aa1993.network1993.ips_mib.R;
import com.aa1993.network1993.ips_mib.TransportOut_Overview;
import com.aa1993.network1993.ips_mib.Transport_Marine_Overview;
import com.aa1993.network1993.ips_mib.UserAccessStat;
import com.aa1993.network1993.ips_mib.logistic_land_home2;
import com.aa1993.network1993.ips_mib.logistic_marine_home;
import com.aa1993.network1993.ips_mib.session;

// The main menu: one row for each top-level screen that no other screen opens.
public class MainActivity extends AppCompatActivity {

    /**
     * Row labels, shown in this order. NAMES[i] opens SCREENS[i], so a new row needs its class at
     * the same index below. A label without a class there throws ArrayIndexOutOfBoundsException
     * when tapped.
     */
    private static final String[] NAMES = {
            "Company overview",
            "Fleet readiness dashboard",
            "BHL fleet overview",
            "Marine transport overview",
            "Logistic land overview",
            "Logistic marine overview",
            "Marine dashboard",
            "Logistic dashboard",
            "Logistic overview menu",
            "Emergencies",
            "CCTV",
            "CCTV six cameras",
            "Camera full screen",
            "Page statistics",
            "User access statistics",
    };
    /**
     * Fifteen classes, one for each of the fifteen labels in NAMES.
     */
    private static final Class<?>[] SCREENS = {
            Logistic.class,
            LogisticHome.class,
            TransportOut_Overview.class,
            Transport_Marine_Overview.class,
            logistic_land_home2.class,
            logistic_marine_home.class,
            LogisticMarineHome.class,
            Dashbord_Logistic.class,
            Logistic_Overview_Menu.class,
            Emergency_Menu.class,
            IPS_CCTV.class,
            IPS_CCTV2.class,
            IPS_NestCam_Full.class,
            IpsStat.class,
            UserAccessStat.class,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView list = (ListView) findViewById(R.id.listMenu);
        // simple_list_item_1 shows each string in one TextView, so a row's position equals its
        // index in NAMES.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, SCREENS[position]);
                // The prefix test is case-sensitive. It matches IPS_CCTV, IPS_CCTV2 and
                // IPS_NestCam_Full but not IpsStat.
                if (SCREENS[position].getSimpleName().startsWith("IPS_")) {
                    // the CCTV screens show one production line; the full-screen one a camera page
                    session.Production_Name = getString(R.string.cctv_production_line);
                    // CctvStatTest expects the full-screen camera page to load exactly this host
                    // plus camera page string.
                    intent.putExtra("Url", getString(R.string.hostWSName) + getString(R.string.cctv_camera_page));
                }
                // The session field is set before the start, so the new screen can read it as it
                // is created.
                startActivity(intent);
            }
        });
    }
}
