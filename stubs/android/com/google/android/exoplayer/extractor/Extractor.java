// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// the extractor interface. The files' classes implement it with no methods, so it has none.
package com.google.android.exoplayer.extractor;

/**
 * Declares no methods, unlike ExoPlayer v1's Extractor, which declares init, sniff, read and seek.
 */
public interface Extractor {
}
