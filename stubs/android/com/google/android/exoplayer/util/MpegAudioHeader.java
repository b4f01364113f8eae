// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// the MPEG audio frame header.
package com.google.android.exoplayer.util;

public final class MpegAudioHeader {
}
