package com.Wellavio.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static helper that loads and shows interstitials from one ad network at a time (AdMob, Facebook
 * or Unity) and keeps daily per-key counters in the "conflicts" preferences. All state is static,
 * so calls from different activities share and overwrite the same fields.
 */
public class AdManager {
    private static Activity hostActivity;
    /**
     * Activity of the latest loadAndShow or preload call. isPreloadedReady and showPreloaded
     * compare it by local class name with the caller, and the loadAndShow path uses it to show.
     */
    private static Activity currentActivity;
    /**
     * Set only by showPreloaded. Until then it is null.
     */
    private static Context appContext;
    private static Context toastContext;
    /**
     * Reassigned by almost every method to the same "conflicts" file, so it always points at that
     * store once any method has run.
     */
    private static SharedPreferences prefs;

    private static String adNetwork;
    private static AdRequest adRequest;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private static InterstitialAd facebookInterstitial;
    // Unity game id used by loadAndShow()
    public static String unityGameId = "";
    // Unity placement id used by loadAndShow()
    public static String unityPlacementId = "";
    // ad key passed to loadAndShow()
    public static String loadAndShowKey;
    // ad key of the last load request
    public static String lastLoadKey;
    // ad key of the last show request
    public static String lastShowKey;

    // AdMob interstitial loaded by preload()
    public static com.google.android.gms.ads.InterstitialAd preloadedAdmobInterstitial;
    private static InterstitialAd preloadedFacebookInterstitial;
    // Unity game id used by preload()
    public static String preloadUnityGameId = "";
    // Unity placement id used by preload()
    public static String preloadUnityPlacementId = "";
    // ad key passed to preload()
    public static String preloadKey;

    /**
     * These three hold network names read from preferences in setUp. setNetwork lowercases
     * adNetwork before comparing with equals, so a stored name with upper-case letters never
     * matches.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;
    private static String errorSuffix;

    /**
     * Incremented by every loadAndShow and preload call. isPreloadedReady treats 0 as "nothing
     * requested yet".
     */
    private static int showCount;
    /**
     * Request code for the placeholder activity. onActivityResult acts only on a result with this
     * code.
     */
    private static int requestCode;
    /**
     * Tells showAd which ad to show: true selects loadAndShow's objects (admobInterstitial,
     * facebookInterstitial, unityPlacementId), false selects preload's (preloadedAdmobInterstitial,
     * preloadedFacebookInterstitial, preloadUnityPlacementId).
     */
    private static boolean showingLoadedAd;

    private static String numberFallback;
    private static String emptyString;
    /**
     * Set to "-" in setUp so a java.sql.Date string yyyy-mm-dd becomes yyyymmdd inside counter
     * keys.
     */
    private static String dateSeparator;


    /**
     * Must run before loadAndShow, preload, isPreloadedReady, showAd or release. While adNetwork is
     * null those calls throw inside their try blocks and only log or toast.
     */
    public static void setNetwork(String network) {
        adNetwork = network.toLowerCase();
    }

    /**
     * One-time setup. Every method that builds a date key needs it first. Otherwise dateSeparator
     * is null and String.replace throws NullPointerException.
     */
    public static void setUp(Activity activity) {

        // facebookType is non-null after the first pass, so later calls do nothing. If parseInt
        // below throws, the rest of the setup is already done, and requestCode stays 0 for the
        // rest of the process.
        if (facebookType == null) {
            prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
            showCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("extracts", emptyString);
            numberFallback = prefs.getString("prizes", emptyString);
            facebookType = prefs.getString("staging", emptyString);
            admobType = prefs.getString("pasta", emptyString);
            unityType = prefs.getString("devkumar", emptyString);
            dateSeparator = "-";
            // Falls back to the "prizes" value when "chandrakirthi" is absent. A non-numeric value
            // throws NumberFormatException out of setUp.
            requestCode = Integer.parseInt(prefs.getString("chandrakirthi", numberFallback));
        }
    }

