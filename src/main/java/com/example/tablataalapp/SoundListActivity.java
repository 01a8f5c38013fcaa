/*
 * Lists the 26 bundled tabla rhythms in a RecyclerView; each row can preview its track in place or
 * open it in PlaySoundActivity. The list and the previews share one MediaPlayer in mp. The
 * adapter's PlaySong tears down any existing player and creates a new one for each preview, while
 * row navigation, the toolbar back arrow and the back button stop or release it. Row taps are
 * throttled through mLastRowClick. Ads use the same Facebook-then-Unity fallback as the player
 * screen, and a banner of either kind that loads sets a new list height.
 */
package com.example.tablataalapp;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.tablataalapp.utils.AppData;
import com.example.tablataalapp.utils.MagicTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;

public class SoundListActivity extends AppCompatActivity {
    /**
     * Raw resource ids in row order, index i holding the id for tabla_rhythm_(i+1); the adapter
     * receives this same list object.
     */
    ArrayList<Integer> musicFiles = new ArrayList<>();
    AppData myData = AppData.getInstance();
    Toolbar toolbarList;
    RecyclerView rhythm_list_view;
    ListAdapter adapter;
    /**
     * Preview player: it is replaced on every preview tap and released on back navigation.
     */
    private MediaPlayer mp;
    String[] rhythms;
    /**
     * mLastRowClick is the time of the last accepted row tap in milliseconds, and TIME_INTERVAL is
     * the gap in milliseconds. If a tap is accepted at 5000, the next one is accepted only once
     * the clock is past 6000.
     */
    long mLastRowClick = 0, TIME_INTERVAL = 1000;
    /**
     * Adapter position of the row whose preview was started last, or -1 before any preview.
     */
    int prePosition = -1;
    LinearLayout adViewFacebook;
    AdView BannerFacebook;
    private View UnitybannerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_list);
        // Publishes this activity through the shared static AppData.activity field.
        AppData.activity = SoundListActivity.this;
        rhythms = new String[26];
        // Names and ids are built in step, so musicFiles.get(i) and rhythms[i] describe the same
        // track; getIdentifier returns 0 for a name with no matching raw resource.
        for (int i = 0; i < 26; i++) {
            musicFiles.add(getResources().getIdentifier("tabla_rhythm_" + (i + 1), "raw", getPackageName()));
            rhythms[i] = "tabla_rhythm_" + (i + 1);
        }
        Log.e("ARRAYS size", musicFiles.size() + " " + rhythms.length);
        toolbarList = findViewById(R.id.toolbarList);
        setSupportActionBar(toolbarList);
        rhythm_list_view = findViewById(R.id.rhythm_list_view);
        toolbarList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is only reset when it is playing, and released either way.
                if (mp != null && mp.isPlaying()) {
                    mp.reset();
                }
                if (mp != null)
                    mp.release();
                finish();
                overridePendingTransition(R.transition.anim, 0);
            }
        });
        MainActivity.showInterstitialFB();
        SetupFacebookBanner();
        rhythm_list_view.setLayoutManager(new LinearLayoutManager(SoundListActivity.this));
        rhythm_list_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps the same list and array objects, so a row position indexes both of
        // them alike.
        adapter = new ListAdapter(SoundListActivity.this, musicFiles, rhythms);
        rhythm_list_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Same banner setup as the player screen, but in banner_fb_list; a successful load also sets
     * the RecyclerView height to myData.getHeight(1050).
     */
    private void SetupFacebookBanner() {
        adViewFacebook = findViewById(R.id.banner_fb_list);

        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        adViewFacebook.addView(BannerFacebook);
        Log.e("Ad size f", AdSize.BANNER_HEIGHT_50.getHeight() + "");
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
                ConstraintLayout.LayoutParams recycleViewParam = (ConstraintLayout.LayoutParams) rhythm_list_view.getLayoutParams();
                recycleViewParam.height = myData.getHeight(1050);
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
    @Override
    protected void onResume() {
        rhythm_list_view.setAdapter(adapter);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }
        if (mp != null)
            mp.release();
        super.onBackPressed();

    }

    /**
     * Binds one row per track: the name text, a preview icon that plays the track in place, and a
     * row tap that opens the full player at that index.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {
        ArrayList<Integer> list;
        String[] rhythm_name;
        Context context;

        public ListAdapter(Context context, ArrayList<Integer> list, String[] rhythm_name) {
            this.context = context;
            this.list = list;
            this.rhythm_name = rhythm_name;
        }

        @NonNull
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
            return new ListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ListViewHolder holder, final int position) {
            holder.txtName.setText(rhythm_name[position]);
            holder.listimg.setBackgroundResource(R.drawable.list_img);
            holder.listimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A playing preview is cut off, and the row recorded in prePosition is rebound
                    // so that its icon goes back to list_img.
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.reset();
                            adapter.notifyItemChanged(prePosition, holder);
                        }
                    }
                    // Recorded before PlaySong so that the next preview tap knows which row to
                    // restore.
                    prePosition = holder.getAdapterPosition();
                    PlaySong(v, list.get(position));

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Accepts a tap only when more than TIME_INTERVAL ms have passed since the
                    // last accepted one, so a quick double tap starts PlaySoundActivity once.
                    if (mLastRowClick + TIME_INTERVAL < System.currentTimeMillis()) {
                        mLastRowClick = System.currentTimeMillis();
                        // A running preview is reset before navigating, so it does not play over
                        // the full player, and the row icon goes back to list_img.
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                holder.listimg.setBackgroundResource(R.drawable.list_img);
                                mp.reset();
                            }
                        }
                        Intent intent = new Intent(SoundListActivity.this, PlaySoundActivity.class);
                        // The bound position becomes the POSITION extra, which PlaySoundActivity
                        // uses as its track index.
                        intent.putExtra("POSITION", position);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Any previous player is reset and released first, and stopped before that if it is
         * playing. A new player for musicFile is then created, the tapped icon switches to pause,
         * and the completion listener switches that same icon back to list_img.
         */
        private void PlaySong(final View v, Integer musicFile) {
            if (mp != null) {
                try {
                    // A playing player is stopped before reset. An idle one is only reset. Either
                    // way it is then released.
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.reset();
                        v.setBackgroundResource(R.drawable.list_img);
                    } else {
                        mp.reset();
                    }
                    // Released in both branches, so mp points at a released player until it is
                    // reassigned below.
                    mp.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            mp = MediaPlayer.create(getApplicationContext(), musicFile);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            v.setBackgroundResource(R.drawable.pause);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    v.setBackgroundResource(R.drawable.list_img);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ListViewHolder extends RecyclerView.ViewHolder {
            ImageView listimg, navigateImg;
            MagicTextView txtName;

            /**
             * Sizes the row children through myData: the text size in pixels comes from
             * getWidth(40), every child's height from getHeight(110), and the widths from getWidth
             * with 110 for the icon, 90 for the navigation image and 500 for the name.
             */
            public ListViewHolder(View itemView) {
                super(itemView);
                listimg = itemView.findViewById(R.id.listImg);
                navigateImg = itemView.findViewById(R.id.navigateImg);
                txtName = itemView.findViewById(R.id.txtName);
                txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(40));
                LinearLayout.LayoutParams img_param = (LinearLayout.LayoutParams) listimg.getLayoutParams();
                img_param.height = myData.getHeight(110);
                img_param.width = myData.getWidth(110);
                img_param.leftMargin = myData.getWidth(10);
                LinearLayout.LayoutParams nav_param = (LinearLayout.LayoutParams) navigateImg.getLayoutParams();
                nav_param.height = myData.getHeight(110);
                nav_param.width = myData.getWidth(90);
                nav_param.rightMargin = myData.getWidth(10);
                LinearLayout.LayoutParams lay_param = (LinearLayout.LayoutParams) txtName.getLayoutParams();
                lay_param.height = myData.getHeight(110);
                lay_param.width = myData.getWidth(500);
                lay_param.leftMargin = myData.getWidth(10);
            }
        }
    }

    /**
     * Unity fallback for this screen. A loaded banner replaces the container's contents and sets
     * the same list height as a loaded Facebook banner. An unload clears UnitybannerView so that
     * LoadUnityBanner can request again.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            Log.e("Ad size u", AdSize.BANNER_HEIGHT_50 + "");
            UnitybannerView = view;
            adViewFacebook.removeAllViews();
            adViewFacebook.addView(UnitybannerView);
            ConstraintLayout.LayoutParams recycleViewParam = (ConstraintLayout.LayoutParams) rhythm_list_view.getLayoutParams();
            recycleViewParam.height = myData.getHeight(1050);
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
