// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the sideloaded track handed to the fragmented-MP4 extractor.
package com.google.android.exoplayer.extractor.b;

public class c {
}
