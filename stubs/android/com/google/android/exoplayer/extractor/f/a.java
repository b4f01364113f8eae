// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// the default EBML reader; it keeps the output it is given.
package com.google.android.exoplayer.extractor.f;

public final class a implements b {

    private c output;

    @Override
    public void a(c output) {
        this.output = output;
    }
}
