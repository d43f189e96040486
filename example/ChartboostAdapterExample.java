// Plays the two hosts around ChartboostAdapter: the mediation SDK, which calls the adapter with
// listeners that print each call, and the Chartboost SDK, which answers through its delegate.
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.ironsource.adapters.chartboost.ChartboostAdapter;
import com.ironsource.mediationsdk.AdapterListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ChartboostAdapterExample {
    /**
     * Dynamic proxy implementing every AdapterListener method: each call prints the unit, the
     * method name and any arguments, so a reward of 10 prints "RewardedVideo onAdRewarded[10]".
     * Returning null suits listener methods that return void.
     */
    private static AdapterListener printer(String adUnit) {
        return (AdapterListener) Proxy.newProxyInstance(AdapterListener.class.getClassLoader(),
                new Class<?>[] {AdapterListener.class}, (proxy, method, args) -> {
                    System.out.println(adUnit + " " + method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }

    public static void main(String[] args) {
        // The first program argument names the location used for both units, "Default" when there
        // is none.
        String location = args.length > 0 ? args[0] : "Default";
        ChartboostAdapter adapter = new ChartboostAdapter();
        adapter.initRewardedVideo("appId", "appSignature", printer("RewardedVideo"));
        adapter.initInterstitial("appId", "appSignature", printer("Interstitial"));
        adapter.loadRewardedVideo(location);
        adapter.loadInterstitial(location);

        // Only the init calls above set this delegate, through startSdk, so they must run first.
        ChartboostDelegate sdk = Chartboost.getDelegate();
        sdk.didInitialize();
        sdk.didCacheRewardedVideo(location);
        // The display events that follow are played by hand.
        adapter.showRewardedVideo(location);
        sdk.didDisplayRewardedVideo(location);
        sdk.didCompleteRewardedVideo(location, 10);
        sdk.didDismissRewardedVideo(location);
        // Prints "Interstitial onAdLoadFailed[NO_AD_FOUND]".
        sdk.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
        // No interstitial was loaded under this location, so, like the test's unloaded "nobody"
        // location, no listener line is expected.
        sdk.didCacheInterstitial("Unloaded");
    }
}
