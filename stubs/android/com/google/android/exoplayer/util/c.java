// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the NAL unit start code.
package com.google.android.exoplayer.util;

public final class c {
    public static final byte[] a = {0, 0, 0, 1};
}
