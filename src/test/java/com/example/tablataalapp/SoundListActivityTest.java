/*
 * Opens SoundListActivity from the intent the start screen fires, and checks the 26 rows, the
 * single preview player, the pause icon shown while a preview plays, opening the player with the
 * row's position, the close actions and the banner fallback. Preview taps go to a row's icon,
 * while a tap on the row itself opens the player. The list's private player is read by reflection,
 * and its preparation is completed by hand after each tap.
 */
package com.example.tablataalapp;

import static com.example.tablataalapp.MainActivityTest.idle;
import static com.example.tablataalapp.MainActivityTest.nextStarted;
import static com.example.tablataalapp.MainActivityTest.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.example.tablataalapp.utils.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundListActivityTest {

    @Before
    public void mediaInfo() {
        // Same media info as the player tests: without it the shadow MediaPlayer would not accept
        // the tracks.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The list as the start screen opens it. */
    static SoundListActivity openList() {
        MainActivity main = MainActivityTest.launch();
        MainActivity.startLayout.performClick();
        return Robolectric.buildActivity(SoundListActivity.class, nextStarted(main)).setup().get();
    }

    static View row(SoundListActivity list, int position) {
        // RecyclerView binds only rows on screen: scrolling and then 100 ms of layout make a
        // holder exist, and without them findViewHolderForAdapterPosition gives null.
        list.rhythm_list_view.scrollToPosition(position);
        idle(100);
        return list.rhythm_list_view.findViewHolderForAdapterPosition(position).itemView;
    }

    static MediaPlayer player(SoundListActivity list) {
        return ReflectionHelpers.getField(list, "mp");
    }

    /** Taps a row's icon and lets the player get ready, as a device would. */
    static MediaPlayer preview(SoundListActivity list, int position) {
        // The icon, not the whole row, starts a preview; the list keeps that player in its mp
        // field.
        row(list, position).findViewById(R.id.listImg).performClick();
        MediaPlayer mp = player(list);
        shadowOf(mp).invokePreparedListener();
        return mp;
    }

    @Test
    public void listShows26RhythmsEachWithItsSound() {
        SoundListActivity list = openList();
        assertNotNull(list.getSupportActionBar());
        assertNotNull(list.toolbarList.getNavigationIcon());
        // 26 rhythms, named tabla_rhythm_1 to tabla_rhythm_26 at positions 0 to 25; the last row
        // previews R.raw.tabla_rhythm_26.
        assertEquals(26, list.rhythm_list_view.getAdapter().getItemCount());
        TextView first = row(list, 0).findViewById(R.id.txtName);
        assertEquals("tabla_rhythm_1", first.getText().toString());
        // Row text is sized in pixels through AppData, like the loading text.
        assertEquals(AppData.getInstance().getWidth(40), first.getTextSize(), 0);
        TextView last = row(list, 25).findViewById(R.id.txtName);
        assertEquals("tabla_rhythm_26", last.getText().toString());
        assertEquals(R.raw.tabla_rhythm_26, shadowOf(preview(list, 25)).getSourceResId());
    }

    @Test
    public void previewPlaysTheRowAndShowsPauseUntilItEnds() {
        SoundListActivity list = openList();
        MediaPlayer mp = preview(list, 0);
        View icon = row(list, 0).findViewById(R.id.listImg);
        assertEquals(R.raw.tabla_rhythm_1, shadowOf(mp).getSourceResId());
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.pause, resId(icon));
        shadowOf(mp).invokeCompletionListener();
        // On completion, the icon goes back from pause to list_img.
        assertEquals(R.drawable.list_img, resId(icon));
    }

    @Test
    public void anotherPreviewStopsTheFirstAndRedrawsItsRow() {
        SoundListActivity list = openList();
        MediaPlayer first = preview(list, 0);
        MediaPlayer second = preview(list, 1);
        // A second preview builds a new player and releases the first one (END); row 0's icon is
        // redrawn to list_img.
        assertNotSame(first, second);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(second.isPlaying());
        assertEquals(R.drawable.list_img, resId(row(list, 0).findViewById(R.id.listImg)));
        assertEquals(R.drawable.pause, resId(row(list, 1).findViewById(R.id.listImg)));
    }

    @Test
    public void rowOpensThePlayerAtItsPositionAndStopsThePreview() {
        SoundListActivity list = openList();
        MediaPlayer mp = preview(list, 0);
        // A row tap stops the running preview and opens the player with the row's position in the
        // POSITION extra.
        row(list, 2).performClick();
        assertFalse(mp.isPlaying());
        Intent intent = nextStarted(list);
        assertEquals(PlaySoundActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("POSITION", -1));
    }

    @Test
    public void arrowAndBackStopThePreviewAndCloseTheList() {
        SoundListActivity list = openList();
        MediaPlayer mp = preview(list, 0);
        // Toolbar keeps its navigation button in a private field, mNavButtonView, so the arrow is
        // reached by reflection.
        View arrow = ReflectionHelpers.getField(list.toolbarList, "mNavButtonView");
        arrow.performClick();
        assertFalse(mp.isPlaying());
        assertTrue(list.isFinishing());

        list = openList();
        mp = preview(list, 0);
        list.onBackPressed();
        assertFalse(mp.isPlaying());
        assertTrue(list.isFinishing());
    }

    @Test
    public void listBannerFallsBackToUnityWhichTakesTheScaledListHeight() {
        SoundListActivity list = openList();
        MainActivityTest.assertUnityBannerReplacesFacebook(list, list.adViewFacebook);
        // After the Unity swap, the list is AppData's height for 1050, in pixels.
        assertEquals(AppData.getInstance().getHeight(1050), list.rhythm_list_view.getLayoutParams().height);
    }
}
