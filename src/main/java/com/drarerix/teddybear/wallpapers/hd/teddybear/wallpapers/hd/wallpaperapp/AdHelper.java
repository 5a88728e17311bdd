/*
 * Manages interstitial ads from AdMob, Facebook Audience Network or Unity Ads behind one static
 * API, picking the network by comparing the value given to setAdNetwork with names read from the
 * "diverse" preferences in init. Callers run init and setAdNetwork first, then either loadAndShow,
 * which loads and shows in one step, or preloadAlternate followed later by isAlternateLoaded and
 * showAlternate. The show methods raise per-day show counters and then either show the ad at once
 * or open the variation screen, whose OK result returns through onAdActivityResult to
 * showLoadedAd. Listener callbacks raise per-day click counters, which getClickCount reads, while
 * isAdDue keeps its own call counter for pacing. All state is static, so the most recent load
 * decides which activity, keys and slots every callback uses.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad helper shared by every screen. Each slot field holds one interstitial at a time, so a
 * new load replaces the previous one. The primary slots (googleInterstitial, facebookInterstitial,
 * unityGameId/unityPlacementId) are filled by loadAndShow and the alternate slots
 * (googleInterstitialAlt, facebookInterstitialAlt, unityGameIdAlt/unityPlacementIdAlt) by
 * preloadAlternate. Counters live in the "diverse" preferences file.
 */
public class AdHelper {
    /**
     * currentActivity is set by both load methods and used by the listeners, showPrimary and
     * showLoadedAd; launchActivity is set only by showAlternate and starts the variation screen
     * there.
     */
    private static Activity            currentActivity, launchActivity;
    /**
     * toastContext is the activity of the latest load and backs the load-time error toasts;
     * applicationContext backs toasts in the check and show paths.
     */
    private static Context             applicationContext, toastContext;
    private static SharedPreferences   prefs;
    /**
     * All but adNetwork are filled once by init, mostly from preference strings; adNetwork comes
     * from setAdNetwork and is the only one lowercased, so the stored network names are matched
     * exactly as stored.
     */
    private static String              emptyString, dateSeparator, adNetwork, admobNetwork, facebookNetwork, unityNetwork, errorSuffix, disconnectDefault;
    private static AdRequest  adRequest;
    private static InterstitialAd googleInterstitial;
    public  static InterstitialAd googleInterstitialAlt;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    public  static String unityGameId = "";
    public  static String unityPlacementId = "";
    public  static String unityGameIdAlt = "";
    public  static String unityPlacementIdAlt = "";
    /**
     * adActivityRequestCode is parsed in init and must match in onAdActivityResult. loadCount
     * rises on every load call and is reset only by the first init, so after one load it stays
     * nonzero.
     */
    private static int adActivityRequestCode, loadCount;
    /**
     * primaryAdKey and alternateAdKey are read by the click listeners when the callback fires, not
     * when the ad was loaded, so a later load with another key changes what an older ad's click is
     * counted under.
     */
    public static String  primaryAdKey, alternateAdKey, lastAdKey, shownAdKey;
    /**
     * Set true by showPrimary and false by showAlternate; showLoadedAd reads it to choose between
     * the primary and alternate slots.
     */
    private static boolean primarySlot;
    
    /**
     * Every later branch compares this lowercased value with the network names read in init.
     * A null argument throws here. Until this runs, adNetwork is null and the load, show and check
     * methods fail inside their catch blocks.
     */
    public static void setAdNetwork(String adNetwork)
    {
        AdHelper.adNetwork = adNetwork.toLowerCase();
    }
    
