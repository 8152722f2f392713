/*
 * Shows a surah list, opens the player screen for a tapped row, and moves a shared playback index
 * when next or previous broadcasts arrive. onCreate builds the toolbar and list, loads the audio
 * paths from Database, reopens the player if the launching intent carries a non-empty surah_name,
 * then registers a local receiver. Tapping a row and handling each broadcast both write
 * MediaPlayerService.currentStationIndex. So the list rows, the Database arrays and
 * MediaPlayerService.surahList must share the same 0 to 4 order. The receiver is removed in
 * onBackPressed and onDestroy.
 */
package jalnolin.joze.ahkaf.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jalnolin.joze.ahkaf.AdMob.AdManager;
import jalnolin.joze.ahkaf.Adapters.SurahListAdapter;
import jalnolin.joze.ahkaf.Database;
import jalnolin.joze.ahkaf.R;
import jalnolin.joze.ahkaf.Services.MediaPlayerService;

public class MainActivity extends AppCompatActivity {

    ImageView background;
    ProgressBar progressBar;
    AdView adBanner;
    AdManager adManager;

    SurahListAdapter adapter;
    private Intent playerIntent;
    int qariIndex;
    boolean appRunning;
    /**
     * Audio paths in row order; the click handler reads it by row position and gives the same list
     * to MediaPlayerService.surahList.
     */
    private List<String> surahUrlsList;
    /**
     * Filled from the adapter in initView; the click handler reads surahNamesArb and
     * surahTotalVersus at the tapped position, so these arrays need an entry for every row the
     * adapter shows.
     */
    private String [] surahNamesArb,surahNamesEng,surahTotalVersus, surahLinks;

