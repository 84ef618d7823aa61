/*
 * These tests check how start-up chooses between the stored config (preference "mechanics", stamp
 * "audit") and the database node. An empty node receives the local defaults, an equal stamp keeps
 * the stored config, and a different stamp fetches, stores and applies the remote one. Without a
 * network, the stored config applies only when its stamp reaches SHACK. Each test stores a config
 * with AppHost.store, starts the app with AppHost.start, and then checks "audit", storedConfig()
 * and applied().
 */
package com.Wellavio.wallpaper.image.background.wallpaper;

import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.DEBUG;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.SHACK;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.config;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.prefs;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.state;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.store;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.storedConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The remote settings at start. A config is applied when its leaving setting turns the
 * debug flag "outrageous" on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    private static boolean applied() {
        return prefs().getBoolean("outrageous", false);
    }

    @Test
    public void withoutARemoteStampTheLocalDefaultsAreUploadedAndTheStoredStateApplied() {
        store(config(DEBUG, "", "", ""), SHACK);
        AppHost.start(null);

        // The uploaded defaults carry SHACK as their stamp and the "portal" preference as their
        // leaving value.
        RemoteState uploaded = AppHost.remote();
        assertEquals(Long.valueOf(SHACK), uploaded.sturdy);
        assertEquals(prefs().getString("portal", null), uploaded.indivar.leaving);
        assertTrue(applied());
    }

    @Test
    public void theSameStampAppliesTheStoredState() {
        store(config(DEBUG, "", "", ""), 7);
        // The remote side says "release" but has the same stamp 7, so the stored DEBUG config
        // stays and is applied.
        AppHost.start(state(7, config("release", "", "", "")));

        assertTrue(applied());
        assertEquals(DEBUG, storedConfig().leaving);
    }

    @Test
    public void anotherStampFetchesTheRemoteStateThenStoresAndAppliesIt() {
        AppHost.start(state(8, config(DEBUG, "", "", "")));

        assertEquals(8, prefs().getLong("audit", 0));
        assertEquals(DEBUG, storedConfig().leaving);
        assertTrue(applied());
    }

    @Test
    public void withoutNetworkTheStoredStateIsAppliedOnceItsStampReachesShack() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app behave as if offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        store(config(DEBUG, "", "", ""), SHACK - 1);
        AppHost.start(state(8, config(DEBUG, "", "", "")));
        assertFalse(applied());
        // The remote stamp 8 is not fetched, so "audit" keeps 99 and nothing is applied.
        assertEquals(SHACK - 1, prefs().getLong("audit", 0));

        store(config(DEBUG, "", "", ""), SHACK);
        AppHost.start();
        assertTrue(applied());
    }
}
