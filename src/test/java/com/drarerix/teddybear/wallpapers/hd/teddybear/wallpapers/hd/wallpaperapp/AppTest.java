/*
 * Base class for the screen tests. Each test runs under Robolectric, and System.out is swapped for
 * the printed buffer before the test and put back after it, so output never leaks between tests.
 * The static helpers read and edit the diverse preferences, patch one field of the alison JSON,
 * and open or click the prompt screen.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs the app with its manifest and shipped settings, and collects what the ad stand-ins print. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void capture() {
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("diverse", Context.MODE_PRIVATE);
    }

    /** Replaces one field of the shipped "alison" settings. */
    static void setting(String field, String value) {
        // Round-trips the whole JSON, so the other fields keep their values. A field name that is
        // not a public field of AppSettings fails the test through AssertionError.
        AppSettings settings = new Gson().fromJson(prefs().getString("alison", ""), AppSettings.class);
        try {
            AppSettings.class.getField(field).set(settings, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        prefs().edit().putString("alison", new Gson().toJson(settings)).commit();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the screen's open-time work
        // has run by the time this returns.
        return Robolectric.buildActivity(screen).setup();
    }

    /** Opens the prompt screen and clicks one of its buttons. */
    static bishanpal openAndClick(int button) {
        bishanpal screen = open(bishanpal.class).get();
        screen.findViewById(button).performClick();
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    boolean shown(String ad) {
        // Matches anywhere in everything printed since the test began, so output from an earlier
        // open in the same test also counts.
        return printed.toString().contains(ad);
    }
}
