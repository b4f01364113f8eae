// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the MPEG audio frame header.
package com.google.android.exoplayer.util;

public final class b {
}
