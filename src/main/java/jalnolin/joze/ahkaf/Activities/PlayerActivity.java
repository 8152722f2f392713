/*
 * Shows the surah named by its launching intent, asks MediaPlayerService to play it, and sends
 * each button tap down one of three paths. Pause and resume go to the service, shuffle flips a
 * static flag on the service, and next and previous go out as local broadcasts. Playback state is
 * tracked only in the local `playing` flag. After next or previous, a check delayed by 500 ms
 * compares the shown name with MediaPlayerService.streamName to update the title.
 */
package jalnolin.joze.ahkaf.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jalnolin.joze.ahkaf.R;
import jalnolin.joze.ahkaf.Services.MediaPlayerService;

public class PlayerActivity extends AppCompatActivity {

    TextView surahName;
    Button playPauseBtn, shuffleBtn;
    /**
     * Starts true because onCreate starts playback at once, so the first tap on the button sends
     * "action_pause".
     */
    boolean playing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Intent intent = getIntent();
        surahName = findViewById(R.id.surah_name);
        surahName.setText(intent.getStringExtra("surah_name"));
        ((TextView) findViewById(R.id.surah_versus)).setText(intent.getStringExtra("surah_versus"));
        playPauseBtn = findViewById(R.id.play_pause_btn);
        shuffleBtn = findViewById(R.id.shuffle_btn);
        // The label reads the static flag, so a shuffle state set in an earlier player screen
        // still shows here.
        showShuffle();

        MediaPlayerService.startAction(this, "action_play",
                intent.getStringExtra("surah_name"), intent.getStringExtra("surah_url"));
    }

    // android:onClick of each control in activity_player.
    public void onControlClick(View view) {
        int id = view.getId();
        if (id == R.id.play_pause_btn) {
            // showPlaying flips `playing` before the action is chosen, so the ternary reads the
            // new state: true becomes false, which sends "action_pause".
            showPlaying(!playing);
            MediaPlayerService.startAction(this, playing ? "action_resume" : "action_pause", null, null);
        } else if (id == R.id.shuffle_btn) {
            MediaPlayerService.isShuffleOn = !MediaPlayerService.isShuffleOn;
            showShuffle();
        } else {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent(id == R.id.next_btn ? "action_next" : "action_previous"));

            // MainActivity's receiver changes the surah; read what plays as it does, 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the receiver only toasted and nothing new played, streamName is unchanged
                    // and both the title and the button stay as they are.
                    if (!surahName.getText().toString().equals(MediaPlayerService.streamName)) {
                        surahName.setText(MediaPlayerService.streamName);
                        // A newly started surah always plays, so the button returns to "Pause"
                        // even if it showed "Play".
                        showPlaying(true);
                    }
                }
            }, 500);
        }
    }

    private void showPlaying(boolean isPlaying) {
        playing = isPlaying;
        playPauseBtn.setText(playing ? "Pause" : "Play");
    }

    private void showShuffle() {
        shuffleBtn.setText(MediaPlayerService.isShuffleOn ? "Shuffle on" : "Shuffle off");
    }
}