    LocalBroadcastManager broadcastManager = null;
    IntentFilter filter;
    /**
     * Written half a second after each next or previous broadcast, from the service's current
     * stream name and URL.
     */
    String surahNameStr,surahUrlStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_eng);

        Intent intent = getIntent();

        qariIndex = 1;
        appRunning = true;

        // Built before the launching intent is checked, since both that path and the row clicks
        // fill and start this one intent; each path overwrites all three extras before starting
        // it.
        playerIntent = new Intent(this, PlayerActivity.class);
        adManager = new AdManager(this);

        progressBar = findViewById(R.id.progressbar);

        initView();
        generateLinks();

        // getStringExtra returns null when surah_name is absent, so equals then throws and the
        // catch skips the relaunch; only a present, non-empty name passes the three extras on to
        // PlayerActivity.
        if (intent != null) {
            try {
                if (!getIntent().getStringExtra("surah_name").equals("")) {
                    playerIntent.putExtra("surah_name", intent.getStringExtra("surah_name"));
                    playerIntent.putExtra("surah_versus",intent.getStringExtra("surah_versus"));
                    playerIntent.putExtra("surah_url", intent.getStringExtra("surah_url"));
                    startActivity(playerIntent);
                    adManager.showInterstitial();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The receiver stays registered until onBackPressed or onDestroy removes it.
        setPlayer();

        progressBar.setVisibility(View.GONE);

        adBanner = findViewById(R.id.admob_banner);

        adManager.showAdmobBanner(adBanner);
        Glide.with(this).load(R.drawable.quran_bg_1).into(background);
    }

    private void initView(){

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface customFont = Typeface.createFromAsset(getAssets(),getString(R.string.app_name_font));
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(customFont);

        ImageButton downloadBtn = findViewById(R.id.download_btn);
        downloadBtn.setVisibility(View.GONE);

        background = findViewById(R.id.background);
        ListView surahsList = findViewById(R.id.surahs_list);
        adapter = new SurahListAdapter(this);
        surahsList.setAdapter(adapter);

        surahNamesEng = adapter.getSurahNameEng();
        surahNamesArb = adapter.getSurahNamesArb();
        surahTotalVersus = adapter.getSurahTotalVersus();

        surahsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Set before the player starts so later next or previous steps begin at the tapped
                // row; for example, tapping row 2 and then pressing next moves to 3 when shuffle
                // is off.
                MediaPlayerService.currentStationIndex = position;

                playerIntent.putExtra("surah_name", surahNamesArb[position]);
                playerIntent.putExtra("surah_versus",surahTotalVersus[position]);
                playerIntent.putExtra("surah_url", surahUrlsList.get(position));

                startActivity(playerIntent);

                // Given to the service after the start so that the broadcast handler below can
                // look up URLs by index.
                MediaPlayerService.surahList = surahUrlsList;
            }
        });
    }

    private void generateLinks(){

        // Arrays.asList wraps the static array as a fixed-size list; index i here matches index i
        // of Database.surahNamesArb, which the receiver uses for the name.
        surahUrlsList = Arrays.asList(Database.TAWFEEQ_AS_SAYEGH);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home){

            onBackPressed();
        }else if (item.getItemId() == R.id.action_rate_us){

            try {
                // A market: URI opens the store app; if no app handles it, startActivity throws
                // and the toast is shown instead.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateIntent);
            }catch (Exception e){
                Toast.makeText(this,"Google play not installed",Toast.LENGTH_SHORT).show();
            }
        }else if(item.getItemId() == R.id.action_share){

            shareIt();
        }else if (item.getItemId() == R.id.action_other_aps){

            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
            startActivity(webIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareIt(){
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen share target from staying in this
        // task after the task is reset from the launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share "+getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share link!"));
    }

    private void print(String str){
        Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        appRunning = false;
        broadcastManager.unregisterReceiver(mBroadcastReceiver);
        try {
            Glide.with(this).load(R.drawable.pause).into(background);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // broadcast responsible for track change
    private void setPlayer() {
        broadcastManager = LocalBroadcastManager.getInstance(this);

        filter = new IntentFilter();
        filter.addAction("action_previous");
        filter.addAction("action_next");

        broadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    // initialize broadcast receiver
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String intentAction = intent.getAction();

            if (intentAction.equalsIgnoreCase("action_next")) {

                try {

                    // Index 4 is the last of the five Database entries, so only indexes 0 to 3
                    // advance; for example, at 3 with shuffle off the index becomes 4 and the
                    // fifth surah plays, while at 4 the toast shows and nothing starts.
                    if (MediaPlayerService.currentStationIndex < 4) {

                        if (MediaPlayerService.isShuffleOn) {

                            // nextInt(5) gives 0 to 4, so with shuffle on, "next" can land on an
                            // earlier surah.
                            MediaPlayerService.currentStationIndex = getRandomIndex();
                        } else
                            ++MediaPlayerService.currentStationIndex;

                        // The name comes from Database.surahNamesArb and the URL from the list set
                        // on click, so both must point to the same surah; any exception here, such
                        // as an index out of range, is caught and reported by a toast.
                        MediaPlayerService.startAction(MainActivity.this,
                                "action_play", Database.surahNamesArb[MediaPlayerService.currentStationIndex],
                                MediaPlayerService.surahList.get(MediaPlayerService.currentStationIndex));

                        MediaPlayerService.totalVersus = "0";

                    } else {

                        print("This is the last Surah");
                    }
                } catch (Exception e) { e.printStackTrace(); print("Unable to process request");}

                // Runs whether or not the track changed, including after the first and last surah
                // toasts.
                setValues();
            }else if(intentAction.equalsIgnoreCase("action_previous")){

                try {

                    // Works like the next branch: only indexes 1 to 4 step back, so at index 0 the
                    // first-surah toast shows.
                    if (MediaPlayerService.currentStationIndex > 0) {

                        if (MediaPlayerService.isShuffleOn) {

                            MediaPlayerService.currentStationIndex = getRandomIndex();
                        } else
                            --MediaPlayerService.currentStationIndex;

                        MediaPlayerService.startAction(MainActivity.this,
                                "action_play", Database.surahNamesArb[MediaPlayerService.currentStationIndex],
                                MediaPlayerService.surahList.get(MediaPlayerService.currentStationIndex));

                        MediaPlayerService.totalVersus = "0";

                    } else {

                        print("This is the first Surah");
                    }
                } catch (Exception e) { e.printStackTrace(); print("Unable to process request");}

                setValues();
            }
        }
    };

    private void setValues(){
        // The values are read after 500 ms rather than at once, so values the service sets after
        // startAction can be picked up; new Handler() binds to the main thread's looper, where
        // local broadcasts are delivered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                surahNameStr = MediaPlayerService.streamName;
                surahUrlStr = MediaPlayerService.streamURL;
            }
        }, 500);
    }

    private int getRandomIndex(){
        // Returns a value from 0 to 4, one of the five Database indexes, and this can equal the
        // current index, which replays the same surah.
        return new Random().nextInt(5);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try{

            // super.onBackPressed runs first and may finish the activity; removing the receiver
            // here stops track-change broadcasts from reaching it while it closes.
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(mBroadcastReceiver);
            }
        }catch (Exception e){e.printStackTrace();}
    }
}
