// Stand-in for the Chartboost ad SDK's entry point, which no registry serves. It keeps the
// delegate; the rest reach no ad server and do nothing. Whoever plays the SDK calls the
// callbacks on getDelegate().
package com.chartboost.sdk;

public final class Chartboost {
    private static ChartboostDelegate mDelegate;

    public static void setDelegate(ChartboostDelegate delegate) {
        mDelegate = delegate;
    }

    public static ChartboostDelegate getDelegate() {
        return mDelegate;
    }

    public static void startWithAppId(String appId, String appSignature) {}

    /**
     * Empty here; the real call fetches an ad.
     */
    public static void cacheRewardedVideo(String location) {}

    public static void cacheInterstitial(String location) {}

    public static void showRewardedVideo(String location) {}

    public static void showInterstitial(String location) {}
}
