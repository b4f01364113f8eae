/*
 * Holds the starting state of an MP3 extractor: three four-character tags packed as ints, a
 * four-byte scratch buffer, a reusable MPEG audio header and an optional forced first-sample
 * timestamp. Both constructors end in the one that takes the timestamp, which allocates the
 * buffers once so later reads can reuse them.
 */
package com.google.android.exoplayer.extractor.mp3;

import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.util.MpegAudioHeader;
import com.google.android.exoplayer.util.ParsableByteArray;
import com.google.android.exoplayer.util.Util;

public final class Mp3Extractor implements Extractor {
    /**
     * Util.getIntegerCodeForString packs each four-character tag into one int, one character per
     * byte.
     */
    private static final int XING_HEADER = Util.getIntegerCodeForString("Xing");
    private static final int INFO_HEADER = Util.getIntegerCodeForString("Info");
    private static final int VBRI_HEADER = Util.getIntegerCodeForString("VBRI");

    private final ParsableByteArray scratch;
    private final MpegAudioHeader synchronizedHeader;
    private final long forcedFirstSampleTimestampUs;

    private long basisTimeUs;

    public Mp3Extractor() {
        // -1: no first-sample timestamp is forced.
        this(-1);
    }

    public Mp3Extractor(long forcedFirstSampleTimestampUs) {
        this.forcedFirstSampleTimestampUs = forcedFirstSampleTimestampUs;
        // Four bytes, the same width as one of the packed tags above.
        scratch = new ParsableByteArray(4);
        synchronizedHeader = new MpegAudioHeader();
        // The basis time is not known yet.
        basisTimeUs = -1L;
    }
}
