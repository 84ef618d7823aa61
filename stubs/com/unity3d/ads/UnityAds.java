/*
 * Stand-in for Unity Ads; no ad service is reached. After initialize, every placement of the
 * game counts as loaded: the placements the app has asked about are reported ready to the
 * listener on the main thread, isReady tells it, and show reports start, then finish COMPLETED (and logs it).
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED
    }

    private static final Set<String> askedPlacements = new LinkedHashSet<String>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                for (String placement : askedPlacements) {
                    listener.onUnityAdsReady(placement);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            }
            return;
        }
        Log.i("UnityAds", "shown: " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
