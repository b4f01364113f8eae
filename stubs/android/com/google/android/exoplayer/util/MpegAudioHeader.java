// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three first-commit extractor files use:
// the MPEG audio frame header.
package com.google.android.exoplayer.util;

public final class MpegAudioHeader {
}
