/*
 * Builds a screen of eight labelled images, each opening a listing through openListing, and may
 * show one ad when it opens. Every text, link part and ad limit is read from the "diverse"
 * preferences, plus an AppSettings object parsed with Gson from the JSON under "alison". onCreate
 * also writes tilesToken into the shared "admissions" entry, which bishanpal.onResume checks when
 * the user comes back to it. The ad path runs only when the show and click counts for tilesAdKey,
 * "published", "fighter" and AdHelper.isAdDue all allow it, and only after AdHelper.init. The
 * share menu item and openListing both build links from the stored prefixes.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class anangaanang extends Activity {
    SharedPreferences prefs;
    /**
     * All of these are filled in onCreate from "diverse", with an empty string for any missing
     * key, so the share menu and openListing depend on onCreate having run first.
     */
    String tilesToken, tilesAdKey,shareType, emptyString, appUrlPrefix, webUrlPrefix, storeUrlPrefix, fallbackValue, targetPackage , toolValue;
    SharedPreferences.Editor editor;
    /**
     * Has the public void (View) shape an XML onClick attribute needs, and closes the screen the
     * same way the exit button does.
     */
    public void exits(View V){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.situation);
        // The exit button only finishes this screen; no ad or preference write happens on this
        // path.
        Button exitBtn = findViewById(R.id.gigabyte);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every activity in this document opens the same "diverse" file, so writes made here are
        // seen by bishanpal and the other way round.
        prefs = this.getSharedPreferences("diverse", Context.MODE_PRIVATE);
        emptyString = "";
        tilesToken = prefs.getString("wards", emptyString);
        tilesAdKey = prefs.getString("indratan", emptyString);
        appUrlPrefix = prefs.getString("scaled", emptyString);
        webUrlPrefix = prefs.getString("durability", emptyString);
        storeUrlPrefix = prefs.getString("scotia", emptyString);
        fallbackValue = prefs.getString("york", emptyString);
        targetPackage = prefs.getString("taj", emptyString);

        shareType = prefs.getString("decor", emptyString);
        toolValue = prefs.getString("tool", emptyString);
        // This overwrites whatever bishanpal stored under "admissions". When the user returns
        // there, its onResume keeps that screen open only if this value equals its waitingToken,
        // adShownToken or idleToken, and finishes it otherwise.
        getSharedPreferences("diverse", Context.MODE_PRIVATE).edit().putString("admissions", tilesToken).apply();

        TextView ganesh = findViewById(R.id.sameen);
        // A missing key shows an empty text rather than failing.
        ganesh.setText(prefs.getString("webpage", emptyString));
        
        TextView shiav = findViewById(R.id.adapt);
        shiav.setText(prefs.getString("delphi", emptyString));
        
        ImageView shivtandav = findViewById(R.id.stir);
        TextView appName = findViewById(R.id.ahsan);
        // The same "cosmetics" text labels all eight images.
        appName.setText(prefs.getString("cosmetics", emptyString));
        shivtandav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The package string is read from preferences at click time, not in onCreate, so a
            	// value stored while the screen is open is still used.
            	openListing(anangaanang.this, prefs.getString("ministry", emptyString));
            }
        });
        
        TextView ramThakur = findViewById(R.id.chiang);
        ramThakur.setText(prefs.getString("senate", emptyString));
        
        ImageView footBall = findViewById(R.id.ecosystem);
        TextView appName2 = findViewById(R.id.deepesh);
        appName2.setText(prefs.getString("cosmetics", emptyString));
        footBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openListing(anangaanang.this  , prefs.getString("stamford", emptyString));
            }
        });
        
        TextView awesomeButterflies = findViewById(R.id.russian);
        awesomeButterflies.setText(prefs.getString("reilly", emptyString));
        
        ImageView mardi = findViewById(R.id.mardi);
        TextView appName3 = findViewById(R.id.shortest);
        appName3.setText(prefs.getString("cosmetics", emptyString));
        mardi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openListing(anangaanang.this , prefs.getString("british", emptyString));
            }
        });
        
        TextView blackPearl = findViewById(R.id.overcome);
        blackPearl.setText(prefs.getString("uniformly", emptyString));
        
        ImageView otherWorld = findViewById(R.id.server);
        TextView appName4 = findViewById(R.id.steroids);
        appName4.setText(prefs.getString("cosmetics", emptyString));
        otherWorld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openListing(anangaanang.this , prefs.getString("himnish", emptyString));
            }
        });
        
        TextView manifestation = findViewById(R.id.vilok);
        manifestation.setText(prefs.getString("occupation", emptyString));
        
        ImageView lakshmi = findViewById(R.id.searching);
        TextView appName5 = findViewById(R.id.hypothesis);
        appName5.setText(prefs.getString("cosmetics", emptyString));
        lakshmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openListing(anangaanang.this , prefs.getString("professor", emptyString));
            }
        });
        
        TextView goa = findViewById(R.id.michaels);
        goa.setText(prefs.getString("megapixel", emptyString));
        
        ImageView superHeroes = findViewById(R.id.everything);
        TextView appName6 = findViewById(R.id.yaalmani);
        appName6.setText(prefs.getString("cosmetics", emptyString));
        superHeroes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openListing(anangaanang.this , prefs.getString("defenses", emptyString));
            }
        });
        
        TextView lordOf = findViewById(R.id.chakor);
        lordOf.setText(prefs.getString("romantic", emptyString));
        
        ImageView traffic = findViewById(R.id.miserable);
        TextView appName7 = findViewById(R.id.mohan);
        appName7.setText(prefs.getString("cosmetics", emptyString));
        traffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openListing(anangaanang.this , prefs.getString("lortab", emptyString));
            }
        });

        TextView punjab = findViewById(R.id.robots);
        punjab.setText(prefs.getString("predicted", emptyString));

        ImageView fantastic = findViewById(R.id.shepherd);
        TextView app8 = findViewById(R.id.bride);
        app8.setText(prefs.getString("cosmetics", emptyString));
        fantastic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openListing(anangaanang.this , prefs.getString("anuj", emptyString));
            }
        });

        // The root layout's background is set in code to black.
        RelativeLayout mainLL = findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.BLACK);

        // The "{}" default makes a missing "alison" key parse to an AppSettings with default
        // fields instead of failing.
        AppSettings settings = new Gson().fromJson(prefs.getString("alison", "{}"), AppSettings.class);

        // arrested41 is given an empty default before it reaches the AdSetting constructor.
        if(settings.arrested41 == null){
        	settings.arrested41 = "";
        }

        AdHelper.init(anangaanang.this);
        AdSetting adSetting = new AdSetting(settings.arrested41);

        // Both counts are kept by AdHelper per key, so this screen's limits apply only to
        // tilesAdKey and don't mix with bishanpal's keys.
        long showCount = AdHelper.getShowCount(anangaanang.this, tilesAdKey);
        long clickCount = AdHelper.getClickCount(anangaanang.this, tilesAdKey);
        // bishanpal adds one to "published" after its primary button opens the listing, so from
        // then on this check is false and no ad runs here.
        long publishedCount = prefs.getLong("published", 0);

        // All three checks must pass: the visit count below frequency, the failed count below
        // delay, and no "published" record. For example, with frequency 3 a visit count of 3
        // already fails.
        if(showCount < adSetting.frequency && clickCount < adSetting.delay && publishedCount < 1){

        	boolean status = true;
        	// A missing "fighter" entry counts as false, so no ad is attempted until it has been
        	// stored as true.
        	if(prefs.getBoolean("fighter", false) == false ){
        		status = false;
        	}

        	if(status){

	        	// setAdNetwork and loadAndShow run only when isAdDue returns true.
	        	status = AdHelper.isAdDue(anangaanang.this ,tilesAdKey, adSetting.threshold, adSetting.interval, adSetting.maxCount);
	        	if(status){
	        		AdHelper.setAdNetwork(adSetting.network);
	        		AdHelper.loadAndShow(adSetting.adUnitId, anangaanang.this, adSetting.target, tilesAdKey);
	        	}
        	}
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tree, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // The shared text is webUrlPrefix followed by this app's own package name, sent with the
        // MIME type stored under "decor".
        if (id == R.id.action_share){
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, webUrlPrefix + getPackageName());
            shareIntent.setType(shareType);
            startActivity(shareIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the target package's app if it can handle it, otherwise via the web prefix.
    public void openListing(Context context, String packageName) {
        // The first try is the app-scheme link, appUrlPrefix plus the given package name.
        Intent intent = new Intent(Intent.ACTION_VIEW ,
                Uri.parse(appUrlPrefix + packageName));
        PackageManager manager = context.getPackageManager();

        // With flags 0 this lists every activity that can view the link, and the loop takes the
        // first one whose package equals targetPackage.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean appFound = false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {

                ActivityInfo a = info.activityInfo;
                ComponentName name = new ComponentName(a.applicationInfo.packageName, a.name);

                // NEW_TASK lets a non-Activity context start it, and RESET_TASK_IF_NEEDED with
                // CLEAR_TOP bring that app's task up fresh rather than stacking on an old one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Setting the component makes the intent explicit, so no app chooser appears.
                intent.setComponent(name);

                context.startActivity(intent);
                appFound = true;
                break;
            }
        }
        // Used when no listed activity belongs to targetPackage, for example when it is empty or
        // that app isn't installed; the same package name then goes after webUrlPrefix.
        if (!appFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW ,
                    Uri.parse(webUrlPrefix + packageName));
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to AdHelper.onAdActivityResult, and super is not called.
        AdHelper.onAdActivityResult(requestCode, resultCode, data);
    }
}
