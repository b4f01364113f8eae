// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// the EBML reader's output. The WebM extractor's inner class implements it with no methods, so it
// has none.
package com.google.android.exoplayer.extractor.webm;

public interface EbmlReaderOutput {
}
