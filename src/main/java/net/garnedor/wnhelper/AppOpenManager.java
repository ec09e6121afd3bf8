package net.garnedor.wnhelper;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

public class AppOpenManager {

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    private static AppOpenManager _AppOpenManagerStatic;
    /**
     * Static, so the showing state is shared by every instance; it is set when the ad appears and
     * cleared only on dismissal.
     */
    private static boolean isShowingAd = false;

    public static void Init(Application application) {
        // Only the first call creates the shared instance; later calls keep the first Application.
        if (AppOpenManager._AppOpenManagerStatic == null) {
            AppOpenManager._AppOpenManagerStatic = new AppOpenManager(application);
        }
    }

    public static void Show(Activity currentActivity) {
        // Before Init this does nothing, and no ad is shown or requested.
        if (AppOpenManager._AppOpenManagerStatic != null) {
            // The activity is stored before posting, so the UI-thread task shows the ad over this
            // activity.
            AppOpenManager._AppOpenManagerStatic.currentActivity = currentActivity;
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppOpenManager._AppOpenManagerStatic.showAdIfAvailable();
                }
            });
        }
    }

    public static void Fetch(Activity currentActivity) {
        if (AppOpenManager._AppOpenManagerStatic != null) {
            AppOpenManager._AppOpenManagerStatic.currentActivity = currentActivity;
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppOpenManager._AppOpenManagerStatic.fetchAd();
                }
            });
        }
    }

    public static boolean isAdAvailableStatic(Activity currentActivity) {
        return _AppOpenManagerStatic != null && _AppOpenManagerStatic.isAdAvailable();
    }

    private static final String LOG_TAG = "AppOpenManager";

    /**
     * ID for AppOpenAd
     */
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private final Application myApplication;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show
     * an expired ad.
     */
    private long loadTime = 0;

    /**
     * Constructor.
     *
     * @param myApplication: the inherited application
     */
    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
    }

    /**
     * Request an ad.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Stores the load moment in epoch milliseconds for the age check above.
                        loadTime = (new Date()).getTime();
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(LOG_TAG, loadAdError.toString());
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                this.myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With numHours 4 the limit is 4 * 3600000 = 14400000 ms, so an ad loaded 14400000 ms ago
        // or earlier is treated as expired.
        return dateDifference < (numMilliSecondsPerHour * numHours);
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An ad counts as available only while it is held and was loaded under four hours ago, so
        // a stale one is never shown.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Sends to the Unity object "ApplicationManager" with an empty
                            // payload.
                            UnityPlayer.UnitySendMessage("ApplicationManager", "OnAppOpenAdDismissedFullScreenContent", "");
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            // Starts loading the next ad right after dismissal so a later Show has
                            // one ready.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            UnityPlayer.UnitySendMessage("ApplicationManager", "OnAppOpenAdFailedToShowFullScreenContent", "");
                            appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            UnityPlayer.UnitySendMessage("ApplicationManager", "OnAppOpenAdShowedFullScreenContent", "");
                            isShowingAd = true;
                        }
                    };
            Log.d(LOG_TAG, "appOpenAd.show()");
            appOpenAd.show(currentActivity, fullScreenContentCallback);
        } else {
            // Unity hears about the failure here as well, and a load is started so a later call
            // can succeed.
            UnityPlayer.UnitySendMessage("ApplicationManager", "OnAppOpenAdFailedToShowFullScreenContent", "");
            Log.d(LOG_TAG, "Can not show ad.");
            // If an ad is already showing and still fresh, fetchAd returns without loading.
            fetchAd();
        }
    }

}
