// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// a byte array to parse: empty, of a given size, or wrapping given bytes.
package com.google.android.exoplayer.util;

public final class e {

    public byte[] a;

    public e() {
        a = new byte[0];
    }

    public e(int size) {
        a = new byte[size];
    }

    public e(byte[] data) {
        a = data;
    }
}
