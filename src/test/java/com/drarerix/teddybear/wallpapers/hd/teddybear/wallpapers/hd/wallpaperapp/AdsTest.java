/*
 * Drives AdHelper through the prompt screen bishanpal. It covers per-day show counts, the due
 * schedule, loading on each network, the alternate slot, the variation step before an ad, click
 * counting from ad listeners, and load failures. Settings are changed through setting and prefs
 * before each open, so the new screen uses them. What an ad did is read from printed output
 * through shown.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    @Test
    public void shownCountsArePerKeyAndStartAtZeroEachDay() {
        // After two opens, prompt and all read 1 and exit reads 0.
        open(bishanpal.class);
        bishanpal screen = open(bishanpal.class).get();
        assertEquals(1, AdHelper.getShowCount(screen, "prompt"));
        assertEquals(1, AdHelper.getShowCount(screen, "all"));
        assertEquals(0, AdHelper.getShowCount(screen, "exit"));
        // The next day: today's counts are stored under an earlier date.
        String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        for (String key : prefs().getAll().keySet()) {
            if (key.contains(today)) prefs().edit().remove(key).putLong(key.replace(today, "20000101"), 1).commit();
        }
        assertEquals(0, AdHelper.getShowCount(screen, "prompt"));
    }

    @Test
    public void scheduleFollowsThresholdIntervalAndMaxCount() {
        bishanpal screen = open(bishanpal.class).get();
        StringBuilder due = new StringBuilder();
        // Nine calls with threshold 2, interval 3 and maxCount 5 are due on calls 3, 6 and 9 only.
        // Those three shows stay under the maximum of five.
        for (int call = 1; call <= 9; call++) due.append(AdHelper.isAdDue(screen, "schedule", 2L, 3L, 5L) ? call + " " : "");
        assertEquals("3 6 9 ", due.toString());
        // A maxCount of 0 is not due even on the first call, with threshold 0 and interval 1.
        assertFalse(AdHelper.isAdDue(screen, "never", 0L, 1L, 0L));
    }

    @Test
    public void loadsAndShowsOnEachNetworkAndToastsAnUnknownOne() {
        // Each network prints its own shown line with the unit id. For unity, only the part after
        // # appears in that line.
        setting("arrested31", "0,0,1,10,3,2,Facebook,fb-prompt");
        open(bishanpal.class);
        assertTrue(shown("Audience Network interstitial shown: fb-prompt"));
        setting("arrested31", "0,0,1,10,3,2,unity,game#unity-prompt");
        open(bishanpal.class);
        assertTrue(shown("Unity ad shown: unity-prompt"));

        // With towns on, an unknown network in arrested32 raises a toast. Clicking exterior still
        // closes the screen.
        prefs().edit().putBoolean("towns", true).commit();
        setting("arrested32", "0,0,1,10,3,2,other,exit-interstitial");
        bishanpal screen = open(bishanpal.class).get();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.exterior).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alternateSlotIsPreloadedCheckedAndReleased() {
        bishanpal screen = open(bishanpal.class).get();
        // The alternate slot is loaded on open with both the shipped setting and a facebook one,
        // and releaseAds unloads it each time.
        assertTrue(AdHelper.isAlternateLoaded(screen));
        AdHelper.releaseAds(screen);
        assertFalse(AdHelper.isAlternateLoaded(screen));
        setting("arrested32", "0,0,1,10,3,2,facebook,fb-exit");
        screen = open(bishanpal.class).get();
        assertTrue(AdHelper.isAlternateLoaded(screen));
        AdHelper.releaseAds(screen);
        assertFalse(AdHelper.isAlternateLoaded(screen));
    }

    @Test
    public void variationShowsAdOnlyWhenItReturnsOk() {
        bishanpal screen = openAndClick(R.id.exterior);
        Intent before = shadowOf(screen).getNextStartedActivityForResult().intent;

        variation canceled = Robolectric.buildActivity(variation.class, before).setup().get();
        assertEquals("Ad coming up...", text(canceled, R.id.respondent));
        canceled.onBackPressed();
        // Idling past the 2000 ms delay shows that the posted timer leaves RESULT_CANCELED alone,
        // because Back has already finished the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(canceled).getResultCode());
        shadowOf(screen).receiveResult(before, Activity.RESULT_CANCELED, null);
        assertFalse(shown("exit-interstitial"));

        variation waited = Robolectric.buildActivity(variation.class, before).setup().get();
        assertFalse(waited.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(waited.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waited).getResultCode());
        // Only the RESULT_OK result makes the screen show the exit ad and set admissions to shown.
        shadowOf(screen).receiveResult(before, Activity.RESULT_OK, null);
        assertTrue(shown("AdMob interstitial shown: exit-interstitial"));
        assertEquals("shown", prefs().getString("admissions", ""));
    }

    @Test
    public void clicksLeavingAndFinishedUnityAdsRaiseClickCounts() throws Exception {
        // An AdMob ad leaving the app, a clicked Facebook ad and a finished Unity prompt ad each
        // add one to their slot's count and to all. So all goes to 3 by the end.
        bishanpal screen = open(bishanpal.class).get();
        ((com.google.android.gms.ads.AdListener) listener(AdHelper.googleInterstitialAlt)).onAdLeftApplication();
        assertEquals(1, AdHelper.getClickCount(screen, "exit"));
        assertEquals(1, AdHelper.getClickCount(screen, "all"));

        setting("arrested32", "0,0,1,10,3,2,facebook,fb-exit");
        screen = open(bishanpal.class).get();
        java.lang.reflect.Field alternate = AdHelper.class.getDeclaredField("facebookInterstitialAlt");
        alternate.setAccessible(true);
        ((com.facebook.ads.InterstitialAdListener) listener(alternate.get(null))).onAdClicked(null);
        assertEquals(2, AdHelper.getClickCount(screen, "exit"));

        setting("arrested31", "0,0,1,10,3,2,unity,game#unity-finish");
        screen = open(bishanpal.class).get();
        assertEquals(1, AdHelper.getClickCount(screen, "prompt"));
        assertEquals(3, AdHelper.getClickCount(screen, "all"));
    }

    /**
     * Reads the private adListener field so a test can fire ad callbacks directly.
     * getDeclaredField does not search superclasses, so the ad's own class must declare the field.
     */
    private static Object listener(Object ad) throws ReflectiveOperationException {
        java.lang.reflect.Field field = ad.getClass().getDeclaredField("adListener");
        field.setAccessible(true);
        return field.get(ad);
    }

    @Test
    public void failedLoadIsPrintedAndToastedWhenTownsIsOn() {
        // The unit id is a single space, which becomes empty once spaces are removed, and the load
        // fails. The failure line is printed either way but toasted only once towns is on.
        setting("arrested31", "0,0,1,10,3,2,admob, ");
        open(bishanpal.class);
        assertTrue(shown("1: ad failed to load"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        prefs().edit().putBoolean("towns", true).commit();
        open(bishanpal.class);
        assertEquals("1: ad failed to load", ShadowToast.getTextOfLatestToast());
    }
}
