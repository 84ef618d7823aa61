/*
 * Each test starts WallpaperActivity through AppHost, usually with a RemoteState whose Config
 * carries ad rule strings built by rule(), runs the main looper with settle(), and then reads the
 * outcome. A show is detected from the log lines under each network's tag, and counts come from
 * AdManager's daily counters. Caps are reached by writing preference keys built with
 * AppHost.today, so no real shows are needed. Tests that call AdManager directly choose the
 * network with setNetwork before loadAndShow or preload.
 */
package com.Wellavio.wallpaper.image.background.wallpaper;

import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.DEBUG;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.LAUNCH_SLOT;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.SHACK;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.config;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.prefs;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.settle;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.state;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The ads, as the remote rules, the daily counters and AdManager decide them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A Limits rule: network,placement,showCap,clickCap,skip,every,pactCap,placeholderMs. */
    private static String rule(String network, String placement, int showCap, int clickCap) {
        // Only the caps vary: skip is fixed at 0, every at 1, pactCap at 1000 and placeholderMs at
        // 0. The spacing rule therefore holds nothing back and no placeholder screen is started.
        // For example, rule("admob", "u", 5, 2) gives "admob,u,5,2,0,1,1000,0", which has the
        // eight parts Limits needs.
        return network + "," + placement + "," + showCap + "," + clickCap + ",0,1,1000,0";
    }

    /** Whether the stand-in of a network logged the show of placement. */
    private static boolean shown(String network, String placement) {
        // The network argument is the log tag ("AdMob", "UnityAds", "AudienceNetwork"), not the
        // network name used in the config ("admob", "unity", "facebook").
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(network)) {
            // The test matches on the end of the message, so for a Unity rule "game#video" the
            // caller passes "video", the part after '#'.
            if (item.msg.endsWith(": " + placement)) {
                return true;
            }
        }
        return false;
    }

    /** Browses the gallery until the interstitial of placement shows, or every item was picked. */
    private static void browseUntilShown(WallpaperActivity activity, String network, String placement) {
        Gallery gallery = activity.findViewById(R.id.zealand);
        // The loop stops as soon as the show is logged, so later selections cannot add more shows.
        // If every item is picked without a show, the caller's assertTrue fails.
        for (int i = 1; i < gallery.getCount() && !shown(network, placement); i++) {
            gallery.setSelection(i);
            // Waiting about 300 ms after each pick lets the ad load and show callbacks posted on
            // the main looper run before the next check.
            settle();
        }
    }

    @Test
    public void anotherRemoteStampsRulesMakeAnAdOfEachNetworkLoadAndShow() {
        // Stamp 8 differs from the stamp stored by a fresh run, so this remote config is fetched
        // and applied. The featured rule drives the launch ad, the interstitial rule the gallery
        // ad, and the more-apps rule the protects screen.
        ActivityController<WallpaperActivity> gallery = AppHost.start(state(8, config("release",
                rule("admob", "launch-unit", 5, 5), rule("admob", "gallery-unit", 5, 5), rule("facebook", "more-apps", 5, 5))));
        WallpaperActivity activity = gallery.get();
        assertTrue(shown("AdMob", "launch-unit"));
        assertEquals(1, AdManager.showsToday(activity, LAUNCH_SLOT));

        browseUntilShown(activity, "AdMob", "gallery-unit");
        assertTrue(shown("AdMob", "gallery-unit"));
        // Coming back to the gallery preloads the next one.
        assertFalse(AdManager.isPreloadedReady(activity));
        // Right after the gallery show nothing is preloaded. Only the resume starts a load, and it
        // becomes ready after settle.
        gallery.pause().resume();
        settle();
        assertTrue(AdManager.isPreloadedReady(activity));

        // The more-apps rule uses network "facebook", whose shows are logged under the tag
        // "AudienceNetwork".
        Robolectric.buildActivity(protects.class).setup();
        settle();
        assertTrue(shown("AudienceNetwork", "more-apps"));
    }

    @Test
    public void aUnityRuleIsPreloadedThenShownAndItsCompletedViewCounted() {
        // Only the interstitial rule is set. The empty strings become Limits with both caps at 0,
        // so neither the launch nor the more-apps slot shows.
        WallpaperActivity activity = AppHost.start(state(9, config("release", "", rule("unity", "game#video", 5, 5), ""))).get();
        browseUntilShown(activity, "UnityAds", "video");

        // The click counter is read under the placement key stored in "dhiraj". The next assertion
        // equates it with every UnityAds log line, so each logged show was also counted.
        assertTrue(shown("UnityAds", "video"));
        // Unity keeps the placement ready, so each binding past config.calculated shows it again.
        assertEquals(ShadowLog.getLogsForTag("UnityAds").size(), AdManager.clicksToday(activity, prefs().getString("dhiraj", "")));
    }

    @Test
    public void aFeaturedUnityAdWhosePlacementIsAlreadyReadyIsShownAndCountedAgain() {
        WallpaperActivity activity = AppHost.start().get();
        AdManager.setNetwork("unity");
        for (int call = 1; call <= 2; call++) {
            // A placeholder of 0 ms shows at once, without the inakanta screen. The second pass
            // shows and counts again even though the placement is already loaded.
            AdManager.loadAndShow("game#launch-video", activity, 0L, "again");
            settle();
            assertEquals(call, ShadowLog.getLogsForTag("UnityAds").size());
            assertEquals(call, AdManager.showsToday(activity, "again"));
        }
    }

    @Test
    public void todaysShowAndClickCapsAndTheAlignmentPickHoldTheLaunchAdBack() {
        Config rules = config("release", rule("admob", "capped-unit", 1, 1), "", "");
        // With showCap 1, a show counter already at 1 today holds the launch ad back.
        prefs().edit().putLong(today("show", LAUNCH_SLOT), 1).apply();
        AppHost.start(state(10, rules));
        assertFalse(shown("AdMob", "capped-unit"));

        // The show counter is reset, but an "annette" counter of 1 reaches clickCap 1.
        prefs().edit().putLong(today("show", LAUNCH_SLOT), 0).putLong(today("annette", LAUNCH_SLOT), 1).apply();
        AppHost.start(state(10, rules));
        assertFalse(shown("AdMob", "capped-unit"));

        // The same rules object is reused, so each change of plan needs a new stamp (11, then 12).
        // An unchanged stamp would reapply the stored config instead of the edited one. A plan of
        // 0 turns "alignment" off and shows nothing; a plan of SHACK shows.
        rules.plan = 0L;
        prefs().edit().putLong(today("annette", LAUNCH_SLOT), 0).apply();
        AppHost.start(state(11, rules));
        assertFalse(prefs().getBoolean("alignment", true));
        assertFalse(shown("AdMob", "capped-unit"));

        rules.plan = SHACK;
        AppHost.start(state(12, rules));
        assertTrue(shown("AdMob", "capped-unit"));
    }

    @Test
    public void requestsAreSkippedThenAnsweredEveryNthUnderThePactCap() {
        WallpaperActivity activity = AppHost.start().get();
        // With skip 2 and every 3, the first two requests are refused and then every third is
        // answered. The six answers are false, false, true, false, false, true.
        boolean[] expected = {false, false, true, false, false, true};
        for (boolean answer : expected) {
            assertEquals(answer, AdManager.shouldShow(activity, "every", 2L, 3L, 1000L));
        }

        // The pact value for slot "capped" is stored under "pact" plus the slot. A value of 5 is
        // refused by a cap of 5 and allowed by a cap of 6.
        prefs().edit().putLong("pactcapped", 5).apply();
        assertFalse(AdManager.shouldShow(activity, "capped", 0L, 1L, 5L));
        assertTrue(AdManager.shouldShow(activity, "capped", 0L, 1L, 6L));
    }

    @Test
    public void onlyTheActivityThatAskedGetsThePreloadedAdUntilOffenderReleasesIt() {
        WallpaperActivity activity = AppHost.start().get();
        for (String network : new String[]{"admob", "facebook"}) {
            AdManager.setNetwork(network);
            // Both networks are checked. The ad is not ready until settle runs, and it is never
            // ready for another activity such as ResultActivity.
            AdManager.preload("preloaded", activity, "gallery");
            assertFalse(AdManager.isPreloadedReady(activity));
            settle();
            assertTrue(AdManager.isPreloadedReady(activity));
            assertFalse(AdManager.isPreloadedReady(Robolectric.buildActivity(ResultActivity.class).setup().get()));

            AdManager.release(activity);
            assertFalse(AdManager.isPreloadedReady(activity));
        }
    }

    @Test
    public void aFeaturedAdWithAPlaceholderIsCountedThenShownOnlyWhenThePlaceholderReturnsOk() {
        WallpaperActivity activity = AppHost.start().get();
        AdManager.setNetwork("admob");
        AdManager.loadAndShow("held-unit", activity, 1500L, "held");
        settle();

        // The show is counted as soon as loadAndShow runs, before the placeholder returns and
        // before the ad appears.
        assertEquals(1, AdManager.showsToday(activity, "held"));
        ShadowActivity.IntentForResult placeholder = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(inakanta.class.getName(), placeholder.intent.getComponent().getClassName());
        assertEquals(1500L, placeholder.intent.getLongExtra("alloys", 0));

        // A wrong request code with RESULT_OK, and the right code with RESULT_CANCELED, both leave
        // the ad unshown.
        AdManager.onActivityResult(placeholder.requestCode + 1, Activity.RESULT_OK, null);
        AdManager.onActivityResult(placeholder.requestCode, Activity.RESULT_CANCELED, null);
        assertFalse(shown("AdMob", "held-unit"));

        shadowOf(activity).receiveResult(placeholder.intent, Activity.RESULT_OK, null);
        assertTrue(shown("AdMob", "held-unit"));
    }

    @Test
    public void onlyInDebugModeIsAMalformedUnityPlacementToldInAToast() {
        WallpaperActivity activity = AppHost.start().get();
        AdManager.setNetwork("unity");
        // The placement has no '#', so it is not a valid "gameId#placementId" value. Outside debug
        // mode this shows no toast.
        AdManager.loadAndShow("no-game-id", activity, 0L, "slot");
        assertEquals(0, ShadowToast.shownToastCount());

        // Storing a DEBUG config at stamp SHACK, with nothing in the database, makes the next
        // start apply it. The toast then carries the "enrollment" text.
        AppHost.store(config(DEBUG, "", "", ""), SHACK);
        activity = AppHost.start().get();
        AdManager.loadAndShow("no-game-id", activity, 0L, "slot");
        assertEquals(prefs().getString("enrollment", null), ShadowToast.getTextOfLatestToast());
    }
}
