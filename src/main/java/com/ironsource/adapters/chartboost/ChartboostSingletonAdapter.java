/*
 * Receives the ad network's delegate callbacks on one shared object and forwards each to the
 * adapter registered for the callback's location string. Rewarded-video and interstitial events
 * are looked up in separate maps, and the initialization callback goes to a single stored
 * reference. Adapters must register through the add methods before the matching callbacks arrive.
 * A callback for an unregistered location, or whose adapter has been garbage-collected, does
 * nothing. References are weak, so this singleton never keeps an adapter alive.
 */
package com.ironsource.adapters.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ironsource.mediationsdk.logger.IronLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton Adapter that handles all callbacks and route them to the right Adapter according to the location.
 */
final class ChartboostSingletonAdapter extends ChartboostDelegate {

    /////// Singleton Instance
    private static ChartboostSingletonAdapter mInstance = null;

    /////// Adapters
    // RV / IS location to Chartboost Adapter
    private ConcurrentHashMap<String, WeakReference<ChartboostAdapter>> mRVDelegates;
    /**
     * Kept apart from the rewarded map so the same location string, for example "Default", can
     * route interstitial events to one adapter and rewarded events to another.
     */
    private ConcurrentHashMap<String, WeakReference<ChartboostAdapter>> mISDelegates;
    /**
     * Only one initializer is held; it stays null until addFirstInitator runs, which didInitialize
     * checks before use.
     */
    private WeakReference<ChartboostAdapter> mInitAdapter;
    ////

    /////// Constructors
    private ChartboostSingletonAdapter() {
        IronLog.INTERNAL.verbose("ctor");
        // ConcurrentHashMap lets registration and SDK callbacks on different threads touch the
        // maps without extra locking, but it rejects null keys and values, so a null location
        // throws NullPointerException on put or get.
        mRVDelegates = new ConcurrentHashMap<String, WeakReference<ChartboostAdapter>>();
        mISDelegates = new ConcurrentHashMap<String, WeakReference<ChartboostAdapter>>();
    }

    /**
     * Lazily creates the instance; synchronized so that concurrent callers share the same one.
     */
    static synchronized ChartboostSingletonAdapter getInstance() {
        if (mInstance == null) {
            mInstance = new ChartboostSingletonAdapter();
        }
        return mInstance;
    }
    ////
  
  
    /////// Registration functions
    void addRewardedVideoListener(String location, WeakReference<ChartboostAdapter> adapter) {
        // put replaces any earlier entry for the location, so the most recent adapter registered
        // for a location receives its callbacks.
        mRVDelegates.put(location, adapter);
    }
  
    void addInterstitialListener(String location, WeakReference<ChartboostAdapter> adapter) {
        mISDelegates.put(location, adapter);
    }
  
    /**
     * Each call overwrites the previous initializer rather than adding to a list, so only the last
     * caller hears didInitialize.
     */
    void addFirstInitator(WeakReference<ChartboostAdapter> initAdapter) {
        mInitAdapter = initAdapter;
    }
    ////
  
  
  
    /////// Callbacks
  
  
    /////Rewarded
    @Override
    public void didDisplayRewardedVideo(String location) {
        // Every forwarding callback follows the same two-step guard: the map entry is null when
        // the location was never registered, and the referent is null once the adapter has been
        // collected; either case drops the event.
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            // The referent is read once into a local so it cannot be cleared between the null
            // check and the call.
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didDisplayRewardedVideo(location);
          }
        }
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didCacheRewardedVideo(location);
            }
        }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                // The SDK's error object is passed through unchanged, so the adapter decides how
                // to map it.
                cb.didFailToLoadRewardedVideo(location, error);
            }
        }
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didDismissRewardedVideo(location);
            }
        }
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didCloseRewardedVideo(location);
            }
        }
    }

    @Override
    public void didClickRewardedVideo(String location) {
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didClickRewardedVideo(location);
            }
        }
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                // The reward amount is forwarded as received, with no checking or scaling here.
                cb.didCompleteRewardedVideo(location, reward);
            }
        }
    }

    @Override
    public void willDisplayVideo(String location) {
        // This video-display event is looked up only in the rewarded map, so an adapter registered
        // solely for interstitials at this location does not receive it.
        WeakReference<ChartboostAdapter> adapter = mRVDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.willDisplayVideo(location);
            }
        }
    }
  
  
    /////Interstitial
    @Override
    public void didCacheInterstitial(String location) {
        // Interstitial callbacks repeat the rewarded guard pattern but read from the interstitial
        // map.
        WeakReference<ChartboostAdapter> adapter = mISDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
          if (cb != null) {
              cb.didCacheInterstitial(location);
          }
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        WeakReference<ChartboostAdapter> adapter = mISDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
          if (cb != null) {
              // Forwarded with the original location so the adapter can tell which placement
              // failed.
              cb.didFailToLoadInterstitial(location, error);
          }
        }
    }

    @Override
    public void didDismissInterstitial(String location) {
        WeakReference<ChartboostAdapter> adapter = mISDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didDismissInterstitial(location);
            }
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
        WeakReference<ChartboostAdapter> adapter = mISDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didCloseInterstitial(location);
            }
        }
    }

    @Override
    public void didClickInterstitial(String location) {
        WeakReference<ChartboostAdapter> adapter = mISDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didClickInterstitial(location);
            }
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        WeakReference<ChartboostAdapter> adapter = mISDelegates.get(location);
        if (adapter != null) {
            ChartboostAdapter cb = adapter.get();
            if (cb != null) {
                cb.didDisplayInterstitial(location);
            }
        }
    }
  
  
  
    /////Initialization
    /**
     * Forwards the initialization callback to the adapter that started the initialization.
     */
    @Override
    public void didInitialize() {
        // A didInitialize that arrives before any adapter has registered as initializer is lost,
        // not queued for later delivery.
        if (mInitAdapter != null) {
            // Resolved once into a local so a concurrent collection cannot clear it between the
            // check and the call.
            ChartboostAdapter cb = mInitAdapter.get();
            if (cb != null) {
                cb.didInitialize();
            }
        }
    }
  
  
}
