/*
 * Runs the app's start screen: it shows a loading panel, then reveals a start button, a slide-out
 * menu (share, rate) and a banner, and it shows at most one startup interstitial. onCreate sets up
 * the ad objects, calls DefineIds (views, listeners, sizes) and starts an 8-second timer.
 * Full-screen ads fall back in a fixed order: a Facebook interstitial, then a Unity placement,
 * then a local product image dialog. The static flag isShowads lets only the first ready gated
 * path show the startup ad. Static views and AppData.activity let the static ad callbacks reach
 * the current screen.
 */
package com.example.tablataalapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.example.tablataalapp.utils.AppData;
import com.example.tablataalapp.utils.MagicTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import io.fabric.sdk.android.Fabric;

import java.util.Random;

public class MainActivity extends AppCompatActivity  {

    ImageView playImage, startImage, rotateImage, rateUsImg, shareImg;
    DisplayMetrics metrics;
    MagicTextView txtRateUs, txtShare, loadingText;
    LinearLayout fab_rate_us_layout, fab_share_layout, adViewFacebook, menuLayout;
    /**
     * These views are static so the static ad callbacks can toggle them without an instance.
     * DefineIds reassigns them on every onCreate.
     */
    static LinearLayout loadingLayout;
    static ConstraintLayout startLayout;

    /**
     * Product images for the fallback ad dialog; entry i pairs with imgLinks[i], so both arrays
     * must keep the same length and order.
     */
    public static int[] imgs = {R.drawable.product1, R.drawable.product2, R.drawable.product3, R.drawable.product4};
    public static String[] imgLinks = {"https://amzn.to/2ZVnXgp", "https://amzn.to/2QqV2Oc", "https://amzn.to/2Fr6Qtr", "https://amzn.to/2R336nF"};
    static ImageView menuImg;
    /**
     * True while the share and rate buttons are slid up; menuImg flips it, and each menu button's
     * click resets it after sliding both away.
     */
    boolean isMenuOpen = false;
    AppData myData = AppData.getInstance();

    ImageView loadGIF;

    /**
     * Only RECORD_AUDIO is requested; PERMISSION_ALL is the request code passed with it.
     */
    String [] PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    int PERMISSION_ALL = 1;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Crashlytics is started before any other setup, so crashes in the rest of onCreate are
        // reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // Width and Height are stored before DefineIds, which sizes views through myData's getWidth
        // and getHeight.
        AppData.PACKAGE_NAME = getPackageName();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        myData.Width = metrics.widthPixels;
        myData.Height = metrics.heightPixels;

        // Static ad callbacks and showFullScreenImageAds read this activity reference; onResume
        // refreshes it when the screen comes back.
        AppData.activity = MainActivity.this;

        AudienceNetworkAds.initialize(this);
        // Registers the given device hash with Audience Network so that device gets test ads.
        AdSettings.addTestDevice("604e9626-84e4-4c62-b4d5-1158ab0c61d3");

        // The interstitial object must exist before loadInterstitialAdsFb, which calls loadAd on
        // it without a null check.
        SetupFacebookAds();
        loadInterstitialAdsFb();
        SetupFacebookBanner();
        SetupUnityAds();
        DefineIds();

