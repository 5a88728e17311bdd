/*
 * Resolves the launcher activity through the package manager instead of naming a class, then
 * builds it with that launch intent. It walks the content view tree depth first, printing each
 * visible view that has an id. Then it draws the whole decor view into an ARGB bitmap. NATIVE
 * graphics mode lets that drawing produce real pixels.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its user does, with Robolectric as the host: from the manifest's launcher
 * entry, with the shipped settings. Prints what the started screen shows and saves a PNG of it.
 * Run: mvn -B test -Dtest=Launch -Dpng=screen.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest had no launcher entry, intent would be null and this line would throw.
        // asSubclass fails with ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen " + activity.getLocalClassName() + ", action bar: " + activity.getActionBar().getTitle());
        View root = activity.getWindow().getDecorView();
        print(activity.findViewById(android.R.id.content));
        // The decor view is only sized after setup's layout pass; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "screen.png"))) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void print(View view) {
        // Returning here also skips the whole subtree, so children of a GONE or INVISIBLE group
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id are walked but not printed. The content frame is skipped because it
        // is the starting point.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + view.getClass().getSimpleName() + " " + name + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
