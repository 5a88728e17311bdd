/*
 * Robolectric tests of the anangaanang activity covering its header texts, tiles, exit paths,
 * share menu and the interstitial that may show when it opens. Each test gets an activity from
 * AppTest's open(), reads views by id and checks started intents through shadowOf(). The id and
 * link arrays are read with one shared index.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TileScreenTest extends AppTest {
    /**
     * IMAGES, TITLES and LINKS line up by index, so tile i is expected to open the listing named
     * by LINKS[i].
     */
    private static final int[] IMAGES = {R.id.stir, R.id.ecosystem, R.id.mardi, R.id.server, R.id.searching, R.id.everything, R.id.miserable, R.id.shepherd};
    private static final int[] TITLES = {R.id.ahsan, R.id.deepesh, R.id.shortest, R.id.steroids, R.id.hypothesis, R.id.yaalmani, R.id.mohan, R.id.bride};
    /**
     * TEXTS holds seven ids against eight images, so the check loop below compares only seven
     * labels.
     */
    private static final int[] TEXTS = {R.id.chiang, R.id.russian, R.id.overcome, R.id.vilok, R.id.michaels, R.id.chakor, R.id.robots};
    private static final String[] LINKS = {"puppies", "kittens", "flowers", "oceans", "space", "forests", "cities", "sunsets"};

    @Test
    public void opensWithHeaderAndEightTilesOnBlack() {
        anangaanang screen = open(anangaanang.class).get();
        assertEquals("More apps", text(screen, R.id.sameen));
        assertEquals("Tap a tile to get it", text(screen, R.id.adapt));
        for (int i = 0; i < IMAGES.length; i++) {
            assertNotNull(((ImageView) screen.findViewById(IMAGES[i])).getDrawable());
            assertEquals("Install", text(screen, TITLES[i]));
        }
        String[] texts = {"Puppies", "Kittens", "Flowers", "Oceans", "Space", "Forests", "Cities"};
        for (int i = 0; i < TEXTS.length; i++) assertEquals(texts[i], text(screen, TEXTS[i]));
        assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.mainLL).getBackground()).getColor());
    }

    @Test
    public void eachTileOpensItsOwnLink() {
        anangaanang screen = open(anangaanang.class).get();
        // Each click starts one activity and getNextStartedActivity() takes them in order, so
        // every tile must add exactly one intent for the next index to match.
        for (int i = 0; i < IMAGES.length; i++) {
            screen.findViewById(IMAGES[i]).performClick();
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example." + LINKS[i]),
                    shadowOf(screen).getNextStartedActivity().getData());
        }
    }

    @Test
    public void exitButtonAndExitsHandlerClose() {
        anangaanang screen = open(anangaanang.class).get();
        screen.findViewById(R.id.gigabyte).performClick();
        assertTrue(screen.isFinishing());
        // A fresh activity is needed because the first one is already finishing, and calling
        // exits() directly checks the handler apart from the click wiring.
        screen = open(anangaanang.class).get();
        screen.exits(screen.findViewById(R.id.gigabyte));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsListingLink() {
        anangaanang screen = open(anangaanang.class).get();
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensWithAdUnlessFighterOffPublishedOrLimitReached() {
        open(anangaanang.class);
        assertTrue(shown("AdMob interstitial shown: tiles-interstitial"));
        // Clearing the printed output keeps the first open's ad line from satisfying the final
        // check.
        printed.reset();
        // Each commit() writes before the next open, and the edits carry forward, so each later
        // open runs with all earlier changes in place.
        prefs().edit().putBoolean("fighter", false).commit();
        open(anangaanang.class);
        prefs().edit().putBoolean("fighter", true).putLong("published", 1).commit();
        open(anangaanang.class);
        prefs().edit().putLong("published", 0).commit();
        setting("arrested41", "0,0,1,10,3,0,admob,tiles-interstitial");
        open(anangaanang.class);
        prefs().edit().remove("alison").commit();
        open(anangaanang.class);
        // The substring matches the lines printed by both the AdMob and Audience Network show(),
        // so neither may appear after any of the four later opens.
        assertFalse(shown("interstitial shown"));
    }
}
