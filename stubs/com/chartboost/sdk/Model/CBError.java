// Stand-in for the Chartboost ad SDK's error model, which no registry serves.
package com.chartboost.sdk.Model;

public final class CBError {
    /**
     * The real enum has more values.
     */
    public enum CBImpressionError { INTERNAL, NO_AD_FOUND }
}
