// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// the EBML reader, given its output with init.
package com.google.android.exoplayer.extractor.webm;

public interface EbmlReader {
    void init(EbmlReaderOutput output);
}
