/*
 * Sets up a fragmented MP4 extractor. It allocates fixed-size buffers for atom headers, NAL start
 * codes and lengths, and one encryption signal byte, plus a sixteen-byte extended-type scratch
 * array. It also creates a stack for container atoms and an int-keyed sparse array of track
 * bundles. The constructors chain down to the three-argument one, which folds the presence of a
 * sideloaded track into flags and then puts the parser into its first state. That state is
 * parserState 0 with atomHeaderBytesRead 0, and only enterReadingAtomHeaderState sets it.
 */
package com.google.android.exoplayer.extractor.mp4;

import android.util.SparseArray;

import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.util.NalUnitUtil;
import com.google.android.exoplayer.util.ParsableByteArray;
import com.google.android.exoplayer.util.Util;

import java.util.Stack;

public class FragmentedMp4Extractor implements Extractor {
    /**
     * A four-character group type packed into one int by Util.getIntegerCodeForString.
     */
    private static final int SAMPLE_GROUP_TYPE_seig = Util.getIntegerCodeForString("seig");
    /**
     * Sixteen-byte constant, the same length as the buffer extendedTypeScratch.
     */
    private static final byte[] PIFF_SAMPLE_ENCRYPTION_BOX_EXTENDED_TYPE = {-94, 57, 79, 82, 90, -101, 79, 20, -94, 68, 108, 66, 124, 100,
            -115, -12};

    /**
     * Null unless the three-argument constructor was given a track, and flags carries 4 whenever
     * it is not null.
     */
    private final Track sideloadedTrack;
    private final SparseArray<Object> trackBundles;
    private final Stack<Object> containerAtoms;

    private final ParsableByteArray atomHeader;
    private final ParsableByteArray nalStartCode;
    private final ParsableByteArray nalLength;
    private final ParsableByteArray encryptionSignalByte;

    private final byte[] extendedTypeScratch;

    private final int flags;
    private int parserState;
    private int atomHeaderBytesRead;

    public FragmentedMp4Extractor() {
        this(0);
    }

    public FragmentedMp4Extractor(int flags) {
        this(flags, null);
    }

    public FragmentedMp4Extractor(int flags, Track sideloadedTrack) {
        this.sideloadedTrack = sideloadedTrack;
        // The value 4 is ORed into the flags whenever a sideloaded track is given. For example,
        // flags 1 with a track gives 5, and flags 4 without one stays 4.
        this.flags = flags | (sideloadedTrack != null ? 4 : 0);
        atomHeader = new ParsableByteArray(16);
        nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);
        nalLength = new ParsableByteArray(4);
        encryptionSignalByte = new ParsableByteArray(1);
        extendedTypeScratch = new byte[16];
        containerAtoms = new Stack<Object>();
        trackBundles = new SparseArray<Object>();
        // Resets parserState and atomHeaderBytesRead to 0.
        enterReadingAtomHeaderState();
    }

    /**
     * Sets both counters in one place, so the state code and the byte count of a header read can
     * never start out of step.
     */
    private void enterReadingAtomHeaderState() {
        parserState = 0;
        atomHeaderBytesRead = 0;
    }

}