    /**
     * Today's show count for adKey, read from key "show" + yyyymmdd + adKey. Returns 0 if none has
     * been recorded today. The date is part of the key, so the count starts at 0 each day.
     */
    public static long showsToday(Activity activity,String adKey) {
        String key = "show" + (new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString)) + adKey;
        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Today's click count for adKey under the "annette" prefix, with the same daily key scheme and
     * 0 default as showsToday.
     */
    public static long clicksToday(Activity activity,String adKey) {
        String key = "annette" + (new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString)) + adKey;
        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Decides whether this request for adKey should show an ad. Every call counts as a request,
     * including ones that return false.
     */
    public static Boolean shouldShow(Activity activity,String adKey, Long skipCount, Long showAdAfterEvery,Long pactLimit) {

        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        //increamenting requests for this ad key
        String key = "seat"+adKey;
        Long count = prefs.getLong(key, 0) +1;
        editor.putLong(key, count);
        editor.apply();

        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
        Long pactCount = prefs.getLong("pact"+adKey, 0);


        // With skipCount=2 and showAdAfterEvery=3, counts 3, 6, 9 give sinceSkip 0, 3, 6 and
        // return true. Counts 1, 2, 4 and 5 return false.
        Long sinceSkip = count - skipCount - 1;

        // A showAdAfterEvery of 0 throws ArithmeticException, and any null Long argument throws on
        // unboxing. pactLimit caps the stored "pact"+adKey value, and this class only reads that
        // key.
        return count > skipCount && sinceSkip%showAdAfterEvery==0 && pactCount < pactLimit;
    }