    /**
     * Loads network names, the error suffix and the request code from preferences, once per
     * process.
     */
    public static void init(Activity CurrentActivity)
    {
        if(AdHelper.facebookNetwork == null)
        {
            AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
            // isAlternateLoaded and showLoadedAd toast through applicationContext before
            // showAlternate has set it.
            AdHelper.applicationContext = CurrentActivity.getApplicationContext();
            AdHelper.loadCount = 0;
            AdHelper.emptyString = "";
            // The preference keys are read with an empty default, so a missing key makes that
            // network name empty rather than null.
            AdHelper.errorSuffix = AdHelper.prefs.getString("tracks",AdHelper.emptyString);
            AdHelper.disconnectDefault = AdHelper.prefs.getString("vipra",AdHelper.emptyString);
            AdHelper.facebookNetwork = AdHelper.prefs.getString("fujifilm",AdHelper.emptyString);
            AdHelper.admobNetwork = AdHelper.prefs.getString("tiffany",AdHelper.emptyString);
            AdHelper.unityNetwork = AdHelper.prefs.getString("wrench",AdHelper.emptyString);
            // When "disconnect" is absent the "vipra" value is parsed instead. If neither holds a
            // whole number, parseInt throws out of init after the guard field is set, and the
            // later lines of this block do not run.
            AdHelper.adActivityRequestCode = Integer.parseInt(AdHelper.prefs.getString("disconnect",AdHelper.disconnectDefault));
            // Must be set before any counter key is built. String.replace throws on a null target,
            // so every date-keyed method depends on init having run.
            AdHelper.dateSeparator = "-";
        }
    }
    
    /**
     * Returns today's show count for the key, as raised by showPrimary and showAlternate; 0 when
     * nothing has been recorded today.
     */
    public static long getShowCount(Activity CurrentActivity, String TheAdKey)
    {
    	// java.sql.Date prints as yyyy-mm-dd, so removing the dashes gives an eight-digit day
    	// stamp, and the key changes at local midnight, which starts each day's count at 0.
    	String countKey = "offering" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + TheAdKey;
    	AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
    	return AdHelper.prefs.getLong(countKey,0L);
    }

    /**
     * Returns today's click count for the key, as raised by the ad listeners under the "dungeon"
     * prefix; 0 when none.
     */
    public static long getClickCount(Activity CurrentActivity, String TheAdKey)
    {
    	String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + TheAdKey;
    	AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
    	return AdHelper.prefs.getLong(countKey,0L);
    }

    /**
     * Counts each call per key and reports whether this call is one on which an ad should be
     * shown. With Threshold 3, Interval 2 and MaxCount 5, calls 1 to 3 return false, then calls 4,
     * 6, 8 and so on return true while the "quite" count stays below 5.
     */
    public static Boolean isAdDue(Activity CurrentActivity, String TheAdKey, Long Threshold, Long Interval, Long MaxCount)
    {
    	AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = AdHelper.prefs.edit();
    	// This call counter has no date in its key, so unlike the show and click counts it never
    	// resets by day.
    	String countKey = "bharadwaj" + TheAdKey;
        // The increment is written before the decision, so a false result still advances the
        // count.
        Long count = AdHelper.prefs.getLong(countKey,0L) + 1;
    	editor.putLong(countKey, count);
    	// apply updates the in-memory preferences at once and writes to disk later, so the read
    	// below already sees any earlier values.
    	editor.apply();
    	AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
    	String showKey = "quite" + TheAdKey;
    	Long showCount = AdHelper.prefs.getLong(showKey,0L);
    	// result is 0 on the first call past Threshold, which makes that call the first true one.
    	Long result = count - Threshold  - 1;
    	// Interval must be nonzero, since a zero Interval throws ArithmeticException once count
    	// passes Threshold; the && stops that check from running while count is still at or below
    	// Threshold. Null arguments throw when unboxed.
    	if(count > Threshold && (result  % Interval == 0) && showCount < MaxCount) return true; else return false;
    }

    /**
     * Loads into the primary slot and shows the ad as soon as it is ready. For AdMob this goes
     * through showPrimary, so the offering counters move too. Facebook and Unity show directly.
     * Errors are printed and shown as a toast only when the "towns" flag is on.
     */
    public static void loadAndShow(final String AdUnitId, Activity CurrentActivity, final Long target, final String TheAdKey)
    {
        // Set outside the try so the catch block can read the "towns" flag; a null activity throws
        // here, out of the method.
        AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);

