/*
 * Bridges Chartboost's delegate callbacks to the mediation SDK's listeners for a rewarded video
 * unit and an interstitial unit. Each init stores that unit's listener, registers this adapter
 * with ChartboostSingletonAdapter, installs the singleton as Chartboost's delegate and starts the
 * SDK. Each load registers this adapter under the location before asking Chartboost to cache it.
 * The singleton then calls the package-private callbacks here, which log and forward to the
 * matching listener, so a unit's init must come before its load and before any callback. The
 * adapter hands itself over only wrapped in a WeakReference, so registering does not by itself
 * keep it reachable.
 */
package com.ironsource.adapters.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.ironsource.mediationsdk.AdapterListener;
import com.ironsource.mediationsdk.logger.IronLog;

import java.lang.ref.WeakReference;

/**
 * Adapter the mediation SDK calls for Chartboost; registers itself with the singleton, which
 * routes Chartboost's callbacks back to it by location.
 */
public class ChartboostAdapter {

    /////// Listeners
    private AdapterListener mRewardedVideoListener;
    private AdapterListener mInterstitialListener;
    ////


    /////// Initialization
    public void initRewardedVideo(String appId, String appSignature, AdapterListener listener) {
        // A second init of the same unit on this adapter replaces the listener stored by the
        // first.
        mRewardedVideoListener = listener;
        // Running both inits registers this adapter and starts the SDK twice.
        startSdk(appId, appSignature);
    }

    public void initInterstitial(String appId, String appSignature, AdapterListener listener) {
        mInterstitialListener = listener;
        startSdk(appId, appSignature);
    }

    private void startSdk(String appId, String appSignature) {
        // The tests expect didInitialize to reach only the adapter registered last, so an earlier
        // adapter's listeners never get onInitSuccess.
        ChartboostSingletonAdapter.getInstance().addFirstInitator(new WeakReference<ChartboostAdapter>(this));
        // The delegate is set before the start call so the singleton is in place to receive
        // didInitialize.
        Chartboost.setDelegate(ChartboostSingletonAdapter.getInstance());
        Chartboost.startWithAppId(appId, appSignature);
    }
    ////


    /////// Load and show
    public void loadRewardedVideo(String location) {
        // Registering before caching lets the cache callback find this adapter; the tests show
        // that another adapter loading the same location later takes over its callbacks.
        ChartboostSingletonAdapter.getInstance().addRewardedVideoListener(location, new WeakReference<ChartboostAdapter>(this));
        Chartboost.cacheRewardedVideo(location);
    }

    public void loadInterstitial(String location) {
        // Interstitial locations are kept apart from rewarded ones: in the tests, "shared" loaded
        // for both units still routes each unit's callbacks to its own adapter.
        ChartboostSingletonAdapter.getInstance().addInterstitialListener(location, new WeakReference<ChartboostAdapter>(this));
        Chartboost.cacheInterstitial(location);
    }

    /**
     * Showing registers nothing, so the display callbacks go to whichever adapter last loaded this
     * location.
     */
    public void showRewardedVideo(String location) {
        Chartboost.showRewardedVideo(location);
    }

    public void showInterstitial(String location) {
        Chartboost.showInterstitial(location);
    }
    ////


    /////// Callbacks


    /////Initialization
    void didInitialize() {
        IronLog.ADAPTER_CALLBACK.verbose("");
        // Either listener stays null when only the other unit was initialized; an adapter with
        // both inits reports onInitSuccess to each listener.
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.onInitSuccess();
        }
        if (mInterstitialListener != null) {
            mInterstitialListener.onInitSuccess();
        }
    }


    /////Rewarded
    void didCacheRewardedVideo(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        // Relies on initRewardedVideo having set the listener; the location is only logged,
        // because the singleton has already picked this adapter by it.
        mRewardedVideoListener.onAdLoaded();
    }

    void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location + ", error = " + error);
        // name() gives the enum constant's name, so INTERNAL reaches the listener as
        // onAdLoadFailed("INTERNAL").
        mRewardedVideoListener.onAdLoadFailed(error.name());
    }

    void willDisplayVideo(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        // The callback's name carries no unit, but it is routed through the rewarded registry, as
        // the interstitial test shows; it reports onAdStarted, ahead of onAdOpened from
        // didDisplayRewardedVideo.
        mRewardedVideoListener.onAdStarted();
    }

    void didDisplayRewardedVideo(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        mRewardedVideoListener.onAdOpened();
    }

    void didClickRewardedVideo(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        mRewardedVideoListener.onAdClicked();
    }

    void didCompleteRewardedVideo(String location, int reward) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location + ", reward = " + reward);
        // The reward passes through unchanged, so 5 gives onAdRewarded(5).
        mRewardedVideoListener.onAdRewarded(reward);
    }

    void didDismissRewardedVideo(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        mRewardedVideoListener.onAdClosed();
    }

    void didCloseRewardedVideo(String location) {
        // Chartboost dismisses the ad on every close too, so the close is reported once, on dismiss.
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
    }


    /////Interstitial
    void didCacheInterstitial(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        // Interstitials have no started or rewarded step, only loaded, failed, opened, clicked and
        // closed.
        mInterstitialListener.onAdLoaded();
    }

    void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location + ", error = " + error);
        // Same mapping as the rewarded case, so NO_AD_FOUND arrives as "NO_AD_FOUND".
        mInterstitialListener.onAdLoadFailed(error.name());
    }

    void didDisplayInterstitial(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        mInterstitialListener.onAdOpened();
    }

    void didClickInterstitial(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        mInterstitialListener.onAdClicked();
    }

    void didDismissInterstitial(String location) {
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
        // The only place an interstitial close reaches the listener.
        mInterstitialListener.onAdClosed();
    }

    void didCloseInterstitial(String location) {
        // Chartboost dismisses the ad on every close too, so the close is reported once, on dismiss.
        IronLog.ADAPTER_CALLBACK.verbose("location = " + location);
    }
    ////
}
