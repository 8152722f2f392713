/*
 * Plays bundled audio assets as a started service. Callers go through startAction, which packs an
 * action, name and asset path into an intent. onStartCommand then plays, pauses or resumes the
 * single MediaPlayer. The public static fields are shared process-wide with the activities; only
 * streamName and streamURL are written here, after each successful play.
 */
package jalnolin.joze.ahkaf.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

public class MediaPlayerService extends Service {

    public static int currentStationIndex;
    public static List<String> surahList;
    public static boolean isShuffleOn;
    public static String totalVersus, streamName, streamURL;

    /**
     * Public so code outside the service, such as the tests, can check its playing state.
     */
    public MediaPlayer mediaPlayer;

    public static void startAction(Context context, String action, String name, String url) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(action);
        intent.putExtra("surah_name", name);
        intent.putExtra("surah_url", url);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        try {
            // A null action, or a pause or resume before any play (mediaPlayer still null), throws
            // NullPointerException. The catch below only prints it.
            if (action.equals("action_play")) {
                play(intent.getStringExtra("surah_name"), intent.getStringExtra("surah_url"));
            } else if (action.equals("action_pause")) {
                mediaPlayer.pause();
            } else if (action.equals("action_resume")) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void play(String name, String url) throws IOException {
        if (mediaPlayer != null) {
            // Releasing first leaves only one player holding audio resources.
            mediaPlayer.release();
        }
        // The url is a path inside the app's assets, such as "audio/047.mp3", not a network
        // address.
        AssetFileDescriptor fd = getAssets().openFd(url);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        // MediaPlayer leaves closing the descriptor to the caller, and closing it once
        // setDataSource has returned is allowed.
        fd.close();
        mediaPlayer.prepare();
        mediaPlayer.start();

        // Set only after start succeeds, so a failed open keeps the previous name and path.
        streamName = name;
        streamURL = url;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
