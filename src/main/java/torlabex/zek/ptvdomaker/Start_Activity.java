/*
 * Opens the app: its single button starts the home screen, and Back is redirected to the exit
 * screen instead of closing. The nested AdItem holds cross-promotion entries in a process-wide
 * static list that the exit screen can read and replace.
 */
package torlabex.zek.ptvdomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

/**
 * Start screen: Start opens the home screen, Back opens the exit screen.
 */
public class Start_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Button startButton = (Button) findViewById(R.id.btnStart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap pushes a new home screen while this activity stays on the back stack
                // beneath it.
                startActivity(new Intent(Start_Activity.this, MainActivity_rainbow.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity does not finish here; leaving is left to the exit
        // screen.
        startActivity(new Intent(Start_Activity.this, AdViewExit.class));
    }

    /**
     * One cross-promoted app of the exit screen; the static list is shared so the ads are fetched
     * once per process.
     */
    public static class AdItem {
        private static ArrayList<AdItem> adList = new ArrayList<AdItem>();

        private String appName;
        private String packageName;
        private String appIcon;

        /**
         * Returns the live shared list rather than a copy, so changes made by the caller are seen
         * everywhere.
         */
        public static ArrayList<AdItem> getAdList() {
            return adList;
        }

        public static void setAdList(ArrayList<AdItem> list) {
            // Null is swapped for an empty list, so getAdList never returns null.
            adList = list != null ? list : new ArrayList<AdItem>();
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }
    }
}
