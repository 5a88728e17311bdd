/*
 * Shows a prompt screen with a primary, a secondary and a close button, whose texts, links and ad
 * limits come from the "diverse" preferences and the AppSettings JSON under "alison". onCreate
 * reads tokens and counters, picks between the "preaching" text and a visible rating bar, may
 * collapse the layout to a centered primary button while counting that in "macintosh", then runs
 * two ad gates: an immediate show for promptAdKey and a preload for exitAdKey. The three inner
 * listener classes read the outer activity's fields; primary opens the own listing once, or a
 * store link, or anangaanang, and secondary shows the preloaded exit ad or closes. The shared
 * "admissions" entry links the screens: paths that leave write a token, and from the second
 * onResume on only certain tokens keep this screen open, after which idleToken is written back.
 */
package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class bishanpal extends Activity{

	/**
	 * Both are bound in onCreate; primaryButton is also looked up again by id when the layout is
	 * collapsed.
	 */
	Button primaryButton, secondaryButton;
    private InterstitialAd interstitialAd;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    AppSettings settings; 
    
    /**
     * These hold the AdHelper keys and the tokens that onResume compares with the stored
     * "admissions" value.
     */
    String promptAdKey, allAdsKey  , exitAdKey, idleToken ;
    String appUrlPrefix , storeUrlPrefix , webUrlPrefix, fallbackValue, emptyString, targetPackage;
    String firstMatch, secondMatch, waitingToken, adShownToken, storeToken;
    
    String tracksValue, armiesValue, disciplineValue, heroValue, sitemapValue, airwaysValue, staredValue;
    
    String vehicleDefault, requiredInput;
    
    /**
     * Flags added to the store-link intent in PrimaryClickListener, parsed once in onCreate.
     */
    int intentFlags;

    /**
     * These counters are copied from preferences in onCreate. Only publishedCount and compactCount
     * are raised in memory after their stored value is raised, so later checks in the same
     * instance see the change.
     */
    long readilyCount; 
    long bachelorCount;
    long joshuaCount;  
    long specifiedCount;
    long reflectCount;
    long publishedCount;
    long compactCount;
    /**
     * Reset in onCreate; onResume ignores its first call, which follows onCreate, and acts from
     * the second call on.
     */
    long  resumeCount;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;

        settings = new AppSettings();
        prefs = this.getSharedPreferences("diverse", Context.MODE_PRIVATE);

        idleToken = prefs.getString("johnston", "");
        promptAdKey = prefs.getString("through", "");
        exitAdKey = prefs.getString("farmers", "");
        waitingToken = prefs.getString("category", "");
        adShownToken = prefs.getString("bonsai", "");
        storeToken = prefs.getString("seven", "");
        allAdsKey = prefs.getString("asians", "");
        firstMatch = prefs.getString("tolerant", "");
        secondMatch = prefs.getString("spark", "");
        targetPackage = prefs.getString("taj", "");
        emptyString = "";

        tracksValue = prefs.getString("tracks", emptyString);
        armiesValue = prefs.getString("armies", emptyString);
        disciplineValue = prefs.getString("bradford", emptyString);
        heroValue = prefs.getString("hero", emptyString);
        sitemapValue = prefs.getString("sitemap", emptyString);
        staredValue = prefs.getString("stared", emptyString);
        airwaysValue = prefs.getString("airways", emptyString);
        appUrlPrefix = prefs.getString("scaled", emptyString);
        webUrlPrefix = prefs.getString("durability", emptyString);
        storeUrlPrefix = prefs.getString("scotia", emptyString);
        fallbackValue = prefs.getString("york", emptyString);
        vehicleDefault = prefs.getString("vehicle", "");
        requiredInput = prefs.getString("stitch", "");

        // The "howard" string, or "vehicle" when it is missing, must parse as a decimal int;
        // otherwise parseInt throws NumberFormatException here.
        intentFlags = Integer.parseInt(prefs.getString("howard", vehicleDefault));

        // "admissions" starts as idleToken. onResume and onDestroy put it back after another
        // screen changes it.
        getSharedPreferences("diverse", Context.MODE_PRIVATE).edit().putString("admissions", idleToken).apply();

        // This replaces the empty AppSettings built above; the "{}" default gives default fields
        // when "alison" is missing.
        settings = new Gson().fromJson(prefs.getString("alison", "{}"), AppSettings.class);

        readilyCount = prefs.getLong("readily", 0);
        bachelorCount = prefs.getLong("bachelor", 0);
        joshuaCount = prefs.getLong("joshua", 0);
        specifiedCount = prefs.getLong("specified", 0);
        reflectCount = prefs.getLong("reflect", 0);
        publishedCount = prefs.getLong("published", 0);
        compactCount = prefs.getLong("macintosh", 0);

        // The layout is set only after the preferences are read; the views below are looked up
        // after it.
        setContentView(R.layout.exposing);
        primaryButton = findViewById(R.id.bureau);
        primaryButton.setText(prefs.getString("evaluates", ""));
        secondaryButton= findViewById(R.id.exterior);
        secondaryButton.setText(prefs.getString("egypt", ""));

        primaryButton.setOnClickListener(new PrimaryClickListener(this));
        secondaryButton.setOnClickListener(new SecondaryClickListener(this));
        Button closeButton = findViewById(R.id.prefer);
        RatingBar ratingBar = findViewById(R.id.tracey);

        // It stays hidden unless the "henderson" branch below shows it.
        ratingBar.setVisibility(View.GONE);

        closeButton.setOnClickListener(new CloseClickListener(this));

        if(settings.arrested31 == null){
        	settings.arrested31 = "";
        }

        AdHelper.init(bishanpal.this);
        AdSetting adSetting = new AdSetting(settings.arrested31);

        // status starts true and is cleared by any failed check, so it reaches isAdDue only when
        // every gate check passed.
        boolean status = true;
        // First gate, on promptAdKey with limits from arrested31: both counts must be under
        // frequency and delay, nothing "published", and "fighter" true. If these pass, isAdDue has
        // the final say.
        if(AdHelper.getShowCount(bishanpal.this, promptAdKey) < adSetting.frequency && AdHelper.getClickCount(bishanpal.this, promptAdKey) < adSetting.delay && prefs.getLong("published", 0) < 1){

        	if(prefs.getBoolean("fighter", false) == false ){
        		status = false;
        	}

        }
        else{
	    	status = false;
	    }

        if(status){
        	status = AdHelper.isAdDue(bishanpal.this, promptAdKey, adSetting.threshold ,adSetting.interval ,adSetting.maxCount);
        }

        // Plain "preaching" text is shown whenever any of these holds: allAdsKey has a visit,
        // the first gate passed, the primary link was already opened, or the compact layout has
        // been used five times. Otherwise the rating bar appears.
        if(AdHelper.getShowCount(bishanpal.this, allAdsKey) != 0 || status  || publishedCount >= 1 || compactCount >= 5){
        	((TextView)findViewById(R.id.trip)).setText(prefs.getString("preaching", ""));
        }
        else{
        	((TextView)findViewById(R.id.trip)).setText(prefs.getString("henderson", ""));
        	ratingBar.setVisibility(View.VISIBLE);

            // Parsed again so the arrested32 default below works on a fresh object.
            settings = new Gson().fromJson(prefs.getString("alison", "{}"), AppSettings.class);

            if(settings.arrested32 == null){
            	settings.arrested32 = "";
            }
            
        	AdSetting exitSetting = new AdSetting(settings.arrested32);
            // The compact layout applies in two cases. Either readily+bachelor exceeds budgeting
            // with a matching input (and either fighter is off or allAdsKey has no visit). Or
            // joshua+specified exceeds 15 with readily+bachelor above 1, e.g. 10+6=16 and 1+1=2.
            if( ( (prefs.getBoolean("fighter", false) == false || AdHelper.getShowCount(bishanpal.this, allAdsKey) == 0)
                    && (readilyCount + bachelorCount) > settings.budgeting && settings.input.equals(requiredInput) )
                    || ( (joshuaCount + specifiedCount) > 15 && (readilyCount + bachelorCount) > 1 ) ){

            		// The secondary button is hidden, and the primary one loses its right
            		// alignment, since addRule with 0 turns a rule off, and is centered instead.
            		findViewById(R.id.exterior).setVisibility(View.GONE);
        		    Button myButton = findViewById(R.id.bureau);
        		    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myButton.getLayoutParams();
        		    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0); 
        		    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        		    myButton.setLayoutParams(params); 
		
		
            		editor= prefs.edit();
            		// The stored count goes up by one each time the compact layout is used. Once
            		// it reaches 5, the next onCreate shows "preaching" and the primary button
            		// stops opening the own listing.
            		editor.putLong("macintosh", prefs.getLong("macintosh", 0) + 1);
            		editor.apply();
            		prefs = this.getSharedPreferences("diverse", Context.MODE_PRIVATE);
            		// Kept in step with the stored value so PrimaryClickListener, which reads
            		// compactCount, sees this showing.
            		compactCount ++;
            }
        }

        ((TextView)findViewById(R.id.rajat)).setText(prefs.getString("weird", ""));
        ((TextView)findViewById(R.id.musicians)).setText(prefs.getString("spite", ""));
        // setAdNetwork and loadAndShow run only after the texts are set, and only if the first gate
        // passed.
        if(status){
        	AdHelper.setAdNetwork(adSetting.network);
        	AdHelper.loadAndShow(adSetting.adUnitId, bishanpal.this, adSetting.target, promptAdKey);
        }
        
        // Parsed again for the exit gate, independent of the rating-bar branch above.
        settings = new Gson().fromJson(prefs.getString("alison", "{}"), AppSettings.class);

        if(settings.arrested32 == null){
        	settings.arrested32 = "";
        }
        
        // The second gate repeats the checks for exitAdKey using arrested32 limits. It has no
        // isAdDue call and uses preloadAlternate instead of loadAndShow.
        adSetting = new AdSetting(settings.arrested32);
        
        // Reset so the result of the prompt gate does not carry over.
        status = true;

        if(AdHelper.getShowCount(bishanpal.this, exitAdKey) < adSetting.frequency && AdHelper.getClickCount(bishanpal.this, exitAdKey) < adSetting.delay && prefs.getLong("published", 0) < 1){

        	if(prefs.getBoolean("fighter", false) == false ){
        		status = false;
        	}

        }
        else{
	    	status = false;
	    }

        if(status){

        	AdHelper.setAdNetwork(adSetting.network);
        	// Only preloaded here; SecondaryClickListener and onResume decide later whether it is
        	// shown.
        	AdHelper.preloadAlternate(adSetting.adUnitId, bishanpal.this, exitAdKey);
        	
        }
    }
    /**
     * Closes the screen at once, without the ad checks the secondary button makes.
     */
    class CloseClickListener implements View.OnClickListener{


	    /**
	     * The outer activity, which finish is called on.
	     */
	    final bishanpal activity;
	    CloseClickListener(bishanpal activity) {
	        this.activity = activity;
	    }
	    @Override
	    public void onClick(View v) {
	    	  activity.finish();

	    }

    }

    /**
     * Reads the outer prefs and exitAdKey directly and uses the held activity for AdHelper calls
     * and finish.
     */
    class SecondaryClickListener implements View.OnClickListener{


	    final bishanpal activity;
	    SecondaryClickListener(bishanpal activity) {
	        this.activity = activity;      
	    }
	    @Override
	    public void onClick(View v) {
	    	boolean status = true;
	        AppSettings settings = new Gson().fromJson(prefs.getString("alison", "{}"), AppSettings.class);

	        if(settings.arrested32 == null){
	        	settings.arrested32 = "";
	        }
	        
	        AdSetting exitSetting = new AdSetting(settings.arrested32);
	        // The same gate is re-evaluated at click time with fresh counts. Any failure, or
	        // isAlternateLoaded returning false, closes the screen.
	        if(AdHelper.getShowCount(activity, exitAdKey) < exitSetting.frequency && AdHelper.getClickCount(activity, exitAdKey) < exitSetting.delay && prefs.getLong("published" ,0) < 1){
	        	if(prefs.getBoolean("fighter", false) == false ){
	        		status = false;
	        	}
	        }
	        else{
	        	status = false;
	        }
	        if(status){
	        	status = AdHelper.isAdDue(activity, exitAdKey, exitSetting.threshold ,exitSetting.interval, exitSetting.maxCount);
	        }
	        if(status){

	    		if(AdHelper.isAlternateLoaded(activity)){
	        		// On this path the listener itself does not finish the screen.
	        		AdHelper.showAlternate(activity, exitSetting.target, exitAdKey);

	    		}
	    		else{
	    			activity.finish();
	    		}
	    	}
	    	else{
	    		activity.finish();
	    	}
	    }

    }

    /**
     * options is parsed once, when onCreate builds the listener, so later changes to "alison"
     * reach it only after the screen is created again.
     */
    class PrimaryClickListener implements View.OnClickListener{
	    final bishanpal activity;
	    AppSettings options;
	    PrimaryClickListener(bishanpal activity) {
	        this.activity = activity;
	        options =  new Gson().fromJson(prefs.getString("alison", "{}"), AppSettings.class);
	    }
	    @Override
	    public void onClick(View v) {

            // The own listing opens only while allAdsKey has no visits, nothing is published and
            // macintosh is below 5. The "published" increment comes after openListing, so if
            // openListing throws ActivityNotFoundException the increment is skipped and the screen
            // closes.
            if(AdHelper.getShowCount(activity, allAdsKey) == 0 && activity.publishedCount < 1 && activity.compactCount < 5){
            	try {
            		openListing(activity, activity.getPackageName());
            		activity.editor= activity.prefs.edit();
            		activity.editor.putLong("published",activity.prefs.getLong("published", 0) + 1);
            		activity.editor.apply();
            		// Reassigns the outer prefs to the same "diverse" file.
            		prefs = bishanpal.this.getSharedPreferences("diverse", Context.MODE_PRIVATE);
            		// Kept in step so later clicks in this instance take the else branch.
            		activity.publishedCount++;
            	} catch (ActivityNotFoundException anfe) {
            		activity.finish();
            	}

            }
            else{

        	    // A lowercased linkin equal to secondMatch always picks the store link, while
        	    // firstMatch needs an even readily+bachelor sum; for example 3+1=4 with a match
        	    // opens it, but 2+1=3 does not. All other cases open anangaanang.
        	    if( ( (activity.readilyCount + activity.bachelorCount) % 2 == 0 && options.linkin.toLowerCase().equals(firstMatch) ) || options.linkin.toLowerCase().equals(secondMatch) ){

            		Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrlPrefix + activity.prefs.getString("roadway", "")));
                	// Flags come from the "howard" value parsed in onCreate.
                	websiteIntent.addFlags(intentFlags );
                	try{

            		    // storeToken is written before leaving, so onResume sees it on return.
            		    // Unless it passes the token checks there, the screen then finishes.
            		    bishanpal.this.getSharedPreferences("diverse", Context.MODE_PRIVATE).edit().putString("admissions", storeToken).apply();

                		activity.startActivity(websiteIntent);

                	}
                	catch (ActivityNotFoundException anfe) { 
						activity.finish();
					}
            	}
                else{
	        		// anangaanang writes its tilesToken into "admissions" in onCreate, which
	        		// onResume here checks on return.
	        		activity.startActivity(new Intent(activity, anangaanang.class));
                }
            }

	    }

	}
    
	@Override
	protected void onDestroy() {
		// Puts idleToken back so the next instance, and the next resume check, start from the
		// default.
		getSharedPreferences("diverse", Context.MODE_PRIVATE).edit().putString("admissions", idleToken).apply();

		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
    	super.onResume();
    	// The first resume follows onCreate, so the token check only runs when the user returns
    	// from another screen.
    	resumeCount ++;
    	if(resumeCount > 1){

        	boolean status = false;

        	if(resumeCount > 1){
        		// status becomes true for waitingToken, for adShownToken only when
        		// AdHelper.shownAdKey equals promptAdKey, or for idleToken. Any other value
        		// closes the screen.
        		if(getSharedPreferences("diverse", Context.MODE_PRIVATE).getString("admissions", "").equals(waitingToken)){
        			status = true;
        		}
        		else{
        			if(getSharedPreferences("diverse", Context.MODE_PRIVATE).getString("admissions", "").equals(adShownToken)){
        				if(AdHelper.shownAdKey.equals(promptAdKey)){
        					status = true;
        				}
        				else{
        					AdHelper.shownAdKey.equals(exitAdKey);
        				}
        			}
        			else{
        				if(getSharedPreferences("diverse", Context.MODE_PRIVATE).getString("admissions", "").equals(idleToken)){
        					status = true;
        				}
        			}
        		}
        	}


    		if(status){

                // Parsed fresh on each qualifying resume, so limits stored while the user was away
                // are used.
                AppSettings settings = new Gson().fromJson(prefs.getString("alison", "{}"), AppSettings.class);

        		if(settings.arrested32 == null){
                	settings.arrested32 = "";
                }
                
                AdSetting exitSetting = new AdSetting(settings.arrested32);
                
                boolean showAd = true;
                // The same limits as the onCreate exit gate, with the "published" check nested
                // inside; any failed check leaves showAd false.
                if(AdHelper.getShowCount(bishanpal.this, exitAdKey) < exitSetting.frequency && AdHelper.getClickCount(bishanpal.this, exitAdKey) < exitSetting.delay){
                	if(prefs.getLong("published", 0) < 1){
                		if(prefs.getBoolean("fighter", false) == false ){
                			showAd = false;
                		}
                	}
                	else{
                		showAd = false;
                	}
                }
                else{
    	    		showAd = false;
    	    	}
                
                if(showAd){
                 	if(AdHelper.isAlternateLoaded(bishanpal.this)){
	                	// When isAlternateLoaded is true, nothing runs if AdHelper.alternateAdKey
	                	// already equals exitAdKey. releaseAds runs only on this path.
	                	if (!AdHelper.alternateAdKey.equals(exitAdKey)){

	                		// Ads held by AdHelper are released before another exit ad is
	                		// preloaded under exitAdKey.
	                		AdHelper.releaseAds(bishanpal.this);
	    		        	AdHelper.setAdNetwork(exitSetting.network);
	    		        	AdHelper.preloadAlternate(exitSetting.adUnitId, bishanpal.this, exitAdKey);

	                	}
                 	}
                 	else{        		
			        	// Nothing is preloaded, so it is loaded now for the next secondary click.
			        	AdHelper.setAdNetwork(exitSetting.network);
			        	AdHelper.preloadAlternate(exitSetting.adUnitId, bishanpal.this, exitAdKey);
                 	}
                }
            
        	}
        	if(!status){
            	// Both branches restore idleToken, so the next resume starts from the default.
            	getSharedPreferences("diverse", Context.MODE_PRIVATE).edit().putString("admissions", idleToken).apply();

        		finish();
        	}
        	else{

            	getSharedPreferences("diverse", Context.MODE_PRIVATE).edit().putString("admissions", idleToken).apply();

        	}
    		
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called, so every result goes only to AdHelper.
		AdHelper.onAdActivityResult(requestCode, resultCode, data);
	}

    // Opens the link in the target package's app if it can handle it, otherwise via the web prefix.
    public void openListing(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW ,
                Uri.parse(appUrlPrefix + packageName));
        PackageManager manager = context.getPackageManager();

        // Same rule as in anangaanang: the first resolving activity in targetPackage wins,
        // otherwise the webUrlPrefix link opens.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean appFound = false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage ) ) {

                ActivityInfo a = info.activityInfo;

                ComponentName name = new ComponentName(a.applicationInfo.packageName, a.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);

                context.startActivity(intent);
                appFound = true;
                break;
            }
        }
        if (!appFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW ,
                    Uri.parse(webUrlPrefix + packageName));
            context.startActivity(webIntent);
        }
    }
}
