// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), with the members the three extractors in src/main use:
// getIntegerCodeForString turns a four-character code such as "Xing" into its int (first character highest).
package com.google.android.exoplayer.util;

public final class Util {

    public static int getIntegerCodeForString(String fourCc) {
        int code = 0;
        // Always reads exactly four characters, whereas ExoPlayer's version also accepts shorter
        // codes.
        for (int i = 0; i < 4; i++) {
            code = (code << 8) | fourCc.charAt(i);
        }
        return code;
    }
}
