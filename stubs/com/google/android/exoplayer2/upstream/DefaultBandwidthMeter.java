// Plain stand-in for ExoPlayer's bandwidth meter, written for this project.
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing, unlike ExoPlayer's.
 */
public class DefaultBandwidthMeter {
}
