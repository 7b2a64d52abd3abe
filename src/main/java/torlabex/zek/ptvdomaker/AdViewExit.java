/*
 * Exit screen that shows a banner ad and a three-column grid of promoted apps, with a yes button
 * that quits the app and a no button that returns to Start_Activity. setupViews reads the ad list
 * held statically on Start_Activity.AdItem. If that list is empty, AdLoaderTask runs fetchAds on a
 * worker thread, which posts this package name to the ad service and fills the list; populateAds
 * then builds the grid on the main thread. Tapping a grid cell starts ClickTrackTask to report the
 * click in the background and opens that app's store page. The back key is ignored, so the two
 * buttons are the only way out.
 */
package torlabex.zek.ptvdomaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdViewHolder;
import unnamed.ItemClickSupport;

public class AdViewExit extends Activity implements View.OnClickListener {
    Button noButton, yesButton;
    RecyclerView adRecyclerView;
    /**
     * Replaced by the shared list from Start_Activity.AdItem in setupViews and populateAds, so
     * fetchAds appends to that same shared list.
     */
    ArrayList<Start_Activity.AdItem> adList = new ArrayList<>();
    /**
     * Holds the response's success field, and only 1 makes fetchAds read the data array; it keeps
     * its last value if the request or the parsing fails.
     */
    int apiStatus = 0;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        context = this;

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        setupViews();
    }

    private void setupViews() {
        yesButton = (Button) findViewById(R.id.btnyes);
        noButton = (Button) findViewById(R.id.btnno);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        adList = Start_Activity.AdItem.getAdList();
        // Ads already held in the shared list are reused without a network call; otherwise the
        // grid appears only after AdLoaderTask finishes.
        if (adList.size() > 0) {
            populateAds();
        } else {
            AdLoaderTask loaderTask = new AdLoaderTask();
            loaderTask.execute();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnyes:
                // Sends the ACTION_CLOSE action to any registered receivers, then finishAffinity
                // closes this task's activities of the same affinity; finishAffinity needs API 16,
                // hence the annotation.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finishAffinity();
                break;
            case R.id.btnno:
                Intent i = new Intent(context, Start_Activity.class);
                // If Start_Activity is already in this task, CLEAR_TOP brings it back and finishes
                // the activities above it, including this screen, instead of stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    private void populateAds() {
        // Re-read because AdLoaderTask may have just filled the shared list; if it is still empty
        // (fetch failed or no ads), no grid is built.
        adList = Start_Activity.AdItem.getAdList();
        if (adList.size() > 0) {
            adRecyclerView = (RecyclerView) findViewById(R.id.ad_exit_recycle_view);
            adRecyclerView.setHasFixedSize(true);
            // Freezing the layout blocks scrolling, so only the cells that fit are reachable.
            adRecyclerView.setLayoutFrozen(true);
            // Three columns, so for example seven ads fill two full rows and one cell of a third
            // row.
            GridLayoutManager llm = new GridLayoutManager(this, 3);
            llm.setOrientation(GridLayoutManager.VERTICAL);
            adRecyclerView.setLayoutManager(llm);
            ExitAdapter myAdapter = new ExitAdapter(context, adList);
            adRecyclerView.setAdapter(myAdapter);


            ItemClickSupport.addTo(adRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes adList, which is the same list given to ExitAdapter, so
                    // the tapped cell and the opened package match.
                    openStore(adList.get(position).getAppName(), adList.get(position).getPackageName());
                }
            });


        } else {
            onNoAdsAvailable();
        }
    }

    /**
     * Blocking network call, run only from ClickTrackTask's worker thread. It posts this app's
     * package, the clicked package and the fixed adtype field as a form body and only logs the
     * reply. I/O errors are swallowed, so a lost report never affects the store launch.
     */
    private void sendDownloadCount(String pn) {

        HttpClient client = new DefaultHttpClient();
        HttpPost myPost = new HttpPost("http://adservice.example/prank_adservice/updatedownloadcount.php");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", context.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", pn));
            nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

            myPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String res = EntityUtils.toString(client.execute(myPost).getEntity());
            Log.i("Response : ", "" + res);

        } catch (IOException e) {
        }

    }

    private void openStore(String appName, String pn) {

        ClickTrackTask clickTrackTask = new ClickTrackTask();
        clickTrackTask.execute(pn);

        // The market scheme needs an installed store app; if nothing handles it,
        // ActivityNotFoundException falls back to the web page for the same package. The click
        // report started above runs in parallel and is not awaited.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pn)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pn)));
        }
    }

    /**
     * Blocking call, run only from AdLoaderTask.doInBackground. It expects a JSON object whose
     * data array holds entries with app_name, app_desc, package_name and app_icon, and each entry
     * becomes an AdItem. A missing key, a bad JSON value or an I/O error ends the method quietly,
     * and items added before that point stay in the list.
     */
    private void fetchAds() {
        HttpClient client = new DefaultHttpClient();
        HttpPost myPost = new HttpPost("http://adservice.example/prank_adservice/getalladsnew.php");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", context.getPackageName()));

            myPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String res = EntityUtils.toString(client.execute(myPost).getEntity());
            Log.i("Response : ", "" + res);
            JSONObject job = new JSONObject(res);

            apiStatus = job.getInt("success");

            if (apiStatus == 1) {
                JSONArray jarr = job.getJSONArray("data");

                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject o = jarr.getJSONObject(i);
                    String an = o.getString("app_name");
                    String ad = o.getString("app_desc");
                    String pn = o.getString("package_name");
                    String ai = o.getString("app_icon");

                    Start_Activity.AdItem item = new Start_Activity.AdItem();
                    item.setAppName(an);
                    item.setPackageName(pn);
                    item.setAppIcon(ai);
                    adList.add(item);
                    // Published after each item, so the shared list keeps partial results even if
                    // a later entry fails to parse.
                    Start_Activity.AdItem.setAdList(adList);
                }
            }
        } catch (IOException e) {

        } catch (JSONException j) {

        }
    }
    private void onNoAdsAvailable() {
    }


    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Adapter for the ad items
     */
    public class ExitAdapter extends RecyclerView.Adapter<AdViewHolder> {
        /**
         * Holds the caller's list reference, so it is the same list that the click handler
         * indexes.
         */
        ArrayList<Start_Activity.AdItem> items = new ArrayList<>();
        Context context;

        public ExitAdapter(Context ctx, ArrayList<Start_Activity.AdItem> components) {
            items = components;
            this.context = ctx;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem_exit, parent, false);
            AdViewHolder h = new AdViewHolder(v);
            return h;
        }

        @Override
        public void onBindViewHolder(final AdViewHolder holder, int position) {
            Start_Activity.AdItem item = items.get(position);
            // Picasso loads each icon URL asynchronously into the cell's image view, using the
            // activity's context field rather than the adapter's.
            Picasso.with(AdViewExit.this.context)
                    .load(item.getAppIcon())
                    .into(holder.icon);
            holder.title.setText(item.getAppName());
            holder.title.setTextSize(12);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class ClickTrackTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... pns) {
            // Only the first argument is used: the package name passed by openStore.
            sendDownloadCount(pns[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    class AdLoaderTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... nul) {
            fetchAds();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread after fetchAds returns, which is why
            // populateAds touches the views here and not in doInBackground.
            populateAds();
        }
    }

}
