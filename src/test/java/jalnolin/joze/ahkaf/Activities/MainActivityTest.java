/*
 * Robolectric tests drive MainActivity, PlayerActivity and MediaPlayerService together. Started
 * services are not run automatically: startService intents queue on the shadow application, and
 * runService feeds them, in order, into one ServiceController. As a result, play, pause and resume
 * all act on the same service instance and player. Tests then check the UI, toasts, queued
 * activities and the service's static fields.
 */
package jalnolin.joze.ahkaf.Activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jalnolin.joze.Manifest;
import jalnolin.joze.ahkaf.Database;
import jalnolin.joze.ahkaf.R;
import jalnolin.joze.ahkaf.Services.MediaPlayerService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MediaPlayerService> service;
    private MainActivity main;

    @Before
    public void setUp() {
        // Every data source reports a 60000 ms duration with no preparation delay, so prepare and
        // start succeed for any asset path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Only onCreate runs here; commands arrive later through runService.
        service = Robolectric.buildService(MediaPlayerService.class).create();
        // The flag is static and would otherwise carry over from an earlier test.
        MediaPlayerService.isShuffleOn = false;
    }

    // Up unregisters the receiver from the one LocalBroadcastManager of the process.
    @After
    public void tearDown() {
        // main is still null in tests that start no activity, such as the manifest test.
        if (main != null) {
            main.onBackPressed();
        }
    }

    private ShadowActivity start(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return shadowOf(main);
    }

    private MediaPlayer runService() {
        Intent intent;
        // Drains every queued start intent, not just the latest. The result is null if no play
        // command has ever run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 0);
        }
        return service.get().mediaPlayer;
    }

    private PlayerActivity tapRow(int position) {
        ShadowActivity shadow = start(null);
        ListView list = main.findViewById(R.id.surahs_list);
        // Passes the position as the item id too.
        list.performItemClick(list.getChildAt(position), position, position);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Runs the "action_play" that PlayerActivity.onCreate queued, so playback has started
        // before the test continues.
        runService();
        return player;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // This runs only tasks due now; PlayerActivity's 500 ms title refresh needs the clock
        // advanced, as in the test at playerControlsChangeSurahPauseAndResume.
        idleMainLooper();
    }

    @Test
    public void startShowsTheSurahList() throws InterruptedException {
        // Launching without surah extras opens no player.
        assertNull(start(null).getNextStartedActivity());
        View row = ((ListView) main.findViewById(R.id.surahs_list)).getChildAt(4);
        assertEquals("سورة ق", ((TextView) row.findViewById(R.id.surah_name)).getText());
        assertEquals("45", ((TextView) row.findViewById(R.id.surah_versus)).getText());
        assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.download_btn).getVisibility());
        assertTrue(main.adBanner.isLoading());
        ImageView background = main.findViewById(R.id.background);
        // Polls for up to 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && background.getDrawable() == null; i++) {
            Thread.sleep(100); // Glide decodes on its own threads
            idleMainLooper();
        }
        assertNotNull(background.getDrawable());
    }

    @Test
    public void tappedRowOpensThePlayerAndPlaysIt() {
        // Row 1 is the second surah: 38 verses and the asset audio/047.mp3.
        PlayerActivity player = tapRow(1);
        assertEquals("سورة محمد", text(player, R.id.surah_name));
        assertEquals("38", text(player, R.id.surah_versus));
        assertTrue(service.get().mediaPlayer.isPlaying());
        assertEquals("audio/047.mp3", MediaPlayerService.streamURL);
    }

    @Test
    public void launchWithSurahOpensThePlayerAndAsksForTheInterstitial() {
        Intent player = start(new Intent(app, MainActivity.class).putExtra("surah_name", "سورة ق")
                .putExtra("surah_url", "audio/050.mp3")).getNextStartedActivity();
        assertEquals("سورة ق", player.getStringExtra("surah_name"));
        assertEquals("audio/050.mp3", player.getStringExtra("surah_url"));
        // With the ad stubs, isLoading only means loadAd was called.
        assertTrue(main.adManager.interstitialAd.isLoading());
    }

    @Test
    public void menuRatesSharesShowsOtherAppsAndGoesUp() {
        ShadowActivity shadow = start(null);
        shadow.clickMenuItem(R.id.action_rate_us);
        assertEquals("market://details?id=jalnolin.joze.ahkaf", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_share);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=jalnolin.joze.ahkaf"));
        shadow.clickMenuItem(R.id.action_other_aps);
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("developer?id="));

        // With this setting, startActivity throws when no installed activity resolves the intent,
        // so rate-us ends in the toast path.
        shadowOf(app).checkActivities(true);
        shadow.clickMenuItem(R.id.action_rate_us);
        assertEquals("Google play not installed", getTextOfLatestToast());

        // A second MainActivity registers and then unregisters its receiver. After Up finishes
        // main, no receiver should remain.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        shadow.clickMenuItem(android.R.id.home);
        assertTrue(main.isFinishing());
        // Sets the state the receiver needs to act, so a null result below comes from
        // unregistering and not from missing state.
        MediaPlayerService.surahList = Arrays.asList(Database.TAWFEEQ_AS_SAYEGH);
        MediaPlayerService.currentStationIndex = 0;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_next"));
        idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void manifestDeclaresAndUsesTheSignaturePermission() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // The C2D_MESSAGE permission must be the first one the manifest declares.
        assertEquals(Manifest.permission.C2D_MESSAGE, info.permissions[0].name);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(Manifest.permission.C2D_MESSAGE));
    }

    @Test
    public void playerControlsChangeSurahPauseAndResume() {
        // Row 3 is one before the last surah, so next moves to index 4, audio/050.mp3.
        PlayerActivity player = tapRow(3);
        click(player, R.id.next_btn);
        assertTrue(runService().isPlaying());
        assertEquals("audio/050.mp3", MediaPlayerService.streamURL);
        // Advances the clock 500 ms so PlayerActivity's delayed check sees the new streamName.
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("سورة ق", text(player, R.id.surah_name));

        // At the last index, next only toasts and queues no service command.
        click(player, R.id.next_btn);
        assertEquals("This is the last Surah", getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // The first tap after playback turns `playing` false and sends "action_pause".
        click(player, R.id.play_pause_btn);
        assertFalse(runService().isPlaying());
        assertEquals("Play", text(player, R.id.play_pause_btn));
        click(player, R.id.play_pause_btn);
        assertTrue(runService().isPlaying());
    }

    @Test
    public void previousAtTheFirstSurahOnlyToastsAndShufflePicksAnother() {
        PlayerActivity player = tapRow(0);
        // At index 0, previous only toasts.
        click(player, R.id.previous_btn);
        assertEquals("This is the first Surah", getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        click(player, R.id.shuffle_btn);
        assertEquals("Shuffle on", text(player, R.id.shuffle_btn));
        click(player, R.id.next_btn);
        assertTrue(runService().isPlaying());
        // With shuffle on, the played asset must be the entry of TAWFEEQ_AS_SAYEGH at the index
        // the receiver chose.
        assertEquals(Database.TAWFEEQ_AS_SAYEGH[MediaPlayerService.currentStationIndex], MediaPlayerService.streamURL);
    }
}
