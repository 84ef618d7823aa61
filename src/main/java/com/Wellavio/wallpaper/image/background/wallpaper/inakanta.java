package com.Wellavio.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Placeholder before an interstitial: shows the "horoscopes" text for "alloys" milliseconds, then
 * finishes with RESULT_OK so that AdManager.onActivityResult shows the ad.
 */
public class inakanta extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getIntent().getStringExtra("horoscopes"));
        setContentView(text);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("alloys", 0));
    }
}
