// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the default EBML reader. It reads nothing, so the output it is given is not kept.
package com.google.android.exoplayer.extractor.f;

public final class a implements b {

    @Override
    public void a(c output) {
    }
}
