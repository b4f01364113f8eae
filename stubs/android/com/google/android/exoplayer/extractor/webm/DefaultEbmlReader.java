// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// the default EBML reader. It reads nothing, so the output it is given is not kept.
package com.google.android.exoplayer.extractor.webm;

public final class DefaultEbmlReader implements EbmlReader {

    @Override
    public void init(EbmlReaderOutput output) {
    }
}
