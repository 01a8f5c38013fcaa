/*
 * Drives MainActivity under Robolectric, starting it from the manifest's launcher intent, and
 * checks the timed switch from the loading screen to the start screen, the startup ad chain and
 * house image ad, the audio permission answers, the share and rate actions, the start-screen tap
 * and the exit dialog, plus AppData's scaling. Time moves only when a test advances the main
 * looper, so each test idles past the 8000 ms loading wait or the 500 ms menu slides before it
 * asserts. Many checks read MainActivity's static views and fields directly, and isShowads is set
 * by reflection before launch. The static helpers here are also used by the list and player tests.
 */
package com.example.tablataalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tablataalapp.utils.AppData;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Web store page for the app's package: the shared text must end with it, and rating falls
     * back to it.
     */
    static final String PLAY_PAGE = "https://play.google.com/store/apps/details?id=com.example.tablataalapp";

    /** The app as Android starts it: the launcher activity that the manifest names. */
    static ActivityController<MainActivity> fromLauncher() {
        // Resolves the intent the system would use to launch the app, so the tests exercise the
        // manifest's real launcher entry.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest that names a different launcher fails here instead of silently testing
        // MainActivity from a made-up intent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Not yet created: each caller picks the lifecycle steps, for example create() alone to
        // catch the loading screen.
        return Robolectric.buildActivity(MainActivity.class, intent);
    }

    static MainActivity launch() {
        // setup() runs create, start, postCreate, resume and makes the window visible, like a
        // normal launch.
        MainActivity activity = fromLauncher().setup().get();
        // Forget the permission request, so that a test reads only the intents it caused.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within the span, including delayed ones such
        // as the loading timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int resId(View view) {
        // Gives the drawable resource id the background was inflated from, so tests compare icons
        // by R.drawable ids rather than by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Lets the screen's Facebook banner fail, then loads a Unity banner through the listener that
     * the screen handed to Unity: it must take the Facebook banner's place in the container.
     */
    static void assertUnityBannerReplacesFacebook(Activity activity, ViewGroup container) {
        // Before any looper task runs, the container must still hold the Facebook banner as its
        // first child.
        assertTrue(container.getChildAt(0) instanceof AdView);
        // Runs the Facebook banner's posted "No fill" error, after which the screen's Unity
        // listener must be registered.
        idle(0);
        View unityBanner = new View(activity);
        // Reads the private static field by name, so renaming it in UnityBanners breaks every
        // banner test.
        IUnityBannerListener listener = ReflectionHelpers.getStaticField(UnityBanners.class, "bannerListener");
        listener.onUnityBannerLoaded("banner", unityBanner);
        // One child, and that child the Unity view, proves the Facebook banner was removed and not
        // just joined by the new one.
        assertEquals(1, container.getChildCount());
        assertSame(unityBanner, container.getChildAt(0));
    }

    static Intent nextStarted(Activity activity) {
        // Takes the oldest started intent not yet read, or null when none is left, so each call
        // consumes one intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsLoadingThenStartScreen() {
        // Only create() runs: the loading screen, both animations, the text size and the
        // RECORD_AUDIO request must already be in place at that point.
        MainActivity activity = fromLauncher().create().get();
        AppData data = AppData.getInstance();
        assertEquals(View.VISIBLE, MainActivity.loadingLayout.getVisibility());
        assertEquals(View.GONE, MainActivity.startLayout.getVisibility());
        assertEquals(View.GONE, MainActivity.menuImg.getVisibility());
        assertNotNull(activity.startImage.getAnimation());
        assertNotNull(activity.rotateImage.getAnimation());
        // Text size is set in pixels from AppData, so the expected value matches exactly, with a
        // delta of 0.
        assertEquals(data.getWidth(40), activity.loadingText.getTextSize(), 0);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Glide delivers the GIF asynchronously: this polls at most 100 times, 50 ms apart, and
        // stops as soon as a drawable appears.
        for (int i = 0; i < 100 && activity.loadGIF.getDrawable() == null; i++) {
            idle(50);
        }
        assertNotNull("Glide loads notes.gif", activity.loadGIF.getDrawable());

        // Once the 8000 ms wait has passed, the loading layout is gone and both the start screen
        // and the menu button show.
        idle(8000);
        assertEquals(View.GONE, MainActivity.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.startLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.menuImg.getVisibility());
    }

    @Test
    public void startupAdChainEndsInHouseImageAdAndTheSlotIsClaimedOnce() {
        // Ads are shown only when this private static flag is on, so it is set before the activity
        // exists.
        ReflectionHelpers.setStaticField(MainActivity.class, "isShowads", true);
        launch();
        // Runs the interstitial's posted error, which must already have revealed the start screen
        // and led on to the house ad dialog.
        idle(0);
        // The Facebook interstitial's error reveals the start screen before the timer, and Unity,
        // never ready, hands on to the house image ad.
        assertEquals(View.VISIBLE, MainActivity.startLayout.getVisibility());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.adsImage));

        // When the timer ends, a second dialog shows and isShowads is cleared, which marks the ad
        // slot as used.
        idle(8000);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(ReflectionHelpers.getStaticField(MainActivity.class, "isShowads"));
        // The slot is taken: a later load of the interstitial does not show another ad.
        InterstitialAdListener listener = ReflectionHelpers.getField(MainActivity.interstitialAdFb, "adListener");
        listener.onAdLoaded(MainActivity.interstitialAdFb);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void houseImageAdOpensItsLinkOrJustCloses() {
        MainActivity activity = launch();
        // Called directly, outside the startup chain; it must still open the house image ad
        // dialog.
        MainActivity.showInterstitialFB();
        Dialog ad = ShadowDialog.getLatestDialog();
        ImageView image = ad.findViewById(R.id.adsImage);
        int shown = shadowOf(image.getDrawable()).getCreatedFromResId();
        // imgs and imgLinks are parallel arrays: the shown image's index picks the link to expect.
        // getAsInt throws if the image is not in imgs.
        int index = IntStream.range(0, MainActivity.imgs.length).filter(i -> MainActivity.imgs[i] == shown).findFirst().getAsInt();
        // A tap on the image must both open its link and dismiss the dialog.
        image.performClick();
        Intent opened = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(MainActivity.imgLinks[index], opened.getDataString());
        assertFalse(ad.isShowing());

        MainActivity.showInterstitialFB();
        ad = ShadowDialog.getLatestDialog();
        // The close button dismisses the dialog and starts nothing, so the next started intent is
        // null.
        ad.findViewById(R.id.closeButton).performClick();
        assertFalse(ad.isShowing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void refusedPermissionWithoutRationaleSendsUserToSettings() {
        MainActivity activity = launch();
        // Request code 1 with a denial; Robolectric reports no rationale by default, so the user
        // is pointed to settings.
        activity.onRequestPermissionsResult(1, activity.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionWithRationaleIsAskedAgainAndGrantedIsLeft() {
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // With a rationale available, a denial must trigger a new request, which is checked by
        // object identity with the first request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.onRequestPermissionsResult(1, activity.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertTrue(again != first);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A granted answer must make no new request and show no toast.
        activity.onRequestPermissionsResult(1, activity.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void hasPermissionsIsFalseOnlyForAPermissionNotGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // A null context reports true whatever permissions are asked.
        assertTrue(MainActivity.hasPermissions(null, Manifest.permission.RECORD_AUDIO));
        // A single ungranted permission in the list is enough for false.
        assertFalse(MainActivity.hasPermissions(app, Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(MainActivity.hasPermissions(app, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void appDataScalesFromA720By1280Design() {
        // Fresh instance with the screen size written into its fields, so no device metrics are
        // involved.
        AppData data = new AppData();
        data.Width = 1080;
        data.Height = 1920;
        // 1080/720 = 1.5, and 360 × 1.5 = 540; likewise 1920/1280 = 1.5, and 640 × 1.5 = 960.
        assertEquals(540, data.getWidth(360));
        assertEquals(960, data.getHeight(640));
        // 1 × 1.5 gives 1, so the scaled value is rounded down, not to the nearest, which would
        // give 2.
        assertEquals(1, data.getWidth(1));
        assertEquals(1, data.getHeight(1));
    }

    @Test
    public void menuButtonSlidesShareAndRateUpThenDown() {
        MainActivity activity = launch();
        idle(8000);
        MainActivity.menuImg.performClick();
        // 500 ms of looper time lets the slide animation finish before visibility is read.
        idle(500);
        assertEquals(View.VISIBLE, activity.fab_share_layout.getVisibility());
        assertEquals(View.VISIBLE, activity.fab_rate_us_layout.getVisibility());
        MainActivity.menuImg.performClick();
        idle(500);
        assertEquals(View.GONE, activity.fab_share_layout.getVisibility());
        assertEquals(View.GONE, activity.fab_rate_us_layout.getVisibility());
    }

    @Test
    public void shareClosesMenuAndOffersTheStoreLink() {
        MainActivity activity = launch();
        idle(8000);
        MainActivity.menuImg.performClick();
        idle(500);
        // Share must close the menu first; the chooser wraps a plain-text ACTION_SEND whose text
        // carries PLAY_PAGE.
        activity.fab_share_layout.performClick();
        idle(500);
        assertEquals(View.GONE, activity.fab_share_layout.getVisibility());
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share link to...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hey check out my app at: " + PLAY_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsOpensTheStoreApp() {
        MainActivity activity = launch();
        activity.fab_rate_us_layout.performClick();
        Intent rate = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.tablataalapp", rate.getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity activity = launch();
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        activity.fab_rate_us_layout.performClick();
        assertEquals(PLAY_PAGE, nextStarted(activity).getDataString());
        // The exit dialog's rate button must take the same web fallback.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_btn).performClick();
        assertEquals(PLAY_PAGE, nextStarted(activity).getDataString());
    }

    @Test
    public void tapOnStartScreenOpensTheList() {
        MainActivity activity = launch();
        // Tapping the start layout opens the list even before the loading timer has fired, with
        // R.transition.anim as the enter transition.
        MainActivity.startLayout.performClick();
        assertEquals(SoundListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(R.transition.anim, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void mainBannerFallsBackToUnityWhichReplacesFacebook() {
        MainActivity activity = launch();
        assertUnityBannerReplacesFacebook(activity, activity.adViewFacebook);
    }

    @Test
    public void exitDialogClosesOnNoAndEndsTheAppOnYes() {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        TextView title = exit.findViewById(R.id.title_txt);
        // The exit title's text size is AppData's width for 55, in pixels.
        assertEquals(AppData.getInstance().getWidth(55), title.getTextSize(), 0);
        // Rate inside the exit dialog opens the store, and No then closes the dialog without
        // finishing the activity.
        exit.findViewById(R.id.rate_btn).performClick();
        assertEquals("market://details?id=com.example.tablataalapp", nextStarted(activity).getDataString());
        exit.findViewById(R.id.no_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        View yes = ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn);
        SecurityManager before = System.getSecurityManager();
        // Allows everything except JVM exit, so Yes's System.exit turns into a SecurityException
        // instead of ending the test run.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, yes::performClick);
        } finally {
            // Restores the previous manager even if the assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(before);
        }
        // The exit threw, yet the activity is finishing, so finish() must run before the exit
        // call.
        assertTrue(activity.isFinishing());
    }
}
