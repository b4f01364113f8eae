/*
 * Builds the starting state of a WebM extractor around an EbmlReader. It creates a varint reader,
 * an int-keyed sparse array of tracks, and reusable byte buffers for scratch reads, Vorbis page
 * sample counts, seek entry IDs, NAL start codes and lengths, stripped sample bytes, SubRip
 * samples and encryption data. The package-private constructor accepts any EbmlReader, and the
 * public one passes a DefaultEbmlReader. The reader is bound to an InnerEbmlReaderOutput, an inner
 * class that can reach this extractor's fields. Positions, sizes and times of the segment, cues,
 * duration and cluster are long fields that hold -1 until known.
 */
package com.google.android.exoplayer.extractor.webm;

import android.util.SparseArray;

import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.util.NalUnitUtil;
import com.google.android.exoplayer.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class WebmExtractor implements Extractor {

    /**
     * These characters spell "1", a newline, "00:00:00,000 --> 00:00:00,000" and a newline, 32
     * bytes in all.
     */
    private static final byte[] SUBRIP_PREFIX = {
            '1', '\n', '0', '0', ':', '0', '0', ':', '0', '0', ',', '0', '0', '0', ' ', '-', '-', '>',
            ' ', '0', '0', ':', '0', '0', ':', '0', '0', ',', '0', '0', '0', '\n'};
    /**
     * Twelve space bytes.
     */
    private static final byte[] SUBRIP_TIMECODE_EMPTY = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
    /**
     * Built from a most-significant and a least-significant long, in that order, by the UUID(long,
     * long) constructor.
     */
    private static final UUID WAVE_SUBFORMAT_PCM = new UUID(72057594037932032L, -9223371306706625679L);

    private final VarintReader varintReader;
    private final EbmlReader reader;

    /**
     * SparseArray maps int keys without boxing them, and the values are typed only as Object.
     */
    private final SparseArray<Object> tracks;

    private final ParsableByteArray scratch;
    private final ParsableByteArray vorbisNumPageSamples;
    private final ParsableByteArray seekEntryIdBytes;
    private final ParsableByteArray nalStartCode;
    private final ParsableByteArray nalLength;
    private final ParsableByteArray sampleStrippedBytes;

    private final ParsableByteArray subripSample;
    private final ParsableByteArray encryptionInitializationVector;
    private final ParsableByteArray encryptionSubsampleData;

    /**
     * Every long below uses -1 as its unknown marker, and the constructor sets that marker before
     * any other step.
     */
    private long segmentContentPosition;
    private long segmentContentSize;
    private long timecodeScale;
    private long durationTimecode;
    private long durationUs;
    private long cuesContentPosition;
    private long seekPositionAfterBuildingCues;
    private long clusterTimecodeUs;


    /**
     * Package-private, so code in this package can supply its own EbmlReader, and the public
     * constructor delegates here.
     */
    WebmExtractor(EbmlReader reader) {
        // All eight long fields start at -1 (unknown) before anything else runs.
        segmentContentPosition = -1L;
        segmentContentSize = -1L;
        timecodeScale = -1L;
        durationTimecode = -1L;
        durationUs = -1L;
        cuesContentPosition = -1L;
        seekPositionAfterBuildingCues = -1L;
        clusterTimecodeUs = -1L;

        this.reader = reader;
        // The output handed to the reader holds a reference to this object before the remaining
        // fields are set.
        this.reader.init(new InnerEbmlReaderOutput());

        varintReader = new VarintReader();
        tracks = new SparseArray<Object>();
        scratch = new ParsableByteArray(4);
        // putInt(-1) writes four 0xFF bytes, so vorbisNumPageSamples starts with every bit set.
        vorbisNumPageSamples = new ParsableByteArray(ByteBuffer.allocate(4).putInt(-1).array());
        seekEntryIdBytes = new ParsableByteArray(4);
        nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
        nalLength = new ParsableByteArray(4);
        // The no-argument constructor starts this buffer empty, as it does for subripSample and
        // encryptionSubsampleData, unlike the fixed-size buffers above.
        sampleStrippedBytes = new ParsableByteArray();

        subripSample = new ParsableByteArray();
        // Room for an eight-byte initialization vector.
        encryptionInitializationVector = new ParsableByteArray(8);
        encryptionSubsampleData = new ParsableByteArray();
    }

    public WebmExtractor() {
        this(new DefaultEbmlReader());
    }

    /**
     * Non-static, so every instance holds a reference to the WebmExtractor that created it, even
     * while that constructor is still running.
     */
    private final class InnerEbmlReaderOutput implements EbmlReaderOutput {
    }
}
