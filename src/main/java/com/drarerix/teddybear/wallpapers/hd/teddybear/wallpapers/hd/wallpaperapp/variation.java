package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Shown before an ad: it shows the "respondent" text and, after "ryna" milliseconds, returns
 * RESULT_OK, on which AdHelper shows the ad. Back before then returns RESULT_CANCELED.
 */
public class variation extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.variation);
        ((TextView)findViewById(R.id.respondent)).setText(getIntent().getStringExtra("respondent"));
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, getIntent().getLongExtra("ryna", 0));
    }
}
