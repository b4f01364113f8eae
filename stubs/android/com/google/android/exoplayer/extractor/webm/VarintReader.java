// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// the variable-length integer reader.
package com.google.android.exoplayer.extractor.webm;

public final class VarintReader {
}
