package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aa1993.network1993.ips_mib.LogisticMarineHome;
import com.aa1993.network1993.ips_mib.R;
import com.aa1993.network1993.ips_mib.Transport_Marine_Overview;

// The main menu: one row for each top-level screen that no other screen opens.
public class MainActivity extends AppCompatActivity {

    private static final String[] NAMES = {
            "Marine transport overview",
            "Marine dashboard",
    };
    private static final Class<?>[] SCREENS = {
            Transport_Marine_Overview.class,
            LogisticMarineHome.class,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView list = (ListView) findViewById(R.id.listMenu);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, SCREENS[position]));
            }
        });
    }
}
