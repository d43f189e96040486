/*
 * Checks how ChartboostAdapter instances share Chartboost's one delegate. Each test inits and
 * loads adapters, plays the SDK by calling callbacks on Chartboost.getDelegate(), then compares
 * the calls each adapter's recorder captured. The tests cover which adapter gets didInitialize,
 * routing of rewarded and interstitial callbacks by location and by unit, and skipping a
 * registration whose reference was cleared. Each test uses its own location names.
 */
package com.ironsource.adapters.chartboost;

import static org.junit.Assert.assertEquals;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.ironsource.mediationsdk.AdapterListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChartboostAdapterTest {

    /**
     * Records each call as its name plus bracketed arguments, so onAdRewarded(5) becomes
     * "onAdRewarded[5]" and onAdLoaded() stays "onAdLoaded".
     */
    private static AdapterListener recorder(final List<String> calls) {
        return (AdapterListener) Proxy.newProxyInstance(AdapterListener.class.getClassLoader(),
                new Class<?>[] {AdapterListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }

    @Test
    public void initializationReachesOnlyTheLastInitiator() {
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        ChartboostAdapter a = new ChartboostAdapter(), b = new ChartboostAdapter();
        a.initRewardedVideo("app", "sig", recorder(first));
        a.initInterstitial("app", "sig", recorder(first));
        // b registers last, after a registered twice.
        b.initInterstitial("app", "sig", recorder(second));

        Chartboost.getDelegate().didInitialize();

        // a gets nothing although both of its units were initialized.
        assertEquals(Arrays.asList(), first);
        assertEquals(Arrays.asList("onInitSuccess"), second);
    }

    @Test
    public void rewardedVideoCallbacksReachTheAdapterOfTheirLocation() {
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        ChartboostAdapter a = new ChartboostAdapter(), b = new ChartboostAdapter();
        a.initRewardedVideo("app", "sig", recorder(first));
        b.initRewardedVideo("app", "sig", recorder(second));
        a.loadRewardedVideo("rv-a");
        b.loadRewardedVideo("rv-b");
        ChartboostDelegate sdk = Chartboost.getDelegate();

        sdk.didCacheRewardedVideo("rv-a");
        sdk.didFailToLoadRewardedVideo("rv-a", CBImpressionError.INTERNAL);
        sdk.willDisplayVideo("rv-a");
        sdk.didDisplayRewardedVideo("rv-a");
        sdk.didClickRewardedVideo("rv-a");
        sdk.didCompleteRewardedVideo("rv-a", 5);
        sdk.didDismissRewardedVideo("rv-a");
        // The close adds nothing, so the expected list holds a single onAdClosed, from the
        // dismiss.
        sdk.didCloseRewardedVideo("rv-a");
        // A location nobody loaded reaches no recorder and throws nothing.
        sdk.didCacheRewardedVideo("nobody");
        assertEquals(Arrays.asList("onAdLoaded", "onAdLoadFailed[INTERNAL]", "onAdStarted", "onAdOpened",
                "onAdClicked", "onAdRewarded[5]", "onAdClosed"), first);
        assertEquals(Arrays.asList(), second);

        first.clear();
        // b loading rv-a again takes the location over from a.
        b.loadRewardedVideo("rv-a");
        sdk.didCacheRewardedVideo("rv-a");
        assertEquals(Arrays.asList(), first);
        assertEquals(Arrays.asList("onAdLoaded"), second);
    }

    @Test
    public void interstitialCallbacksUseTheirOwnMap() {
        List<String> rewarded = new ArrayList<>(), interstitial = new ArrayList<>();
        ChartboostAdapter a = new ChartboostAdapter(), b = new ChartboostAdapter();
        a.initRewardedVideo("app", "sig", recorder(rewarded));
        b.initInterstitial("app", "sig", recorder(interstitial));
        a.loadRewardedVideo("shared");
        b.loadInterstitial("shared");
        ChartboostDelegate sdk = Chartboost.getDelegate();

        sdk.didCacheInterstitial("shared");
        sdk.didFailToLoadInterstitial("shared", CBImpressionError.NO_AD_FOUND);
        sdk.didDisplayInterstitial("shared");
        sdk.didClickInterstitial("shared");
        sdk.didDismissInterstitial("shared");
        sdk.didCloseInterstitial("shared");
        // These two go through the rewarded registry to a, even though b loaded "shared" as an
        // interstitial.
        sdk.willDisplayVideo("shared");
        sdk.didCacheRewardedVideo("shared");

        assertEquals(Arrays.asList("onAdLoaded", "onAdLoadFailed[NO_AD_FOUND]", "onAdOpened", "onAdClicked",
                "onAdClosed"), interstitial);
        assertEquals(Arrays.asList("onAdStarted", "onAdLoaded"), rewarded);
    }

    @Test
    public void clearedAdapterIsSkipped() {
        // This init makes the singleton the delegate that the last line calls.
        new ChartboostAdapter().initRewardedVideo("app", "sig", recorder(new ArrayList<String>()));
        // Cleared by hand to stand for a collected adapter without depending on garbage
        // collection.
        WeakReference<ChartboostAdapter> gone = new WeakReference<>(new ChartboostAdapter());
        gone.clear();
        ChartboostSingletonAdapter.getInstance().addRewardedVideoListener("gone", gone);

        // There is no assertion: the test passes as long as this call throws nothing.
        Chartboost.getDelegate().didCacheRewardedVideo("gone");
    }
}
