// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the EBML reader, given its output with a(c).
package com.google.android.exoplayer.extractor.f;

public interface b {
    void a(c output);
}
