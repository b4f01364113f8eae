// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the variable-length integer reader.
package com.google.android.exoplayer.extractor.f;

public final class d {
}
