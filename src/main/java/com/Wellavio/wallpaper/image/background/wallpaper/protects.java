package com.Wellavio.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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

public class protects extends Activity {

    String suppressed;
    String moreAppsSlot;
    String marketPrefix;
    String marketPackage;
    String mimeType;
    String sharePrefix;
    String emptyValue;
    String mann;
    String hardly;
    String script;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public void exits(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jamie);

        Button goBack = (Button) findViewById(R.id.shalt);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // load all values from the shared prefs file
        prefs = getSharedPreferences("conflicts", MODE_PRIVATE);
        emptyValue = "";
        suppressed = prefs.getString("suppressed", emptyValue);
        moreAppsSlot = prefs.getString("trina", emptyValue);
        marketPrefix = prefs.getString("russian", emptyValue);
        sharePrefix = prefs.getString("depth", emptyValue);
        mann = prefs.getString("mann", emptyValue);
        hardly = prefs.getString("hardly", emptyValue);
        marketPackage = prefs.getString("barid", emptyValue);
        mimeType = prefs.getString("republic", emptyValue);
        script = prefs.getString("script", emptyValue);
        SharedPreferences.Editor editor = getSharedPreferences("conflicts", MODE_PRIVATE).edit();
        editor.putString("moss",suppressed);
        editor.apply();

        final TextView text01 = (TextView) findViewById(R.id.refuses);
        String pulled_text01 = prefs.getString("singer", emptyValue);
        text01.setText(pulled_text01);

        final TextView text1 = (TextView) findViewById(R.id.econpapers);
        String pulled_text1 = prefs.getString("princeton", emptyValue);
        text1.setText(pulled_text1);

        ImageView image1 = (ImageView) findViewById(R.id.pulses);
        final TextView text2 = (TextView) findViewById(R.id.ville);
        String pulled_text2 = prefs.getString("photos", emptyValue);
        text2.setText(pulled_text2);
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("circulated", emptyValue));
            }
        });

        final TextView text14 = (TextView) findViewById(R.id.catholic);
        String pulled_text14 = prefs.getString("synopsis", emptyValue);
        text14.setText(pulled_text14);

        ImageView image15 = (ImageView) findViewById(R.id.jagath);
        final TextView text15 = (TextView) findViewById(R.id.clones);
        String pulled_text15 = prefs.getString("photos", emptyValue);
        text15.setText(pulled_text15);
        image15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("arrival", emptyValue));
            }
        });

        final TextView text18 = (TextView) findViewById(R.id.fruits);
        String pulled_text18 = prefs.getString("septic", emptyValue);
        text18.setText(pulled_text18);

        ImageView image18 = (ImageView) findViewById(R.id.pristine);
        final TextView text19 = (TextView) findViewById(R.id.jatin);
        String pulled_text19 = prefs.getString("photos", emptyValue);
        text19.setText(pulled_text19);
        image18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("prevented", emptyValue));
            }
        });

        final TextView text21 = (TextView) findViewById(R.id.endless);
        String pulled_text21 = prefs.getString("radheshyam", emptyValue);
        text21.setText(pulled_text21);

        ImageView image21 = (ImageView) findViewById(R.id.petersen);
        final TextView text22 = (TextView) findViewById(R.id.abilities);
        String pulled_text22 = prefs.getString("photos", emptyValue);
        text22.setText(pulled_text22);
        image21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("spinal", emptyValue));
            }
        });

        final TextView text24 = (TextView) findViewById(R.id.lend);
        String pulled_text24 = prefs.getString("taxpayers", emptyValue);
        text24.setText(pulled_text24);

        ImageView image24 = (ImageView) findViewById(R.id.cassettes);
        final TextView text25 = (TextView) findViewById(R.id.merging);
        String pulled_text25 = prefs.getString("photos", emptyValue);
        text25.setText(pulled_text25);
        image24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("refund", emptyValue));
            }
        });

        final TextView text05 = (TextView) findViewById(R.id.quote);
        String pulled_text05 = prefs.getString("sheehan", emptyValue);
        text05.setText(pulled_text05);

        ImageView image2 = (ImageView) findViewById(R.id.grateful);
        final TextView text3 = (TextView) findViewById(R.id.bhojaraja);
        String pulled_text3 = prefs.getString("photos", emptyValue);
        text3.setText(pulled_text3);
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("oorjit", emptyValue));
            }
        });

        final TextView text4 = (TextView) findViewById(R.id.torino);
        String pulled_text4 = prefs.getString("wide", emptyValue);
        text4.setText(pulled_text4);

        ImageView image3 = (ImageView) findViewById(R.id.sweeney);
        final TextView text5 = (TextView) findViewById(R.id.performer);
        String pulled_text5 = prefs.getString("photos", emptyValue);
        text5.setText(pulled_text5);
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("liens", emptyValue));
            }
        });

        final TextView text00001 = (TextView) findViewById(R.id.stood);
        String pulled_text00001 = prefs.getString("thehun", emptyValue);
        text00001.setText(pulled_text00001);

        ImageView image00001 = (ImageView) findViewById(R.id.springer);
        final TextView text000001 = (TextView) findViewById(R.id.conftest);
        String pulled_text000001 = prefs.getString("photos", emptyValue);
        text000001.setText(pulled_text000001);
        image00001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("buddies", emptyValue));
            }
        });

        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
        final Gson gson = new Gson();
        String json = prefs.getString("mechanics", emptyValue);
        Config config = gson.fromJson(json, Config.class);
        if (config.audioslave41 == null) {
            config.audioslave41 = "";
        }
        AdManager.setUp(this);
        final Limits limits = new Limits(config.audioslave41);
        Boolean adsAllowed = prefs.getBoolean("alignment", false);
        if (AdManager.showsToday(this, moreAppsSlot) >= limits.showCap || AdManager.clicksToday(this, moreAppsSlot) >= limits.clickCap || prefs.getLong("lamps", 0) >= 1 || !adsAllowed || !AdManager.shouldShow(
                this,
                moreAppsSlot,
                limits.skip,
                limits.every, limits.pactCap)) {
            //do nothing
        } else {
            AdManager.setNetwork(limits.network);
            AdManager.loadAndShow(limits.placement, this, limits.placeholderMs, moreAppsSlot);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.answering, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                String shareBody = sharePrefix + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType(mimeType);
                startActivity(sharingIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void openStoreListing(Context context, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + appPackage));
        boolean marketFound = false;
        // find all activities able to handle the intent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for the configured application package
            if (otherApp.activityInfo.applicationInfo.packageName.equals(marketPackage)) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // clear activities above an already running instance
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // restrict the intent to the matched application
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;
            }
        }

        // no matching application found, open the fallback link
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharePrefix + appPackage));
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AdManager.onActivityResult(requestCode, resultCode, intent);
    }
}
