// Stand-in for the mediation SDK's side of an ad unit, which the SDK hands to the adapter.
package com.ironsource.mediationsdk;

public interface AdapterListener {
    void onInitSuccess();
    void onAdLoaded();
    void onAdLoadFailed(String error);
    void onAdStarted();
    void onAdOpened();
    void onAdClicked();
    void onAdRewarded(int reward);
    void onAdClosed();
}
