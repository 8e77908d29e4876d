/*
 * Stand-in for the ad service's configuration: only the ad unit the screens name.
 */
package com.ixlerel.dev1046765.app1213053;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdUnits {
        CONTENT
    }
}
