// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the EBML reader's output. The WebM extractor's inner class implements it with no methods, so it
// has none.
package com.google.android.exoplayer.extractor.f;

public interface c {
}
