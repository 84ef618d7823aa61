/*
 * Each test builds one screen directly with Robolectric: the inakanta placeholder, ResultActivity,
 * or protects. Texts and links are compared with preference values rather than fixed strings, so
 * the tests follow whatever values the app stores. moreApps() first starts the launcher through
 * AppHost, so the preferences the more-apps screen and these assertions read are in place.
 */
package com.Wellavio.wallpaper.image.background.wallpaper;

import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The ad placeholder, the result screen and the more-apps screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void placeholderShowsItsTextThenReturnsOkAfterItsTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), inakanta.class)
                .putExtra("alloys", 1500L).putExtra("horoscopes", "Loading...");
        // The screen's content is a single TextView built in code, so it is read as child 0 of
        // android.R.id.content.
        inakanta placeholder = Robolectric.buildActivity(inakanta.class, intent).setup().get();
        ViewGroup content = placeholder.findViewById(android.R.id.content);
        assertEquals("Loading...", ((TextView) content.getChildAt(0)).getText().toString());

        // The finish is posted with a 1500 ms delay. After 1400 ms the activity is still running;
        // 100 ms more reaches the delay, and it finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(placeholder.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(placeholder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(placeholder).getResultCode());
    }

    @Test
    public void resultShowsTheStoredMessageAndLeadsToMoreApps() {
        // ResultActivity reads "saudi" from the same "conflicts" preferences that prefs() returns.
        prefs().edit().putString("saudi", "Wallpaper set.").apply();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals("Wallpaper set.", ((TextView) result.findViewById(R.id.message)).getText().toString());

        result.findViewById(R.id.more).performClick();
        assertEquals(protects.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    private protects moreApps() {
        AppHost.start();
        return Robolectric.buildActivity(protects.class).setup().get();
    }

    @Test
    public void promoImageOpensTheStoreAppForItsPackageOrElseTheWebLink() {
        protects screen = moreApps();
        SharedPreferences prefs = prefs();
        String promoted = prefs.getString("circulated", "");

        // No app resolves the store link yet, so the click opens the web link, built from "depth"
        // plus the promoted package in "circulated".
        screen.findViewById(R.id.pulses).performClick();
        assertEquals(Uri.parse(prefs.getString("depth", "") + promoted), shadowOf(screen).getNextStartedActivity().getData());

        // A resolver registered for the "russian" link plus the package makes the next click open
        // that link in the store app, whose package is stored under "barid".
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("russian", "") + promoted));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = prefs.getString("barid", "");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(market, store);

        screen.findViewById(R.id.pulses).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(market.getData(), opened.getData());
        assertEquals(prefs.getString("barid", ""), opened.getComponent().getPackageName());
    }

    @Test
    public void moreAppsShowsItsTextsSharesTheLinkAndGoesBack() {
        protects screen = moreApps();
        SharedPreferences prefs = prefs();
        assertEquals(prefs.getString("singer", ""), ((TextView) screen.findViewById(R.id.refuses)).getText().toString());

        // The share item sends plain text: the "depth" link followed by this app's own package
        // name.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(prefs.getString("depth", "") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Clicking the shalt view finishes the screen.
        screen.findViewById(R.id.shalt).performClick();
        assertTrue(screen.isFinishing());
    }
}
