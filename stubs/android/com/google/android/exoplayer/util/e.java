// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// a byte array to parse: empty, of a given size, or wrapping given bytes. The files only create
// them and parse nothing, so it keeps no bytes.
package com.google.android.exoplayer.util;

public final class e {

    public e() {
    }

    public e(int size) {
    }

    public e(byte[] data) {
    }
}
