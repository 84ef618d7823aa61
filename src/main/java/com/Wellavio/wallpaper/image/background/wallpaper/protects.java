/*
 * Shows a screen whose labels and store-link targets are all read from the private
 * SharedPreferences file "conflicts", and may show an ad on open. onCreate reads the string fields
 * first, because the click listeners, the share menu and openStoreListing all use them later. Each
 * of the eight image taps reads its package name from prefs at click time and passes it to
 * openStoreListing. openStoreListing opens that package's page in the app named by marketPackage,
 * or a fallback web link if no such app handles it. The ad step parses a JSON Config with Gson,
 * turns it into Limits, and calls AdManager only when every cap and flag allows it.
 */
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
    /**
     * Read from the key "trina" and passed as the slot argument to every AdManager call in
     * onCreate, so shows and clicks are counted against this value.
     */
    String moreAppsSlot;
    /**
     * Put in front of a package name to build the URI of the first intent in openStoreListing.
     */
    String marketPrefix;
    /**
     * The only application package whose activity openStoreListing will start directly.
     */
    String marketPackage;
    String mimeType;
    /**
     * Used twice: as the start of the shared text and as the start of the fallback web URI in
     * openStoreListing.
     */
    String sharePrefix;
    String emptyValue;
    String mann;
    String hardly;
    String script;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Closes the screen, as the back button does; the single View parameter is the form Android
     * needs for click handlers named in layout XML.
     */
    public void exits(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in this layout.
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
        // Default for every lookup, so a missing key gives an empty label or an empty package name
        // rather than null.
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
        // A second editor on the same file copies the "suppressed" value to "moss"; apply updates
        // the in-memory prefs at once and writes to disk in the background.
        SharedPreferences.Editor editor = getSharedPreferences("conflicts", MODE_PRIVATE).edit();
        editor.putString("moss",suppressed);
        editor.apply();

        final TextView text01 = (TextView) findViewById(R.id.refuses);
        text01.setText(prefs.getString("singer", emptyValue));

        final TextView text1 = (TextView) findViewById(R.id.econpapers);
        text1.setText(prefs.getString("princeton", emptyValue));

        ImageView image1 = (ImageView) findViewById(R.id.pulses);
        final TextView text2 = (TextView) findViewById(R.id.ville);
        // Every "photos" label on this screen shows the same stored text.
        text2.setText(prefs.getString("photos", emptyValue));
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is read from prefs at click time, so a value changed after onCreate
                // is still used.
                openStoreListing(protects.this, prefs.getString("circulated", emptyValue));
            }
        });

        final TextView text14 = (TextView) findViewById(R.id.catholic);
        text14.setText(prefs.getString("synopsis", emptyValue));

        // Same tile pattern as above: a heading from one key, the shared "photos" label, and a tap
        // that opens the package stored under another key.
        ImageView image15 = (ImageView) findViewById(R.id.jagath);
        final TextView text15 = (TextView) findViewById(R.id.clones);
        text15.setText(prefs.getString("photos", emptyValue));
        image15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("arrival", emptyValue));
            }
        });

        final TextView text18 = (TextView) findViewById(R.id.fruits);
        text18.setText(prefs.getString("septic", emptyValue));

        ImageView image18 = (ImageView) findViewById(R.id.pristine);
        final TextView text19 = (TextView) findViewById(R.id.jatin);
        text19.setText(prefs.getString("photos", emptyValue));
        image18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("prevented", emptyValue));
            }
        });

        final TextView text21 = (TextView) findViewById(R.id.endless);
        text21.setText(prefs.getString("radheshyam", emptyValue));

        ImageView image21 = (ImageView) findViewById(R.id.petersen);
        final TextView text22 = (TextView) findViewById(R.id.abilities);
        text22.setText(prefs.getString("photos", emptyValue));
        image21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("spinal", emptyValue));
            }
        });

        final TextView text24 = (TextView) findViewById(R.id.lend);
        text24.setText(prefs.getString("taxpayers", emptyValue));

        ImageView image24 = (ImageView) findViewById(R.id.cassettes);
        final TextView text25 = (TextView) findViewById(R.id.merging);
        text25.setText(prefs.getString("photos", emptyValue));
        image24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("refund", emptyValue));
            }
        });

        final TextView text05 = (TextView) findViewById(R.id.quote);
        text05.setText(prefs.getString("sheehan", emptyValue));

        ImageView image2 = (ImageView) findViewById(R.id.grateful);
        final TextView text3 = (TextView) findViewById(R.id.bhojaraja);
        text3.setText(prefs.getString("photos", emptyValue));
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("oorjit", emptyValue));
            }
        });

        final TextView text4 = (TextView) findViewById(R.id.torino);
        text4.setText(prefs.getString("wide", emptyValue));

        ImageView image3 = (ImageView) findViewById(R.id.sweeney);
        final TextView text5 = (TextView) findViewById(R.id.performer);
        text5.setText(prefs.getString("photos", emptyValue));
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("liens", emptyValue));
            }
        });

        final TextView text00001 = (TextView) findViewById(R.id.stood);
        text00001.setText(prefs.getString("thehun", emptyValue));

        ImageView image00001 = (ImageView) findViewById(R.id.springer);
        final TextView text000001 = (TextView) findViewById(R.id.conftest);
        text000001.setText(prefs.getString("photos", emptyValue));
        image00001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreListing(protects.this, prefs.getString("buddies", emptyValue));
            }
        });

        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLL);
        // Set in code, so this black background replaces any background the layout gives.
        mainLayout.setBackgroundColor(Color.BLACK);
        final Gson gson = new Gson();
        String json = prefs.getString("mechanics", emptyValue);
        // Gson fills the Config fields from the JSON stored under "mechanics".
        Config config = gson.fromJson(json, Config.class);
        // Limits always gets a non-null string; for example, JSON without audioslave41 leaves the
        // field null, and it becomes "".
        if (config.audioslave41 == null) {
            config.audioslave41 = "";
        }
        // Called before the counting calls below, which use AdManager for this activity.
        AdManager.setUp(this);
        final Limits limits = new Limits(config.audioslave41);
        // Defaults to false, so no ad is shown unless this flag has been stored as true.
        boolean adsAllowed = prefs.getBoolean("alignment", false);
        // The ad is skipped if any check holds. Examples are shows at or above showCap, clicks at
        // or above clickCap, a stored "lamps" of 1 or more, or the flag being off. With showCap 3
        // and three shows already, 3 >= 3 skips it. Because of short-circuiting, shouldShow runs
        // only when all the earlier checks pass.
        if (AdManager.showsToday(this, moreAppsSlot) >= limits.showCap || AdManager.clicksToday(this, moreAppsSlot) >= limits.clickCap || prefs.getLong("lamps", 0) >= 1 || !adsAllowed || !AdManager.shouldShow(
                this,
                moreAppsSlot,
                limits.skip,
                limits.every, limits.pactCap)) {
            //do nothing
        } else {
            // The network is chosen before loading, so loadAndShow uses the one from this config.
            AdManager.setNetwork(limits.network);
            // Loads and shows the ad for the chosen placement, passing the placeholder delay and
            // the same slot used in the checks.
            AdManager.loadAndShow(limits.placement, this, limits.placeholderMs, moreAppsSlot);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.answering, menu);
        // Returns the superclass result after inflating, so the menu is still shown.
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
                // The shared text is sharePrefix followed by this app's own package name; with
                // prefix P and package a.b it is "Pa.b".
                String shareBody = sharePrefix + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The MIME type comes from prefs, so which apps can receive the share depends on
                // the stored value.
                sharingIntent.setType(mimeType);
                // Started directly, without a chooser wrapped around it.
                startActivity(sharingIntent);
                return true;

            default:
                // Any item other than share goes to the default handling.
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

    /**
     * Builds a VIEW intent for marketPrefix + appPackage and asks the package manager which
     * activities can handle it. It launches the first one that belongs to marketPackage; if none
     * match, it opens sharePrefix + appPackage. For example, with package x and no match, the
     * fallback URI is sharePrefix followed by x.
     */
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
                // Stops after the first match, so at most one activity is started.
                break;
            }
        }

        // no matching application found, open the fallback link
        if (!marketFound) {
            // The fallback uses the same appPackage with the other prefix.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharePrefix + appPackage));
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go only to AdManager; the superclass method is not called.
        AdManager.onActivityResult(requestCode, resultCode, intent);
    }
}
