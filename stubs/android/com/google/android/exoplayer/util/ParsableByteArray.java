// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// a byte array to parse: empty, of a given size, or wrapping given bytes. The files only create
// them and parse nothing, so it keeps no bytes.
package com.google.android.exoplayer.util;

public final class ParsableByteArray {

    public ParsableByteArray() {
    }

    public ParsableByteArray(int size) {
    }

    public ParsableByteArray(byte[] data) {
    }
}
