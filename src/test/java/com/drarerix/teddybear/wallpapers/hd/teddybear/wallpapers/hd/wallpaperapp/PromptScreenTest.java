/*
 * Tests the prompt screen bishanpal. It covers its texts, the ad on a later open, the compact
 * layout, and where the bureau button leads. It also covers the exit path through variation, the
 * close button, and how resume and destroy treat the admissions token. listing is the web page
 * address for this app's own package.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromptScreenTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String listing = "https://play.google.com/store/apps/details?id=" + app.getPackageName();

    @Test
    public void launcherEntryOpensPromptWithShippedSettings() {
        // Running onCreate again re-applies the shipped defaults, and default values never replace
        // a value already stored, such as this evaluates text.
        prefs().edit().putString("evaluates", "Go").commit();
        app.onCreate();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(bishanpal.class.getName(), launch.getComponent().getClassName());
        bishanpal screen = Robolectric.buildActivity(bishanpal.class, launch).setup().get();
        assertEquals("Go", text(screen, R.id.bureau));
        assertEquals("Exit", text(screen, R.id.exterior));
        assertEquals("Enjoying the app?", text(screen, R.id.rajat));
        assertEquals("Your rating helps us a lot.", text(screen, R.id.musicians));
        assertEquals("Tap the stars to rate us", text(screen, R.id.trip));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tracey).getVisibility());
    }

    @Test
    public void laterOpenShowsThroughAdAndPreloadsAlternate() {
        open(bishanpal.class);
        bishanpal screen = open(bishanpal.class).get();
        // The second open shows the prompt ad with the alternate slot already loaded. The tracey
        // view is gone and trip shows the thanks text.
        assertTrue(shown("AdMob interstitial shown: prompt-interstitial"));
        assertTrue(AdHelper.googleInterstitialAlt.isLoaded());
        assertEquals("Thanks, see you soon!", text(screen, R.id.trip));
        assertEquals(View.GONE, screen.findViewById(R.id.tracey).getVisibility());
    }

    @Test
    public void compactLayoutByBudgetingOrJoshuaRule() {
        // With fighter off and readily and bachelor both 2, the screen is compact and the open
        // stores macintosh as 1. In the second case, specified 6 against joshua 10 is compact
        // while specified 5 is not.
        prefs().edit().putBoolean("fighter", false).putLong("readily", 2).putLong("bachelor", 2).commit();
        assertCompact(open(bishanpal.class).get(), true);
        assertEquals(1, prefs().getLong("macintosh", 0));
        prefs().edit().putString("stitch", "other").putLong("readily", 1).putLong("bachelor", 1)
                .putLong("joshua", 10).putLong("specified", 6).commit();
        assertCompact(open(bishanpal.class).get(), true);
        prefs().edit().putLong("specified", 5).commit();
        assertCompact(open(bishanpal.class).get(), false);
    }

    private void assertCompact(bishanpal screen, boolean compact) {
        // getRule returns RelativeLayout.TRUE for a verb rule that is set and 0 for one that is
        // absent. Compact means exterior is hidden and bureau is centred instead of right-aligned.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.findViewById(R.id.bureau).getLayoutParams();
        assertEquals(compact, screen.findViewById(R.id.exterior).getVisibility() == View.GONE);
        assertEquals(compact, params.getRule(RelativeLayout.CENTER_IN_PARENT) == RelativeLayout.TRUE);
        assertEquals(compact, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) == 0);
    }

    @Test
    public void primaryFirstUseOpensOwnListingOnTheWeb() {
        // With no store app registered, the first click opens the web listing and sets published
        // to 1.
        bishanpal screen = openAndClick(R.id.bureau);
        assertEquals(Uri.parse(listing), shadowOf(screen).getNextStartedActivity().getData());
        assertEquals(1, prefs().getLong("published", 0));
    }

    @Test
    public void primaryOpensListingInStoreAppThatHandlesIt() {
        // Registering a ResolveInfo for the market intent makes the package manager report a
        // handler. The click then targets that activity directly, with FLAG_ACTIVITY_NEW_TASK.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), store);
        bishanpal screen = openAndClick(R.id.bureau);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.vending/Store", opened.getComponent().flattenToString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void primaryWithoutAnyHandlerClosesScreen() {
        // checkActivities makes startActivity throw when nothing resolves the intent. The screen
        // then just finishes and published stays 0.
        shadowOf(app).checkActivities(true);
        bishanpal screen = openAndClick(R.id.bureau);
        assertTrue(screen.isFinishing());
        assertEquals(0, prefs().getLong("published", 0));
    }

    @Test
    public void primaryLaterOpensStoreWhenLinkinMatchesElseTiles() {
        // Once published is 1, the click opens anangaanang. The exception is linkin Market, which
        // sends it to a store search and sets admissions to away.
        prefs().edit().putLong("published", 1).commit();
        bishanpal screen = openAndClick(R.id.bureau);
        assertEquals(anangaanang.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        setting("linkin", "Market");
        screen = openAndClick(R.id.bureau);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("market://search?q=hd wallpapers"), store.getData());
        // The flags are compared as one whole number, so any extra or missing flag fails the test.
        assertEquals(1208483840, store.getFlags());
        assertEquals("away", prefs().getString("admissions", ""));

        setting("linkin", "store");
        prefs().edit().putLong("readily", 1).commit();
        screen = openAndClick(R.id.bureau);
        assertEquals(anangaanang.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With no alison preference at all, the click still falls back to the tile screen.
        prefs().edit().remove("alison").commit();
        screen = openAndClick(R.id.bureau);
        assertEquals(anangaanang.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondaryOpensVariationBeforeAlternateAd() {
        // exterior starts variation for a result with a ryna wait of 2000 ms, and the screen stays
        // open until that result arrives.
        bishanpal screen = openAndClick(R.id.exterior);
        Intent before = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(variation.class.getName(), before.getComponent().getClassName());
        assertEquals(2000, before.getLongExtra("ryna", 0));
        assertFalse(screen.isFinishing());

    }

    @Test
    public void exitGateClosesScreenWhenFighterOffPublishedOrLimitReached() {
        // In each of three cases exterior closes the screen without starting variation: fighter
        // off, published 1, and an exit setting with target 2000.
        prefs().edit().putBoolean("fighter", false).commit();
        assertExitCloses();
        prefs().edit().putBoolean("fighter", true).putLong("published", 1).commit();
        assertExitCloses();
        prefs().edit().putLong("published", 0).commit();
        setting("arrested32", "0,2000,1,10,3,0,admob,exit-interstitial");
        assertExitCloses();
    }

    private void assertExitCloses() {
        bishanpal screen = openAndClick(R.id.exterior);
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void closeButtonClosesScreen() {
        bishanpal screen = openAndClick(R.id.prefer);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resumeKeepsScreenOnlyForItsTokens() {
        ActivityController<bishanpal> screen = open(bishanpal.class);
        // With shownAdKey prompt, the idle, waiting and shown tokens all keep the screen open and
        // reset admissions to idle. The same controller is paused and resumed each time.
        AdHelper.shownAdKey = "prompt";
        for (String kept : new String[] {"idle", "waiting", "shown"}) {
            prefs().edit().putString("admissions", kept).commit();
            screen.pause().resume();
            assertFalse(kept, screen.get().isFinishing());
            assertEquals("idle", prefs().getString("admissions", ""));
        }
        // With shownAdKey exit, the shown and away tokens close the screen on resume; each case
        // uses a new screen.
        for (String closing : new String[] {"shown", "away"}) {
            screen = open(bishanpal.class);
            AdHelper.shownAdKey = "exit";
            prefs().edit().putString("admissions", closing).commit();
            screen.pause().resume();
            assertTrue(closing, screen.get().isFinishing());
        }
        // Destroying the screen resets even a browsing token to idle.
        prefs().edit().putString("admissions", "browsing").commit();
        screen.destroy();
        assertEquals("idle", prefs().getString("admissions", ""));
    }
}
