// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three first-commit extractor files use:
// the variable-length integer reader.
package com.google.android.exoplayer.extractor.webm;

public final class VarintReader {
}
