/*
 * Opens PlaySoundActivity from the intent the list fires for row 2, then checks that the row's
 * track plays and is drawn, the pause, loop and completion icons, the release on back and on
 * destroy, and the banner fallback. Before each test every media source is given a duration, so
 * the shadow MediaPlayer accepts it. Preparation is then completed by hand through the prepared
 * listener, as a device would do it. The player and the visualizer are private, so the tests read
 * them by reflection through the fields mp and visualizer.
 */
package com.example.tablataalapp;

import static com.example.tablataalapp.MainActivityTest.nextStarted;
import static com.example.tablataalapp.MainActivityTest.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import com.gauravk.audiovisualizer.visualizer.BlastVisualizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaySoundActivityTest {

    @Before
    public void mediaInfo() {
        // Every data source gets a 1000 ms duration and a 0 ms preparation delay, so the shadow
        // MediaPlayer accepts any track.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The player as the list opens it from row 2, its track ready as on a device. */
    static ActivityController<PlaySoundActivity> openPlayer() {
        SoundListActivity list = SoundListActivityTest.openList();
        SoundListActivityTest.row(list, 2).performClick();
        ActivityController<PlaySoundActivity> controller =
                Robolectric.buildActivity(PlaySoundActivity.class, nextStarted(list)).setup();
        // Stands for the device finishing preparation; the tests expect playback to be running
        // once this returns.
        shadowOf(player(controller.get())).invokePreparedListener();
        return controller;
    }

    static MediaPlayer player(PlaySoundActivity activity) {
        return ReflectionHelpers.getField(activity, "mp");
    }

    static Visualizer visualizer(PlaySoundActivity activity) {
        // The Visualizer lives in the BlastVisualizer view, not in the activity.
        return ReflectionHelpers.getField(activity.findViewById(R.id.blast), "visualizer");
    }

    @Test
    public void playerPlaysTheRowsRhythmShowsItAndTogglesPause() {
        PlaySoundActivity activity = openPlayer().get();
        MediaPlayer mp = player(activity);
        // Positions count from 0 and the names from 1, so row 2 plays tabla_rhythm_3.
        assertEquals(R.raw.tabla_rhythm_3, shadowOf(mp).getSourceResId());
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.pause, resId(activity.play_btn));

        ShadowVisualizer capture = shadowOf(visualizer(activity));
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // 255 is 127 away from the 128 midpoint, so every radius is base + base × 127/128,
                // almost 2 × base, and the closed shape covers the centre pixel.
                Arrays.fill(waveform, (byte) 255);
                return Visualizer.SUCCESS;
            }
        });
        capture.triggerDataCapture();
        BlastVisualizer blast = activity.findViewById(R.id.blast);
        Bitmap drawn = Bitmap.createBitmap(blast.getWidth(), blast.getHeight(), Bitmap.Config.ARGB_8888);
        blast.draw(new Canvas(drawn));
        assertNotEquals(0, drawn.getPixel(blast.getWidth() / 2, blast.getHeight() / 2));

        // Each tap swaps between pause and play and their icons; completion afterwards resets the
        // icon to play.
        activity.play_btn.performClick();
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.play, resId(activity.play_btn));
        activity.play_btn.performClick();
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.pause, resId(activity.play_btn));
        shadowOf(mp).invokeCompletionListener();
        assertEquals(R.drawable.play, resId(activity.play_btn));
    }

    @Test
    public void loopButtonTurnsLoopingOnAndOff() {
        PlaySoundActivity activity = openPlayer().get();
        MediaPlayer mp = player(activity);
        // Each tap flips looping and names the new state in a toast.
        activity.loop_btn.performClick();
        assertTrue(mp.isLooping());
        assertEquals(R.drawable.stop_loop, resId(activity.loop_btn));
        assertEquals("Loop Start", ShadowToast.getTextOfLatestToast());
        activity.loop_btn.performClick();
        assertFalse(mp.isLooping());
        assertEquals(R.drawable.loop, resId(activity.loop_btn));
        assertEquals("Loop Stop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loopOnAPausedTrackResumesIt() {
        PlaySoundActivity activity = openPlayer().get();
        MediaPlayer mp = player(activity);
        activity.play_btn.performClick();
        // Loop on a paused track must also resume it and show pause.
        activity.loop_btn.performClick();
        assertTrue(mp.isPlaying());
        assertTrue(mp.isLooping());
        assertEquals(R.drawable.pause, resId(activity.play_btn));
    }

    @Test
    public void backResetsThePlayerAndDestroyReleasesItAndTheVisualizer() {
        ActivityController<PlaySoundActivity> torn = openPlayer();
        MediaPlayer mp = player(torn.get());
        // A full teardown leaves the player in END, meaning it was released.
        torn.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());

        ActivityController<PlaySoundActivity> controller = openPlayer();
        PlaySoundActivity activity = controller.get();
        Visualizer visualizer = visualizer(activity);
        activity.onBackPressed();
        // Back only resets the player to IDLE and finishes the activity.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player(activity)).getState());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy the Visualizer is released, and any call on it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, visualizer::getEnabled);
    }

    @Test
    public void playerBannerFallsBackToUnityWhichReplacesFacebook() {
        PlaySoundActivity activity = openPlayer().get();
        MainActivityTest.assertUnityBannerReplacesFacebook(activity, activity.adViewFacebook);
    }
}
