// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// the sideloaded track handed to the fragmented-MP4 extractor.
package com.google.android.exoplayer.extractor.mp4;

/**
 * Empty here, unlike ExoPlayer v1's Track, which holds the track's id, type, timescale, duration
 * and format.
 */
public class Track {
}