        // The request result arrives in onRequestPermissionsResult; the rest of onCreate goes on
        // without waiting for it.
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // Fallback reveal: after 8000 ms the start screen is shown whether or not any ad has
        // loaded. If no ad callback has claimed isShowads by then, the image dialog is shown
        // instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                startLayout.setVisibility(View.VISIBLE);
                menuImg.setVisibility(View.VISIBLE);
                if(isShowads){
                    isShowads = false;
                    showFullScreenImageAds(AppData.activity);
                }
            }
        },8000);


    }

    /**
     * Starts every layout in loading mode (start screen and menu button hidden) and binds the
     * click handlers. It ends with setLayouts, which needs the size fields that onCreate stored
     * first.
     */
    private void DefineIds() {

        isMenuOpen = false;

        startLayout = findViewById(R.id.startLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        menuLayout = findViewById(R.id.menuLayout);

        fab_rate_us_layout = findViewById(R.id.fab_rate_us_layout);
        txtRateUs = findViewById(R.id.txtRateUs);
        rateUsImg = findViewById(R.id.rateUsImg);

        fab_share_layout = findViewById(R.id.fab_share_layout);
        txtShare = findViewById(R.id.txtShare);
        shareImg = findViewById(R.id.shareImg);

        startImage = findViewById(R.id.startImage);
        loadGIF = findViewById(R.id.loadGIF);

        menuImg = findViewById(R.id.menuImg);

        menuImg.setVisibility(View.GONE);
        startLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        playImage = findViewById(R.id.playImage);
        rotateImage = findViewById(R.id.rotateImage);
        loadingText = findViewById(R.id.loadingText);

        Glide.with(this).load(Uri.parse("file:///android_asset/notes.gif")).into(loadGIF);

        Animation start = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clock_wise);
        startImage.startAnimation(start);

        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.circle_rotation);
        rotateImage.startAnimation(rotate);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,SoundListActivity.class);
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.transition.anim, 0);
            }
        });

        menuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The direction comes from isMenuOpen before it is flipped: open slides both
                // buttons down, closed slides them up.
                if(isMenuOpen){
                    slideDown(fab_share_layout);
                    slideDown(fab_rate_us_layout);
                }
                else{
                    slideUp(fab_share_layout);
                    slideUp(fab_rate_us_layout);
                }
                isMenuOpen = !isMenuOpen;

            }
        });


        fab_share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These buttons are only visible while the menu is open, so sliding both down and
                // flipping the flag sets isMenuOpen back to false.
                slideDown(fab_share_layout);
                slideDown(fab_rate_us_layout);
                isMenuOpen = !isMenuOpen;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a store link built from the package name that onCreate saved
                // in AppData.PACKAGE_NAME.
                String shareBody = "Hey check out my app at: https://play.google.com/store/apps/details?id=" + AppData.PACKAGE_NAME;
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share link to..."));

                overridePendingTransition(R.transition.anim, 0);

            }
        });



        fab_rate_us_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                slideDown(fab_share_layout);
                slideDown(fab_rate_us_layout);
                isMenuOpen = !isMenuOpen;


                // The market: scheme opens the store app; if no activity handles it,
                // ActivityNotFoundException falls through to the same page over https in a
                // browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppData.PACKAGE_NAME)));
                    overridePendingTransition(R.transition.anim, 0);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppData.PACKAGE_NAME)));
                    overridePendingTransition(R.transition.anim, 0);
                }
            }
        });

        setLayouts();

    }

    /**
     * Sizes are given as design values and converted to pixels by AppData's getHeight and
     * getWidth. Text sizes use COMPLEX_UNIT_PX, so the converted values are applied as raw pixels
     * with no further density scaling.
     */
    private void setLayouts() {

        ConstraintLayout.LayoutParams menuLayoutPram = (ConstraintLayout.LayoutParams) menuLayout.getLayoutParams();
        menuLayoutPram.bottomMargin = myData.getHeight(150);

        LinearLayout.LayoutParams menuImgParam = (LinearLayout.LayoutParams) menuImg.getLayoutParams();

        menuImgParam.height = myData.getHeight(110);
        menuImgParam.width = myData.getWidth(110);
        menuImgParam.topMargin = myData.getHeight(20);

        LinearLayout.LayoutParams rateUsParam = (LinearLayout.LayoutParams) rateUsImg.getLayoutParams();

        rateUsParam.height =  myData.getHeight(100);
        rateUsParam.width = myData.getWidth(100);

        LinearLayout.LayoutParams shareParam = (LinearLayout.LayoutParams) shareImg.getLayoutParams();

        shareParam.height = myData.getHeight(100);
        shareParam.width = myData.getWidth(100);

        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(40));
        txtShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(25));
        txtRateUs.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(25));
    }


    /**
     * Returns false as soon as one permission is not granted. It returns true below API 23, where
     * permissions are granted at install, and also when context or permissions is null or the list
     * is empty.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {

            for (String permission : permissions) {

                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;

                }

            }

        }

        return true;

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            // Acts on a denied result only if some app permission is still missing, so a denial of
            // a permission that has since been granted is ignored.
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED && !hasPermissions(MainActivity.this, PERMISSIONS)) {

                // Stays true only if the system would show no rationale for any permission, for
                // example after "don't ask again". Then a toast points to settings, because asking
                // again would show no dialog.
                boolean showRationale = true;
                for (String permission : PERMISSIONS) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission)) {
                        showRationale = false;
                    }
                }

                if(showRationale){
                    //Go to APP Settings
                    Toast.makeText(MainActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                }else {
                    // The system would still show its dialog, so the same request is sent again;
                    // the result comes back into this method.
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, PERMISSION_ALL);
                }
            }
        }

    }



    /**
     * Slides a menu button up into place over 400 ms. The share button starts two of its own
     * heights below its place and the rate button one height below. With 120 px views, share
     * travels 240 px and rate 120 px, so they arrive staggered.
     */
    public void slideUp(View view) {

        if(view==fab_share_layout){
            TranslateAnimation animate = new TranslateAnimation(0, 0,view.getHeight()+ view.getHeight(), 0);
            animate.setDuration(400);
            // setFillAfter keeps the view at its end position after the animation; visibility is
            // switched on in onAnimationStart so the view is seen while it moves.
            animate.setFillAfter(true);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    fab_share_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            view.startAnimation(animate);
        }

        if(view==fab_rate_us_layout){
            TranslateAnimation anim = new TranslateAnimation(0, 0, view.getHeight(), 0);
            anim.setDuration(400);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    fab_rate_us_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            view.startAnimation(anim);
        }
    }

    /**
     * Mirror of slideUp: share moves two heights down and rate one height down. Each becomes GONE
     * only in onAnimationEnd, so the slide is visible before the view leaves the layout. A view
     * that is neither button is ignored.
     */
    public void slideDown(View view) {

        if(view==fab_share_layout) {
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight() + view.getHeight());
            animate.setDuration(400);
            animate.setFillAfter(true);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    fab_share_layout.setVisibility(View.GONE);
                }
            });
            view.startAnimation(animate);
        }
        if(view==fab_rate_us_layout){
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, view.getHeight());
            anim.setDuration(400);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    fab_rate_us_layout.setVisibility(View.GONE);
                }
            });
            view.startAnimation(anim);
        }

    }

    /**
     * Static so the static show and load methods can reach it; SetupFacebookAds creates it only
     * once, so later onCreate calls reuse the first instance.
     */
    public static InterstitialAd interstitialAdFb;
    private static boolean isFromExit = false;
    /**
     * Starts true and is set false by whichever gated path shows the startup ad first: the
     * Facebook load callback, the Unity ready callback or the 8-second timer. Being static, it
     * stays false for the rest of the process.
     */
    private static boolean isShowads = true;
    private View UnitybannerView;
    AdView BannerFacebook;

    private void  SetupFacebookAds(){
        if(interstitialAdFb == null)
            interstitialAdFb = new InterstitialAd(MainActivity.this, getResources().getString(R.string.FbInterstitial));
    }

    /**
     * Starts loading the interstitial and attaches its callbacks. Each outcome reveals the start
     * screen or passes control on to UnityAdsShow. On dismissal the Unity placement is tried next,
     * so both ads may be shown in turn.
     */
    public static void loadInterstitialAdsFb() {

        interstitialAdFb.loadAd();
        interstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                UnityAdsShow();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Facebook full screen", adError.getErrorMessage());

                // A failed Facebook load still ends the loading screen and hands off to the Unity
                // interstitial.
                loadingLayout.setVisibility(View.GONE);
                startLayout.setVisibility(View.VISIBLE);
                menuImg.setVisibility(View.VISIBLE);
                UnityAdsShow();

            }

            @Override
            public void onAdLoaded(Ad ad) {

                loadingLayout.setVisibility(View.GONE);
                startLayout.setVisibility(View.VISIBLE);
                menuImg.setVisibility(View.VISIBLE);

                // Only the first loaded interstitial is shown at startup; later loads just reveal
                // the start screen.
                if(isShowads){
                    isShowads = false;
                    showInterstitialFB();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    /**
     * Fallback banner: on load it clears the banner container, removing the Facebook view, and
     * puts the Unity view there.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            Log.e("Ad size u",""+AdSize.BANNER_HEIGHT_50);
            adViewFacebook.removeAllViews();
            UnitybannerView = view;
            adViewFacebook.addView(UnitybannerView);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            // Clearing the reference lets LoadUnityBanner request a new banner on the next
            // Facebook banner error.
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
            Log.e("Unity Banner",message);
        }
    }

    /**
     * Adds a Facebook 50-dp-high banner to the banner container and starts loading it; only an
     * error switches to the Unity banner through LoadUnityBanner.
     */
    private void SetupFacebookBanner() {
        adViewFacebook = findViewById(R.id.banner_fb);
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        //setup ads
        Log.e("Ad size f",""+AdSize.BANNER_HEIGHT_50.getHeight());
        AdSettings.addTestDevice("604e9626-84e4-4c62-b4d5-1158ab0c61d3");
        BannerFacebook.loadAd();
        BannerFacebook.setAdListener(new AdListener() {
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
        });

    }

    private void LoadUnityBanner() {
        // Skips a new request while a Unity banner view is already held, so repeated Facebook
        // errors do not stack loads.
        if(UnitybannerView==null) {
            UnityBanners.setBannerListener(new UnityBannerListener());
            UnityBanners.loadBanner(MainActivity.this, getResources().getString(R.string.banner_unity));
        }
    }

    /**
     * Shows the Facebook interstitial if it is loaded and valid. An invalidated ad is reloaded,
     * and that load shows it only while isShowads is still true. A missing or unloaded ad goes
     * straight to the image dialog.
     */
    public static void showInterstitialFB() {

        if ((interstitialAdFb != null) && (interstitialAdFb.isAdLoaded())) {
            if (interstitialAdFb.isAdInvalidated())
                loadInterstitialAdsFb();
            else
                interstitialAdFb.show();
        }
        else
        {
            showFullScreenImageAds(AppData.activity);
        }

    }

    /**
     * Passed to UnityMonetization.initialize in SetupUnityAds; its ready callback can claim the
     * startup ad slot.
     */
    final IUnityMonetizationListener unityMonetizationListener = new UnityMonetizationListener();

    private class UnityMonetizationListener implements IUnityMonetizationListener {


        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
            System.out.println("UNITY  onPlacementContentReady Initialized");
            // The flag is claimed before the readiness check, so if this placement is not ready,
            // no startup ad is shown through this path.
            if(isShowads){
                isShowads = false;
                System.out.println("UNITY SHOW 0 ");
                if (UnityMonetization.isReady(getResources().getString(R.string.InterstitialUnity))){
                    System.out.println("UNITY SHOW 1 ");

                    UnityAdsShow();
                }
            }
        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
        }
    }

    private static PlacementContent unityInterstitialAd;

    /**
     * Starts Unity monetization with the game id from resources, passing false for the test-mode
     * flag, and keeps a first handle on the interstitial placement.
     */
    private void SetupUnityAds() {
        UnityMonetization.initialize(MainActivity.this, getResources().getString(R.string.unity_gameid), unityMonetizationListener, false);
        unityInterstitialAd =  UnityMonetization.getPlacementContent(getResources().getString(R.string.InterstitialUnity));
    }

    /**
     * Static so Facebook callbacks can call it. It reads resources and the host activity through
     * AppData.activity, so that field must be set first.
     */
    public static void UnityAdsShow(){

        if (UnityMonetization.isReady(AppData.activity.getResources().getString(R.string.InterstitialUnity))) {

            // The placement content is fetched again here, because the handle stored in
            // SetupUnityAds may not be the ready one.
            unityInterstitialAd = UnityMonetization.getPlacementContent(AppData.activity.getResources().getString(R.string.InterstitialUnity));

            ((ShowAdPlacementContent) unityInterstitialAd).show(AppData.activity, new ShowAdListenerAdapter() {
                @Override
                public void onAdFinished(String placementId, UnityAds.FinishState state) {
                    super.onAdFinished(placementId, state);
                    System.out.println("UNITY SHOW 2 "+state);

                    // The start screen is revealed once the Unity ad finishes, whatever its finish
                    // state.
                    loadingLayout.setVisibility(View.GONE);
                    startLayout.setVisibility(View.VISIBLE);
                    menuImg.setVisibility(View.VISIBLE);

                    if(isShowads){
                        isShowads = false;
                    }

                }

                @Override
                public void onAdStarted(String placementId) {
                    super.onAdStarted(placementId);

                    System.out.println("UNITY SHOW 3 ");
                }

            });
        }
        else{
            // No Unity ad is ready, so the start screen is revealed and the local image dialog is
            // shown as the last fallback.
            loadingLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
            menuImg.setVisibility(View.VISIBLE);
            showFullScreenImageAds(AppData.activity);
        }

    }

    // Shows a random product image full screen; tapping it opens the product link.
    private static void showFullScreenImageAds(final Activity mContext) {

        Random r = new Random();
        // nextInt(imgs.length) gives 0 to length-1 (0 to 3 for four images); the same index picks
        // the link, which keeps image and link paired.
        final int RandomPosition = r.nextInt(imgs.length);

        final Dialog ImgAdsDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImgAdsDialog.setContentView(R.layout.img_ads_dialog);
        ImageView adsImg = ImgAdsDialog.findViewById(R.id.adsImage);
        ImageView closeButton = ImgAdsDialog.findViewById(R.id.closeButton);
        adsImg.setImageResource(imgs[RandomPosition]);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgAdsDialog.dismiss();
            }
        });
        adsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String adLink = imgLinks[RandomPosition];
                final String URL_PREFIX = "http://";
                if (!adLink.startsWith(URL_PREFIX) && !adLink.startsWith("https://"))
                    adLink = URL_PREFIX + adLink;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink));
                mContext.startActivity(i);

                ImgAdsDialog.dismiss();

            }
        });
        ImgAdsDialog.show();

    }

    @Override
    protected void onResume() {
        // Sets this activity as the host for static ad methods again after returning from another
        // screen.
        AppData.activity = this;

        super.onResume();
    }

    /**
     * Replaces the default back action with a full-screen exit dialog, sized through AppData like
     * the main screen.
     */
    @Override
    public void onBackPressed () {


        final Dialog mExitDialog;
        mExitDialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mExitDialog.setContentView(R.layout.dialog);

        final TextView title_txt = mExitDialog.findViewById(R.id.title_txt);
        final TextView msg_txt = mExitDialog.findViewById(R.id.msg_txt);
        final TextView rate_btn = mExitDialog.findViewById(R.id.rate_btn);
        final TextView no_btn = mExitDialog.findViewById(R.id.no_btn);
        final TextView yes_btn = mExitDialog.findViewById(R.id.yes_btn);

        ConstraintLayout.LayoutParams title_txt_param = (ConstraintLayout.LayoutParams) title_txt.getLayoutParams();
        title_txt_param.height = myData.getHeight(70);
        title_txt_param.topMargin = myData.getHeight(10);

        ConstraintLayout.LayoutParams msg_txt_param = (ConstraintLayout.LayoutParams) msg_txt.getLayoutParams();
        msg_txt_param.height = myData.getHeight(400);
        msg_txt_param.topMargin = myData.getHeight(10);

        int buttonHeight = myData.getHeight(100);
        int buttonWidth = myData.getWidth(180);

        ConstraintLayout.LayoutParams rate_btn_param = (ConstraintLayout.LayoutParams) rate_btn.getLayoutParams();
        rate_btn_param.width = buttonWidth;
        rate_btn_param.height = buttonHeight;
        rate_btn_param.topMargin = myData.getHeight(10);
        rate_btn_param.leftMargin = myData.getWidth(70);

        ConstraintLayout.LayoutParams no_btn_param = (ConstraintLayout.LayoutParams) no_btn.getLayoutParams();
        no_btn_param.width = buttonWidth;
        no_btn_param.height = buttonHeight;


        ConstraintLayout.LayoutParams yes_btn_param = (ConstraintLayout.LayoutParams) yes_btn.getLayoutParams();
        yes_btn_param.width = buttonWidth;
        yes_btn_param.height = buttonHeight;
        yes_btn_param.rightMargin = myData.getWidth(70);

        title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(55));
        msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(50));

        rate_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(40));
        no_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(40));
        yes_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.getWidth(40));

        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final String appName = getPackageName();
                try {
                    // Same store lookup as the menu's rate button: market: first, then the https
                    // page if no store app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                }
                catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }


            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mExitDialog.dismiss();

            }
        });
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish closes this activity and System.exit(0) then ends the process, which also
                // resets static state such as isShowads and the ad objects.
                finish();
                System.exit(0);

            }
        });

        mExitDialog.show();
        // Applies the app's custom transition as the exit dialog appears.
        overridePendingTransition(R.transition.anim, 0);

    }
}
