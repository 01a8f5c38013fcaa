/*
 * Plays one of 26 bundled tabla rhythm tracks, chosen by the POSITION intent extra, with a
 * play/pause button, a loop toggle and a BlastVisualizer bound to the player's audio session.
 * onCreate resolves the raw resource ids, wires the views in DefineIds and starts the track
 * through PlaySong, which later also works as the play/pause toggle for play_btn clicks. PlaySong,
 * the loop handler, back navigation and onDestroy all share the single MediaPlayer in mp, and
 * onDestroy releases it together with the visualizer. A Facebook banner is requested first, and
 * its error callback falls back to a Unity banner placed in the same container.
 */
package com.example.tablataalapp;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.tablataalapp.utils.AppData;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.gauravk.audiovisualizer.visualizer.BlastVisualizer;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;

public class PlaySoundActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created on the first PlaySong call and reused afterwards; while it is non-null, the track
     * passed to PlaySong is ignored.
     */
    private MediaPlayer mp;
    /**
     * Raw resource ids in track order, so index 0 holds the id for tabla_rhythm_1.
     */
    ArrayList<Integer> musicFiles = new ArrayList<>();
    /**
     * Index into musicFiles and rhythms, taken from the launching intent; it is 0 when the extra
     * is absent.
     */
    int position = 0;
    private BlastVisualizer mVisualizer;
    Button play_btn,loop_btn;
    FrameLayout loop_layout;
    AppData myData = AppData.getInstance();
    /**
     * Records what the loop button last requested; it flips on every loop click, even when nothing
     * is applied to the player.
     */
    private boolean isLoop = false;
    LinearLayout adViewFacebook;
    AdView BannerFacebook;
    String[]rhythms;
    /**
     * Holds the loaded Unity banner view; while it is non-null, LoadUnityBanner sends no further
     * request.
     */
    private View UnitybannerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_sound);
        // Publishes this activity through the shared static AppData.activity field.
        AppData.activity = PlaySoundActivity.this;
        // The extra is expected in 0..25; rhythms[position] and musicFiles.get(position) below
        // throw for any value outside that range.
        position = getIntent().getIntExtra("POSITION",0 );
        MainActivity.showInterstitialFB();
        // The views must be looked up before PlaySong runs, because PlaySong sets play_btn's
        // background.
        DefineIds();
        SetupFacebookBanner();
        rhythms = new String[26];
        // Index i maps to resource number i + 1, so position 0 plays tabla_rhythm_1 and position
        // 25 plays tabla_rhythm_26. getIdentifier returns 0 for a name with no matching raw
        // resource.
        for (int i = 0; i < 26; i++) {
                musicFiles.add(getResources().getIdentifier("tabla_rhythm_" + (i + 1), "raw", getPackageName()));
                rhythms[i] = "tabla_rhythm_" + (i + 1);
        }
        Log.e("ARRAYS size", musicFiles.size() + " " + rhythms.length);
        Log.e("NAME", rhythms[position]);
        // mp is still null here, so this call creates the player for the chosen track instead of
        // toggling playback.
        PlaySong(musicFiles.get(position));
    }
    /**
     * Puts a 50dp-high Facebook banner into banner_fb_play and requests an ad; of the listener's
     * callbacks, only onError does anything, handing over to the Unity banner.
     */
    private void SetupFacebookBanner() {
        adViewFacebook = findViewById(R.id.banner_fb_play);
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        adViewFacebook.addView(BannerFacebook);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        BannerFacebook.loadAd();
        final AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Facebook Banner", adError.getErrorMessage());
                LoadUnityBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Set the listener to the Facebook banner; on error it falls back to Unity
        BannerFacebook.setAdListener(adListener);
    }

    /**
     * Requests a Unity banner only when none is held; the result arrives later in
     * UnityBannerListener.
     */
    private void LoadUnityBanner() {
        if (UnitybannerView == null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(this, getResources().getString(R.string.banner_unity));
        }
    }

    /**
     * Works as a play/pause toggle. With no player it creates one for musicFile. A playing player
     * is paused, shows the play icon and the method returns. A paused one is resumed and attached
     * to the visualizer again. The create and resume paths then show the pause icon and install
     * the prepared and completion listeners again.
     */
    private void PlaySong(Integer musicFile) {
        if (mp != null) {
            try {
                if (mp.isPlaying()) {
                    mp.pause();
                    play_btn.setBackgroundResource(R.drawable.play);
                    Log.e("PAUSE state", "" + mp.isPlaying());
                    return;
                } else {
                    mp.start();

                    final int sessionId = mp.getAudioSessionId();//important to get ID to show song on visualizer view.
                    // A session id of -1 leaves the visualizer unattached.
                    if (sessionId != -1) {
                        mVisualizer.setAudioSessionId(sessionId);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mp = MediaPlayer.create(getApplicationContext(), musicFile);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Reached only on the create and resume paths, because the pause branch has already
        // returned.
        play_btn.setBackgroundResource(R.drawable.pause);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                final int sessionId = mp.getAudioSessionId();//important to get ID to show song on visualizer view.
                if (sessionId != -1) {
                    mVisualizer.setAudioSessionId(sessionId);
                }
            }
        });
        // At the end of a non-looping pass the button shows the play icon again, and the next play
        // click goes through the resume branch.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_btn.setBackgroundResource(R.drawable.play);

            }
        });
    }
    /**
     * Looks up the controls and makes each one square by giving height and width the same
     * myData.getWidth value (500 for the visualizer, 200 for play, 120 for the loop frame and the
     * loop button). The casts require the first three to sit in a ConstraintLayout and the loop
     * button in a FrameLayout.
     */
    private void DefineIds() {
        play_btn = findViewById(R.id.play_btn);
        mVisualizer = findViewById(R.id.blast);
        loop_layout = findViewById(R.id.loop_layout);
        loop_btn = findViewById(R.id.loop_btn);
        ConstraintLayout.LayoutParams visualizer_param = (ConstraintLayout.LayoutParams) mVisualizer.getLayoutParams();
        visualizer_param.height = visualizer_param.width = myData.getWidth(500);
        ConstraintLayout.LayoutParams play_param = (ConstraintLayout.LayoutParams) play_btn.getLayoutParams();
        play_param.height = play_param.width = myData.getWidth(200);
        ConstraintLayout.LayoutParams loop_lay_param = (ConstraintLayout.LayoutParams) loop_layout.getLayoutParams();
        loop_lay_param.height = loop_lay_param.width = myData.getWidth(120);
        FrameLayout.LayoutParams loop_btn_param = (FrameLayout.LayoutParams) loop_btn.getLayoutParams();
        loop_btn_param.height = loop_btn_param.width = myData.getWidth(120);
        play_btn.setOnClickListener(this);
        loop_btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v == play_btn) {
            PlaySong(musicFiles.get(position));
        }
        if (v == loop_btn) {
            if (isLoop == false) {
                // With no player the loop state of playback is unchanged, yet isLoop still flips
                // below.
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.setLooping(true);
                        loop_btn.setBackground(getResources().getDrawable(R.drawable.stop_loop));
                        Toast.makeText(getApplicationContext(), "Loop Start", Toast.LENGTH_SHORT).show();
                    } else {
                        PlaySong(musicFiles.get(position));
                        mp.setLooping(true);
                        loop_btn.setBackground(getResources().getDrawable(R.drawable.stop_loop));
                        Toast.makeText(getApplicationContext(), "Loop Start", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (mp.isLooping()) {
                    loop_btn.setBackground(getResources().getDrawable(R.drawable.loop));
                    Toast.makeText(getApplicationContext(), "Loop Stop", Toast.LENGTH_SHORT).show();
                    mp.setLooping(false);
                }
            }
            isLoop = !isLoop;
        }
     }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            mp.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        overridePendingTransition(R.transition.anim, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The visualizer and the player are released here, after both back navigation and
            // system teardown.
            if (mVisualizer != null)
                mVisualizer.release();
            if (mp != null)
                mp.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Receives Unity banner events. A loaded banner replaces the contents of the Facebook
     * container, and an unload clears UnitybannerView so that a later Facebook error can request a
     * new one.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // Takes the Facebook AdView out of the shared container before the Unity view is
            // added.
            adViewFacebook.removeAllViews();
            UnitybannerView =  view;
            try {
                adViewFacebook.addView(UnitybannerView);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("unity View", e.getMessage());

            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            UnitybannerView = null;
        }

        @Override
        public void onUnityBannerShow(String placementId) {

        }

        @Override
        public void onUnityBannerClick(String placementId) {

        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }

        @Override
        public void onUnityBannerError(String message) {
            Log.e("Unity Banner", message);

        }
    }
}