        try
        {
            // These shared fields are what the listeners below read when their callbacks fire
            // later.
            AdHelper.currentActivity = CurrentActivity;
            AdHelper.toastContext = CurrentActivity;
            AdHelper.primaryAdKey = TheAdKey;
            AdHelper.lastAdKey = TheAdKey;

            // isAlternateLoaded treats a zero loadCount as nothing loaded, so this must be counted
            // before any network call that might fail.
            loadCount = loadCount + 1;

            if(AdHelper.adNetwork.equals(AdHelper.admobNetwork))
            {
                // A new object replaces whatever the primary slot held before, so an older unshown
                // primary AdMob ad is dropped.
                AdHelper.googleInterstitial = new InterstitialAd(CurrentActivity);
                AdHelper.googleInterstitial.setAdUnitId(AdUnitId);

                // adRequest is shared with preloadAlternate, which overwrites it on its next call.
                AdHelper.adRequest = new AdRequest.Builder().build();

                AdHelper.googleInterstitial.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // The slot is rechecked because releaseAds may clear it before the load
                        // completes.
                        if(AdHelper.googleInterstitial != null)
                        {
                            // target decides the path in showPrimary: a nonzero value opens the
                            // variation screen first, while zero shows the ad at once.
                            AdHelper.showPrimary(AdHelper.currentActivity, target, TheAdKey);
                        }
                    } 

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // The error code is printed with the suffix read from "tracks" in init.
                        System.out.println(errorCode + AdHelper.errorSuffix);
                        if(AdHelper.prefs.getBoolean("towns",false))
                        {
                            Toast.makeText(AdHelper.toastContext, errorCode + AdHelper.errorSuffix,Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened(){}

                    @Override
                    public void onAdLeftApplication()
                    {
                        // Leaving the app after a click raises today's click count for the current
                        // primaryAdKey and for the catch-all key stored under "asians".
                        SharedPreferences.Editor editor = AdHelper.prefs.edit();
                        String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.primaryAdKey;
                        editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                        String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                        countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                        editor.putLong(countKey, 1 + AdHelper.prefs.getLong(countKey,0));
                        editor.apply();
                        // prefs is reloaded from currentActivity so later calls keep working
                        // through the last loading activity.
                        AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed(){}
                });

                AdHelper.googleInterstitial.loadAd(adRequest);
            }
            else if(AdHelper.adNetwork.equals(AdHelper.facebookNetwork))
            {
                // Replaces the primary Facebook slot; the old object is not destroyed here.
                AdHelper.facebookInterstitial = new com.facebook.ads.InterstitialAd(CurrentActivity, AdUnitId);

                AdHelper.facebookInterstitial.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad){}

                    @Override
                    public void onInterstitialDismissed(Ad ad){}

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        System.out.println(adError.getErrorMessage());
                        if(AdHelper.prefs.getBoolean("towns",false))
                        {
                            Toast.makeText(AdHelper.toastContext, adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        if(AdHelper.facebookInterstitial != null)
                        {
                        	// Facebook ads are shown the moment they load, without passing through
                        	// showPrimary, so no "offering" counter moves for them.
                        	AdHelper.facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        // Same click counting as the AdMob branch, under primaryAdKey and the
                        // "asians" key.
                        SharedPreferences.Editor editor = AdHelper.prefs.edit();
                        String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.primaryAdKey;
                        editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                        String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                        countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                        editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                        editor.apply();
                        AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad){}

                });
                
                AdHelper.facebookInterstitial.loadAd();
            }
            else if(AdHelper.adNetwork.equals(AdHelper.unityNetwork))
            {
                // The id has the form "gameId#placementId"
                String unityAdIds[] = AdUnitId.split("#");
                // Both ids are cleared first so a malformed id never leaves the previous placement
                // in place.
                AdHelper.unityGameId = "";
                AdHelper.unityPlacementId = "";
                // split drops trailing empty parts, so "game#" yields one part and "a#b#c" yields
                // three; both fall to the else branch.
                if (unityAdIds.length == 2)
                {
                    AdHelper.unityGameId = unityAdIds[0];
                    AdHelper.unityPlacementId = unityAdIds[1];
                    
                    // When the placement is already ready nothing is shown or initialized in this
                    // call; the ad stays ready for a later show.
                    if(UnityAds.isReady(AdHelper.unityPlacementId) == true){}
                    else
                    {
                        // The last argument passes the "towns" flag as the Unity test-mode switch,
                        // so that flag turns on both debug toasts and test ads.
                        UnityAds.initialize(AdHelper.currentActivity, AdHelper.unityGameId, new IUnityAdsListener(){
                            @Override
                            public void onUnityAdsReady(String placementId)
                            {
                                // Compared against the field at callback time, so only the most
                                // recently loaded primary placement is shown.
                                if (placementId.equals(AdHelper.unityPlacementId))
                                {
                                    UnityAds.show(AdHelper.currentActivity, AdHelper.unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId){}

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
                            {
                                // A completed or errored finish counts as a click under
                                // primaryAdKey and "asians"; a skipped one counts nothing.
                                if(finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor editor = AdHelper.prefs.edit();
                                    String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.primaryAdKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                                    countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    editor.apply();
                                    AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED){}
                                else if(finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor editor = AdHelper.prefs.edit();
                                    String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.primaryAdKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                                    countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    editor.apply();
                                    AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
                            {
                            	System.out.println(message);
                                if(AdHelper.prefs.getBoolean("towns",false))
                                {
                                    Toast.makeText(AdHelper.toastContext, message,Toast.LENGTH_LONG).show();
                                }
                            }
                        }, AdHelper.prefs.getBoolean("towns",false));
                    }
                }
                else
                {
                    // A malformed Unity id only shows the "name" preference as a toast when
                    // "towns" is on; nothing is loaded.
                    if(AdHelper.prefs.getBoolean("towns",false))
                    {
                        Toast.makeText(AdHelper.toastContext, AdHelper.prefs.getString("name",AdHelper.emptyString),Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception e)
        {
        	// Any exception in the load path, including a null adNetwork before setAdNetwork, ends
        	// here and is only printed or toasted.
        	System.out.println(e.getMessage());
            if(AdHelper.prefs.getBoolean("towns",false))
            {
                Toast.makeText(AdHelper.toastContext, e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Preloads into the alternate slot without showing. showAlternate and showLoadedAd show it
     * later, once isAlternateLoaded reports it loaded.
     */
    public static void preloadAlternate(final String AdUnitId, Activity CurrentActivity, String TheAdKeyAlt)
    {
        // Same setup as loadAndShow, but the alternate key and slots are written, while
        // primaryAdKey and the primary slots are left untouched.
        AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);

        try
        {
            AdHelper.currentActivity = CurrentActivity;
            AdHelper.toastContext = CurrentActivity;
            AdHelper.alternateAdKey = TheAdKeyAlt;
            AdHelper.lastAdKey = TheAdKeyAlt;

            // Counted before any network call so isAlternateLoaded can get past its zero check.
            loadCount = loadCount + 1;

            if(AdHelper.adNetwork.equals(AdHelper.admobNetwork))
            {
                // Replaces the alternate slot; a previously preloaded AdMob ad that was never
                // shown is discarded.
                AdHelper.googleInterstitialAlt = new InterstitialAd(CurrentActivity);
                AdHelper.googleInterstitialAlt.setAdUnitId(AdUnitId);

                AdHelper.adRequest = new AdRequest.Builder().build();

                AdHelper.googleInterstitialAlt.setAdListener(new AdListener()
                {
                    // Unlike loadAndShow, nothing is shown on load here.
                    @Override
                    public void onAdLoaded(){}

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Logged under the "hygiene" tag with the "tracks" suffix, unlike the
                        // primary path, which prints to standard output.
                        Log.e("hygiene",errorCode + AdHelper.errorSuffix);
                        if(AdHelper.prefs.getBoolean("towns",false))
                        {
                            Toast.makeText(AdHelper.toastContext, errorCode + AdHelper.errorSuffix,Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened(){}

                    @Override
                    public void onAdLeftApplication()
                    {
                        // Clicks on the alternate AdMob ad are counted under alternateAdKey and
                        // the "asians" key.
                        SharedPreferences.Editor editor = AdHelper.prefs.edit();
                        String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.alternateAdKey;
                        editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                        String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                        countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                        editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                        editor.apply();
                        AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed(){}
                });
                
                AdHelper.googleInterstitialAlt.loadAd(adRequest);
            }
            else if(AdHelper.adNetwork.equals(AdHelper.facebookNetwork))
            {
            	// Replaces the alternate Facebook slot without destroying the old object.
            	AdHelper.facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(CurrentActivity, AdUnitId);

            	AdHelper.facebookInterstitialAlt.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad){}

                    @Override
                    public void onInterstitialDismissed(Ad ad){}

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                    	Log.e("hygiene", adError.getErrorMessage() + AdHelper.errorSuffix);
                        if(AdHelper.prefs.getBoolean("towns",false))
                        {
                            Toast.makeText(AdHelper.toastContext, adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad){}

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        // Same per-day click counting as for AdMob, under alternateAdKey.
                        SharedPreferences.Editor editor = AdHelper.prefs.edit();
                        String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.alternateAdKey;
                        editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                        String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                        countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                        editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                        editor.apply();
                        AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad){}

                });
            	AdHelper.facebookInterstitialAlt.loadAd();
            }
            else if(AdHelper.adNetwork.equals(AdHelper.unityNetwork))
            {
                // The id has the form "gameId#placementId"
                String unityAdIds[] = AdUnitId.split("#");
                // Cleared before parsing so a malformed id cannot leave the previous alternate
                // placement set.
                AdHelper.unityGameIdAlt = "";
                AdHelper.unityPlacementIdAlt = "";
                // Any form other than "gameId#placementId" leaves unityGameIdAlt and
                // unityPlacementIdAlt empty, and isAlternateLoaded then checks readiness of an
                // empty placement.
                if (unityAdIds.length == 2)
                {
                    AdHelper.unityGameIdAlt = unityAdIds[0];
                    AdHelper.unityPlacementIdAlt = unityAdIds[1];

                    if(UnityAds.isReady(AdHelper.unityPlacementIdAlt) == true){}
                    else
                    {
                        // Initialization only prepares the placement; the empty onUnityAdsReady
                        // means it waits for showLoadedAd.
                        UnityAds.initialize(AdHelper.currentActivity, AdHelper.unityGameIdAlt, new IUnityAdsListener(){
                            @Override
                            public void onUnityAdsReady(String placementId){}

                            @Override
                            public void onUnityAdsStart(String placementId){}

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
                            {
                                // Same finish handling as the Unity listener in loadAndShow:
                                // completed and errored finishes are counted, skipped ones are
                                // not.
                                if(finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    SharedPreferences.Editor editor = AdHelper.prefs.edit();
                                    String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.primaryAdKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                                    countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    editor.apply();
                                    AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED){}
                                else if(finishState == UnityAds.FinishState.ERROR)
                                {
                                    SharedPreferences.Editor editor = AdHelper.prefs.edit();
                                    String countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + AdHelper.primaryAdKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    String allAdsKey = AdHelper.prefs.getString("asians", AdHelper.emptyString);
                                    countKey = "dungeon" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
                                    editor.putLong(countKey,1 + AdHelper.prefs.getLong(countKey,0));
                                    editor.apply();
                                    AdHelper.prefs = AdHelper.currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
                            {
                            	System.out.println(message);
                                if(AdHelper.prefs.getBoolean("towns",false))
                                {
                                    Toast.makeText(AdHelper.toastContext, message,Toast.LENGTH_LONG).show();
                                }
                            }
                        }, AdHelper.prefs.getBoolean("towns",false));
                    }
                }
            }
            else
            {
                // Unlike loadAndShow, this else belongs to the network chain, so it runs for an
                // unknown network rather than a malformed Unity id.
                if(AdHelper.prefs.getBoolean("towns",false))
                {
                    Toast.makeText(AdHelper.toastContext, AdHelper.toastContext.getSharedPreferences("diverse", Context.MODE_PRIVATE).getString("name",AdHelper.emptyString),Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e)
        {
        	System.out.println(e.getMessage());
        	Log.e("hygiene", e.getMessage() + AdHelper.errorSuffix);
            if(AdHelper.prefs.getBoolean("towns",false))
            {
                Toast.makeText(AdHelper.toastContext, e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Reports whether the alternate slot can be shown for this activity. It returns false when
     * either activity is null, when the loading and asking activities differ by class name, when
     * nothing has been loaded, or on any exception.
     */
    public static boolean isAlternateLoaded(Activity currentActivity)
    {
    	if(AdHelper.currentActivity == null) return false;
    	if(currentActivity == null) return false;
    	AdHelper.prefs = currentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
    	// Activities are matched by class name, so a new instance of the same screen still passes.
    	if(!AdHelper.currentActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) return false;
    	try
        {
    		// loadCount counts both kinds of load, so a loadAndShow call alone is enough to pass
    		// this check.
    		if(AdHelper.loadCount == 0) return false;
    		else
    		{
    			if(AdHelper.adNetwork.equals(AdHelper.admobNetwork))
    	        {
    	        	if(AdHelper.googleInterstitialAlt == null) return false;
    	            return AdHelper.googleInterstitialAlt.isLoaded();
    	        }
    	        else if(AdHelper.adNetwork.equals(AdHelper.facebookNetwork))
    	        {
    	            if(AdHelper.facebookInterstitialAlt == null) return false;
    	            return AdHelper.facebookInterstitialAlt.isAdLoaded();
    	        }
    	        else if(AdHelper.adNetwork.equals(AdHelper.unityNetwork))
    	        {
    	        	// Checking the alternate Unity placement clears the primary Unity ids as a
    	        	// side effect, so a later primary Unity show uses an empty placement.
    	        	AdHelper.unityGameId = "";
                    AdHelper.unityPlacementId = "";
                    // Readiness comes straight from the Unity SDK; an empty alternate placement id
                    // is passed through as is.
                    return UnityAds.isReady(AdHelper.unityPlacementIdAlt);
    	        }
    	        else
    	        {
    	            if(AdHelper.prefs.getBoolean("towns",false))
    	            {
    	                Toast.makeText(AdHelper.applicationContext, AdHelper.prefs.getString("name",AdHelper.emptyString),Toast.LENGTH_LONG).show();
    	            }
    	            return false;
    	        }
    		}
        }
    	catch(Exception e)
    	{
    		Log.e("hygiene", e.getMessage() + AdHelper.errorSuffix);
            if(AdHelper.prefs.getBoolean("towns",false))
            {
                Toast.makeText(AdHelper.applicationContext, e.getMessage(),Toast.LENGTH_LONG).show();
            }
            return false;
    	}
    }

    /**
     * Shows the alternate slot for the given activity, either at once or after the variation
     * screen. It does not itself check isAlternateLoaded.
     */
    public static void showAlternate(Activity CurrentActivity, long target, String TheOfferingKey)
    {
        AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
        // Set before the try so that, even after an early return, a later showLoadedAd targets the
        // alternate slot.
        AdHelper.primarySlot = false;
        try 
        {
        	AdHelper.launchActivity = CurrentActivity;
            // Refreshed on each call so the toasts and the variation intent use this activity's
            // application context.
            AdHelper.applicationContext = CurrentActivity.getApplicationContext();
            // currentActivity is set only by loadAndShow or preloadAlternate. Before either runs,
            // this throws inside the try and the catch handles it.
            if(!AdHelper.currentActivity.getLocalClassName().equals(AdHelper.launchActivity.getLocalClassName()))
            {
                if(AdHelper.prefs.getBoolean("towns",false))
                {
                    // When another screen did the preload, only the "whipped" message is toasted
                    // and no counter moves.
                    Toast.makeText(AdHelper.applicationContext, AdHelper.prefs.getString("whipped",AdHelper.emptyString),Toast.LENGTH_LONG).show();
                }
                return;
            }
            
            // Recorded before the counters; nothing in this class reads it back.
            AdHelper.shownAdKey = TheOfferingKey;
            SharedPreferences.Editor editor = AdHelper.prefs.edit();

            // Raises today's "offering" counters for the ad key and the "asians" key. These are
            // the counts that getShowCount reads.
            String countKey = "offering" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + TheOfferingKey;
            editor.putLong(countKey, 1 + AdHelper.prefs.getLong(countKey,0));
            String allAdsKey = AdHelper.prefs.getString("asians",AdHelper.emptyString);
            countKey = "offering" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
            editor.putLong(countKey, 1 + AdHelper.prefs.getLong(countKey,0));

            editor.apply();

            // prefs is set again from this activity so showLoadedAd and the catch block read the
            // same file.
            AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);

            // A nonzero target opens the variation screen with target under "ryna" and the
            // "respondent" preference; the ad is shown only when that screen returns RESULT_OK to
            // onAdActivityResult.
            if(target != 0)
            {
                Intent intent = new Intent(AdHelper.applicationContext, variation.class);
                intent.putExtra("ryna", target);
                intent.putExtra("respondent", AdHelper.prefs.getString("respondent",AdHelper.emptyString));
                // launchActivity, not currentActivity, receives the result, so the alternate path
                // returns to the screen that asked to show.
                AdHelper.launchActivity.startActivityForResult(intent, AdHelper.adActivityRequestCode);
            }
            else 
            {
            	AdHelper.showLoadedAd();
            }   
        }
        catch(Exception e)
        {
        	// Logged with the "tracks" suffix; the toast appears only when "towns" is on.
        	Log.e("hygiene", e.getMessage() + AdHelper.errorSuffix);
            if(AdHelper.prefs.getBoolean("towns",false))
            {
                Toast.makeText(AdHelper.applicationContext, e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same as showAlternate, but for the primary slot and with no activity check. loadAndShow's
     * AdMob onAdLoaded calls it.
     */
    public static void showPrimary(Activity CurrentActivity,long target, String TheOfferingKey)
    {
        AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
        // Set before the try, so showLoadedAd uses the primary slot even if the counting below
        // throws.
        AdHelper.primarySlot = true;
        try 
        {
        	AdHelper.shownAdKey = TheOfferingKey;
            SharedPreferences.Editor editor = AdHelper.prefs.edit();
            String countKey = "offering" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + TheOfferingKey;
            editor.putLong(countKey, 1 + AdHelper.prefs.getLong(countKey,0));
            String allAdsKey = AdHelper.prefs.getString("asians",AdHelper.emptyString);
            countKey = "offering" + new Date(System.currentTimeMillis()).toString().replace(AdHelper.dateSeparator, AdHelper.emptyString) + allAdsKey;
            editor.putLong(countKey, 1 + AdHelper.prefs.getLong(countKey,0));
            // Both "offering" counters are raised even when the variation screen later returns
            // without RESULT_OK and no ad is shown.
            editor.apply();

            AdHelper.prefs = CurrentActivity.getSharedPreferences("diverse", Context.MODE_PRIVATE);
            if(target != 0)
            {
            	// Only the variation path copies "category" into "admissions"; showLoadedAd
            	// overwrites it with "bonsai" right before the ad shows.
            	AdHelper.prefs.edit().putString("admissions",AdHelper.prefs.getString("category", AdHelper.emptyString)).apply();
                // Uses toastContext and currentActivity from the last load rather than the
                // argument, so the result returns to the loading screen.
                Intent intent = new Intent(AdHelper.toastContext, variation.class);
                intent.putExtra("ryna", target);
                intent.putExtra("respondent", AdHelper.prefs.getString("respondent",AdHelper.emptyString));
                AdHelper.currentActivity.startActivityForResult(intent, AdHelper.adActivityRequestCode);
            }
            else
            {
                AdHelper.showLoadedAd();
            }
        }
        catch(Exception e)
        {
            // Errors are only toasted here, with no log line.
            if(AdHelper.prefs.getBoolean("towns",false))
            {
                Toast.makeText(AdHelper.toastContext, e.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Drops or destroys the loaded interstitials for the current network. It does nothing when
     * setAdNetwork has never run.
     */
    public static void releaseAds(Activity activity)
    {
    	try
    	{
    		// Guarded so a call before setAdNetwork does not throw into the catch.
    		if(AdHelper.adNetwork != null)
    		{
    			if(AdHelper.adNetwork.equals(AdHelper.admobNetwork ))
    	    	{
    	    		// AdMob references are only dropped, so any later show or isAlternateLoaded
    	    		// check finds null and returns without an ad.
    	    		if(AdHelper.googleInterstitialAlt != null) AdHelper.googleInterstitialAlt = null;
    	    		if(AdHelper.googleInterstitial != null) AdHelper.googleInterstitial = null;
    	    	}
    	    	else if (AdHelper.adNetwork.equals(AdHelper.facebookNetwork))
    	    	{
    	    		// Facebook ads are destroyed but the fields keep the references, so
    	    		// isAlternateLoaded and showLoadedAd still reach the destroyed objects.
    	    		if(AdHelper.facebookInterstitialAlt != null) AdHelper.facebookInterstitialAlt.destroy();
    	    		if(AdHelper.facebookInterstitial != null) AdHelper.facebookInterstitial.destroy();
    	    	}
    	    	else if (AdHelper.adNetwork.equals(AdHelper.unityNetwork))
    	    	{
    	    		// Unity ads hold nothing to release here
    	    	}
    	    	else
    	        {
    	            if(AdHelper.prefs.getBoolean("towns",false))
    	            {
    	                // For an unknown network, the "name" preference is toasted through the
    	                // given activity when "towns" is on.
    	                Toast.makeText(activity, AdHelper.prefs.getString("name",AdHelper.emptyString),Toast.LENGTH_LONG).show();
    	            }
    	        }
    		}
        }
    	catch(Exception e)
    	{
    		Log.e("hygiene", e.getMessage());
            if(AdHelper.prefs.getBoolean("towns",false))
            {
                Toast.makeText(activity, e.getMessage(),Toast.LENGTH_LONG).show();
            }
    	}
    }

    /**
     * Shows the slot chosen by primarySlot only when the variation screen returns RESULT_OK with
     * the request code read in init; any other result leaves the ad loaded and unshown.
     */
    static void onAdActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == AdHelper.adActivityRequestCode && resultCode == Activity.RESULT_OK){
            AdHelper.showLoadedAd();
        }
    }

    /**
     * Shows the slot chosen by primarySlot, writing "bonsai" into "admissions" just before each
     * show. A null AdMob or Facebook slot shows nothing.
     */
    static void showLoadedAd()
    {
        try
        {
        	// Read once up front; each branch writes the same value into "admissions" just before
        	// showing.
        	String bonsai = AdHelper.prefs.getString("bonsai",AdHelper.emptyString);
        	// A null adNetwork or prefs makes this throw; the catch handles it only while prefs is
        	// set.
        	if(AdHelper.adNetwork.equals(AdHelper.admobNetwork ))
            {
                if(AdHelper.primarySlot)
                {
                    if(AdHelper.googleInterstitial != null)
                    {
                    	AdHelper.prefs.edit().putString("admissions",bonsai).apply();
                        // The AdMob show call is made without a prior isLoaded check; callers rely
                        // on isAlternateLoaded or the onAdLoaded callback for that.
                        AdHelper.googleInterstitial.show();
                    }
                }
                else
                {
                    if(AdHelper.googleInterstitialAlt != null)
                    {
                    	AdHelper.prefs.edit().putString("admissions", bonsai).apply();
                        AdHelper.googleInterstitialAlt.show();
                    }
                }
            }
            else if(AdHelper.adNetwork.equals(AdHelper.facebookNetwork))
            {
                if(AdHelper.primarySlot)
                {
                    if(AdHelper.facebookInterstitial != null)
                    {
                    	AdHelper.prefs.edit().putString("admissions", bonsai).apply();
                    	// A Facebook slot destroyed by releaseAds keeps its reference, so it
                    	// passes the null check and reaches show.
                    	AdHelper.facebookInterstitial.show();
                    }
                }
                else
                {
                    if(AdHelper.facebookInterstitialAlt != null)
                    {
                    	AdHelper.prefs.edit().putString("admissions", bonsai).apply();
                    	AdHelper.facebookInterstitialAlt.show();
                    }
                }
            }
            else if(AdHelper.adNetwork.equals(AdHelper.unityNetwork))
            {
            	if(AdHelper.primarySlot) 
            	{
            		// Unity has no slot object, so the show call goes ahead whatever the placement
            		// state, even with an empty primary id after isAlternateLoaded cleared it.
            		AdHelper.prefs.edit().putString("admissions", bonsai).apply();
            		UnityAds.show(AdHelper.currentActivity, AdHelper.unityPlacementId);
            	}
            	else
            	{
            		AdHelper.prefs.edit().putString("admissions", bonsai).apply();
            		// Shows in currentActivity, the activity of the latest load, not necessarily
            		// the one that asked to show.
            		UnityAds.show(AdHelper.currentActivity, AdHelper.unityPlacementIdAlt);
            	}
            }
            else
            {
                if(AdHelper.prefs.getBoolean("towns",false))
                {
                    // For an unknown network the "name" preference is toasted when "towns" is on,
                    // and no ad is shown.
                    Toast.makeText(AdHelper.applicationContext, AdHelper.prefs.getString("name",AdHelper.emptyString),Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e)
        {
        	 // Logged without the "tracks" suffix, unlike the other show paths.
        	 Log.e("hygiene", e.getMessage());
             if(AdHelper.prefs.getBoolean("towns",false))
             {
                 Toast.makeText(AdHelper.applicationContext, e.getMessage(),Toast.LENGTH_LONG).show();
             }
        }
    }
}
