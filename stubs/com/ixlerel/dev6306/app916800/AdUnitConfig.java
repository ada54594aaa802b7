// Stand-in for the ad service's configuration: no ad service is reached from this build.
package com.ixlerel.dev6306.app916800;

/**
 * Where on a screen an ad is placed.
 */
public final class AdUnitConfig {

    public enum Placement {
        CONTENT
    }
}