    /**
     * Loads an interstitial and shows it as soon as it is ready (the show-on-load path).
     * placeholderMs is passed on to showLoaded as the placeholder duration.
     */
    public static void loadAndShow(String placementId, Activity activity, Long placeholderMs, String adKey) {
        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            toastContext = activity;
            // loadAndShowKey is static, so a later loadAndShow call redirects the click counting of
            // earlier, still-pending ads to the newer key.
            loadAndShowKey = adKey;
            lastLoadKey= adKey;
            showCount++;

            if (adNetwork.equals(admobType)) {
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Routes through showLoaded rather than calling show directly, so the show
                        // is counted and the optional placeholder can run first.
                        if (admobInterstitial != null)
                            showLoaded(currentActivity,placeholderMs,adKey);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // "outrageous" gates every debug toast in this class. The console print
                        // happens regardless.
                        if(prefs.getBoolean("outrageous",false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    // Leaving the app is treated as a click. It increments today's count for
                    // loadAndShowKey and today's total under the "routines" suffix, both in one
                    // apply.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        //increamenting clicks for current ad unit
                        Date currentDate = new Date(System.currentTimeMillis());
                        String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + loadAndShowKey;
                        editor.putLong(dailyCountKey, 1+prefs.getLong(dailyCountKey, 0));

                        // increamenting today's total clicks
                        String dailyTotalKey = "annette"+currentDate.toString().replace(dateSeparator,emptyString)
                                +prefs.getString("routines",emptyString);
                        editor.putLong(dailyTotalKey, 1+prefs.getLong(dailyTotalKey, 0));
                        editor.apply();

                        // Reloads prefs from currentActivity, which may differ from the activity
                        // that registered this listener.
                        prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                admobInterstitial.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookType)) {
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
                facebookInterstitial = new InterstitialAd(activity, placementId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("outrageous",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Like AdMob, routes through showLoaded, so the show is counted and the
                    // optional placeholder can run first.
                    @Override
                    public void onAdLoaded(Ad ad) {

                        if (facebookInterstitial!=null) {
                            showLoaded(currentActivity,placeholderMs,adKey);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        //increamenting clicks for current ad unit
                        Date currentDate = new Date(System.currentTimeMillis());
                        String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + loadAndShowKey;
                        editor.putLong(dailyCountKey, 1+prefs.getLong(dailyCountKey, 0));

                        // increamenting today's total clicks
                        String dailyTotalKey = "annette"+currentDate.toString().replace(dateSeparator,emptyString)
                                +prefs.getString("routines",emptyString);
                        editor.putLong(dailyTotalKey, 1+prefs.getLong(dailyTotalKey, 0));
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                facebookInterstitial.loadAd();
            }
            else if (adNetwork.equals(unityType)) {
                // Unity placements arrive as "gameId#placementId". Any other number of parts
                // clears both ids and only toasts the "enrollment" text.
                String[] placementArray = placementId.split("#");
                unityGameId="";
                unityPlacementId="";

                if(placementArray.length==2) {
                    unityGameId = placementArray[0];
                    unityPlacementId = placementArray[1];


                    // A placement that is already ready is shown at once, without initializing
                    // again.
                    if(!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(currentActivity,unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {
                                // Ignores ready events for other placements, such as preload's.
                                if (placement.equals(unityPlacementId)) {
                                    showLoaded(currentActivity,placeholderMs,adKey);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placement) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
                                // Both COMPLETED and ERROR add to the "annette" counters. SKIPPED
                                // adds nothing.
                                if(finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    //increamenting clicks for current ad unit
                                    Date currentDate = new Date(System.currentTimeMillis());
                                    String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + loadAndShowKey;
                                    editor.putLong(dailyCountKey, 1 + prefs.getLong(dailyCountKey, 0));

                                    // increamenting today's total clicks
                                    String dailyTotalKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString)
                                            + prefs.getString("routines", emptyString);
                                    editor.putLong(dailyTotalKey, 1 + prefs.getLong(dailyTotalKey, 0));
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                }
                                else if(finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    //increamenting clicks for current ad unit
                                    Date currentDate = new Date(System.currentTimeMillis());
                                    String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + loadAndShowKey;
                                    editor.putLong(dailyCountKey, 1 + prefs.getLong(dailyCountKey, 0));

                                    // increamenting today's total clicks
                                    String dailyTotalKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString)
                                            + prefs.getString("routines", emptyString);
                                    editor.putLong(dailyTotalKey, 1 + prefs.getLong(dailyTotalKey, 0));
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("outrageous",false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("outrageous",false));
                    }
                    else {
                        showLoaded(currentActivity,placeholderMs,adKey);
                    }

                }
                else {
                    if(prefs.getBoolean("outrageous",false)) {
                        Toast.makeText(toastContext, prefs.getString("enrollment",emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            if(prefs.getBoolean("outrageous",false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial without showing it. isPreloadedReady reports when it is ready, and
     * showPreloaded shows it. Its click counters use preloadKey, not loadAndShowKey.
     */
    public static void preload(String placementId, Activity activity,String adKey) {
        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            toastContext = activity;
            preloadKey= adKey;
            lastLoadKey= adKey;
            showCount++;

            if (adNetwork.equals(admobType)) {
                preloadedAdmobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                preloadedAdmobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                // No show in onAdLoaded, unlike loadAndShow. The loaded ad waits in
                // preloadedAdmobInterstitial.
                preloadedAdmobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("teal", errorCode + errorSuffix);
                        if(prefs.getBoolean("outrageous",false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        //increamenting clicks for current ad unit
                        Date currentDate = new Date(System.currentTimeMillis());
                        String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + preloadKey;
                        editor.putLong(dailyCountKey, 1+prefs.getLong(dailyCountKey, 0));

                        // increamenting today's total clicks
                        String dailyTotalKey = "annette"+currentDate.toString().replace(dateSeparator,emptyString)
                                +prefs.getString("routines",emptyString);
                        editor.putLong(dailyTotalKey, 1+prefs.getLong(dailyTotalKey, 0));
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                preloadedAdmobInterstitial.loadAd(adRequest);
            }
            else if (adNetwork.equals(facebookType)) {
                preloadedFacebookInterstitial = new InterstitialAd(activity, placementId);
                preloadedFacebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("teal", adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("outrageous",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        //increamenting clicks for current ad unit
                        Date currentDate = new Date(System.currentTimeMillis());
                        String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + preloadKey;
                        editor.putLong(dailyCountKey, 1+prefs.getLong(dailyCountKey, 0));

                        // increamenting today's total clicks
                        String dailyTotalKey = "annette"+currentDate.toString().replace(dateSeparator,emptyString)
                                +prefs.getString("routines",emptyString);
                        editor.putLong(dailyTotalKey, 1+prefs.getLong(dailyTotalKey, 0));
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                preloadedFacebookInterstitial.loadAd();
            }
            else if(adNetwork.equals(unityType)) {
                String[] placementArray = placementId.split("#");
                preloadUnityGameId="";
                preloadUnityPlacementId="";

                // Unlike loadAndShow, a malformed placement here is silently ignored. The
                // "enrollment" toast below is for an unknown network.
                if(placementArray.length==2) {
                    preloadUnityGameId = placementArray[0];
                    preloadUnityPlacementId = placementArray[1];

                    if(!UnityAds.isReady(preloadUnityPlacementId)) {
                        // No show in onUnityAdsReady. The placement is shown later through showAd
                        // using preloadUnityPlacementId.
                        UnityAds.initialize(currentActivity,preloadUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {

                            }

                            @Override
                            public void onUnityAdsStart(String placement) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
                                if(finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    //increamenting clicks for current ad unit
                                    Date currentDate = new Date(System.currentTimeMillis());
                                    String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + preloadKey;
                                    editor.putLong(dailyCountKey, 1 + prefs.getLong(dailyCountKey, 0));

                                    // increamenting today's total clicks
                                    String dailyTotalKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString)
                                            + prefs.getString("routines", emptyString);
                                    editor.putLong(dailyTotalKey, 1 + prefs.getLong(dailyTotalKey, 0));
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                                }
                                else if(finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                }
                                else if(finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    //increamenting clicks for current ad unit
                                    Date currentDate = new Date(System.currentTimeMillis());
                                    String dailyCountKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString) + preloadKey;
                                    editor.putLong(dailyCountKey, 1 + prefs.getLong(dailyCountKey, 0));

                                    // increamenting today's total clicks
                                    String dailyTotalKey = "annette" + currentDate.toString().replace(dateSeparator,emptyString)
                                            + prefs.getString("routines", emptyString);
                                    editor.putLong(dailyTotalKey, 1 + prefs.getLong(dailyTotalKey, 0));
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
                                }
                            }
                            @Override

                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("outrageous",false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("outrageous",false));
                    }

                }
            }
            else {
                if(prefs.getBoolean("outrageous",false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("conflicts", Context.MODE_PRIVATE).getString("enrollment",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("teal", ex.getMessage()+errorSuffix);
            if(prefs.getBoolean("outrageous",false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when preload's ad is loaded and the caller has the same local class name as the
     * activity that last requested an ad.
     */
    public static boolean isPreloadedReady(Activity activity) {
        if(currentActivity==null) {
            return false;
        }
        else if(activity==null) {
            return false;
        }

        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);

        if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            // No loadAndShow or preload call yet, so there is nothing to show.
            if(showCount==0){
                return false;
            }
            if (adNetwork.equals(admobType)) {
                if(preloadedAdmobInterstitial==null){
                    return false;
                }

                return preloadedAdmobInterstitial.isLoaded();
            } else if (adNetwork.equals(facebookType)) {
                if(preloadedFacebookInterstitial==null) {
                    return false;
                }

                return preloadedFacebookInterstitial.isAdLoaded();
            } else if (adNetwork.equals(unityType)) {
                // As a side effect, this clears loadAndShow's Unity ids, so a later show of
                // loadAndShow's ad in showAd would use empty ids.
                unityGameId="";
                unityPlacementId="";
                return UnityAds.isReady(preloadUnityPlacementId);
            } else {
                if(prefs.getBoolean("outrageous",false)) {
                    Toast.makeText(activity, prefs.getString("enrollment",emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch (Exception ex) {
            Log.e("teal", ex.getMessage()+errorSuffix);
            if(prefs.getBoolean("outrageous",false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows preload's preloaded ad. A nonzero placeholderMs first starts inakanta for a
     * result, and the ad is then shown from onActivityResult. Zero shows it immediately.
     */
    public static void showPreloaded(Activity activity,long placeholderMs,String adId) {
        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
        showingLoadedAd=false;
        try {
            hostActivity = activity;
            appContext = activity.getApplicationContext();

            // A caller whose class differs from the requesting activity gets a toast with the
            // "shampoo" text. Nothing is counted and nothing is shown. A null currentActivity
            // throws here and ends in the catch.
            if(!currentActivity.getLocalClassName().equals(hostActivity.getLocalClassName())) {
                if(prefs.getBoolean("outrageous",false)) {
                    Toast.makeText(appContext,prefs.getString("shampoo",emptyString), Toast.LENGTH_LONG).show();
                }

                return;
            }

            lastShowKey = adId;

            // The show is counted before the ad is displayed, so a later failure in showAd still
            // leaves it counted.
            SharedPreferences.Editor editor = prefs.edit();

            //increamenting shows for current ad unit
            Date currentDate = new Date(System.currentTimeMillis());
            String dailyCountKey = "show" + currentDate.toString().replace(dateSeparator,emptyString) + adId;
            editor.putLong(dailyCountKey, 1 + prefs.getLong(dailyCountKey, 0));

            // increamenting today's total shows
            String dailyTotalKey = "show" + currentDate.toString().replace(dateSeparator,emptyString)
                    + prefs.getString("routines",emptyString);
            editor.putLong(dailyTotalKey, 1+prefs.getLong(dailyTotalKey, 0));
            editor.apply();

            prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
            if(placeholderMs!=0) {
                Intent intent = new Intent(appContext, inakanta.class);
                intent.putExtra("alloys",placeholderMs);
                intent.putExtra("horoscopes",prefs.getString("horoscopes",emptyString));
                // The launched activity's result must reach onActivityResult with this
                // requestCode and RESULT_OK for the ad to appear.
                hostActivity.startActivityForResult(intent,requestCode);
            }
            else {
                showAd();
            }

        }
        catch (Exception ex) {
            Log.e("teal", ex.getMessage()+errorSuffix);

            if(prefs.getBoolean("outrageous",false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Show path for loadAndShow's ad, called once it is loaded or ready. It starts from
     * currentActivity and toastContext, not the activity argument, and its catch only toasts.
     */
    public static void showLoaded(Activity activity,long placeholderMs,String adId) {
        prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
        showingLoadedAd=true;

        try {
            lastShowKey = adId;

            SharedPreferences.Editor editor = prefs.edit();

            //increamenting shows for current ad unit
            Date currentDate = new Date(System.currentTimeMillis());
            String dailyCountKey = "show" + currentDate.toString().replace(dateSeparator,emptyString) + adId;
            editor.putLong(dailyCountKey, 1 + prefs.getLong(dailyCountKey, 0));

            // increamenting today's total shows
            String dailyTotalKey = "show" + currentDate.toString().replace(dateSeparator,emptyString)
                    + prefs.getString("routines",emptyString);
            editor.putLong(dailyTotalKey, 1+prefs.getLong(dailyTotalKey, 0));
            editor.apply();

            prefs = activity.getSharedPreferences("conflicts", Context.MODE_PRIVATE);
            if(placeholderMs!=0) {
                // Copies "privat" into "moss" before the placeholder starts. showAd overwrites
                // "moss" with "wyconda" right before the actual show.
                prefs.edit().putString("moss", prefs.getString("privat",emptyString)).apply();
                Intent intent = new Intent(toastContext, inakanta.class);
                intent.putExtra("alloys",placeholderMs);
                intent.putExtra("horoscopes",prefs.getString("horoscopes",emptyString));
                currentActivity.startActivityForResult(intent,requestCode);
            }
            else {
                showAd();
            }

        }
        catch (Exception ex) {
            if(prefs.getBoolean("outrageous",false)) {
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads for the current network. AdMob objects are only dropped. Facebook objects are
     * destroyed, and their fields are left set.
     */
    public static void release(Activity activity) {

        try {
            if(adNetwork!=null) {
                if (adNetwork.equals(admobType)) {
                    if(preloadedAdmobInterstitial!=null) {
                        preloadedAdmobInterstitial = null;
                    }
                    if(admobInterstitial!=null) {
                        admobInterstitial = null;
                    }
                } else if (adNetwork.equals(facebookType)) {
                    if(preloadedFacebookInterstitial!=null) {
                        preloadedFacebookInterstitial.destroy();
                    }
                    if(facebookInterstitial!=null) {
                        facebookInterstitial.destroy();
                    }
                } else if (adNetwork.equals(unityType)) {
                    // nothing to release for Unity
                }
                else {
                    if (prefs.getBoolean("outrageous", false)) {
                        Toast.makeText(activity, prefs.getString("enrollment", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception ex) {
            Log.e("teal", ex.getMessage());
            if(prefs.getBoolean("outrageous",false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Any result other than RESULT_OK, or another request code, leaves the ad unshown.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == AdManager.requestCode && resultCode==Activity.RESULT_OK) {
            showAd();
        }
    }

    /**
     * Performs the actual show for whichever path showingLoadedAd selects. A null ad object means
     * nothing is shown and nothing is reported.
     */
    static void showAd() {
        try {
            // Each branch stores this "wyconda" value into "moss" right before showing.
            String originalActivity =prefs.getString("wyconda",emptyString);
            if (adNetwork.equals(admobType)) {
                if (showingLoadedAd) {
                    if(admobInterstitial!=null) {
                        prefs.edit().putString("moss", originalActivity).apply();
                        admobInterstitial.show();
                    }
                }
                else {
                    if(preloadedAdmobInterstitial!=null) {
                        prefs.edit().putString("moss", originalActivity).apply();
                        preloadedAdmobInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(facebookType)) {
                if (showingLoadedAd) {
                    if(facebookInterstitial!=null) {
                        prefs.edit().putString("moss", originalActivity).apply();
                        facebookInterstitial.show();
                    }
                }
                else {
                    if(preloadedFacebookInterstitial!=null) {
                        prefs.edit().putString("moss", originalActivity).apply();
                        preloadedFacebookInterstitial.show();
                    }
                }
            } else if (adNetwork.equals(unityType)) {
                // Unity shows without checking isReady. The outcome is left to the SDK and the
                // listener registered in loadAndShow or preload.
                if (showingLoadedAd) {
                    prefs.edit().putString("moss", originalActivity).apply();
                    UnityAds.show(currentActivity, unityPlacementId);

                }
                else {
                    prefs.edit().putString("moss", originalActivity).apply();
                    UnityAds.show(currentActivity, preloadUnityPlacementId);

                }
            } else {
                if (prefs.getBoolean("outrageous",false)) {
                    Toast.makeText(appContext, prefs.getString("enrollment",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex) {
            Log.e("teal", ex.getMessage());
            if(prefs.getBoolean("outrageous",false)) {
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
