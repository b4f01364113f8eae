// Stand-in for ExoPlayer v1 (com.google.android.exoplayer, not served here), under the short name the three first-commit extractor files use:
// a(String) turns a four-character code such as "Xing" into its int (first character highest).
package com.google.android.exoplayer.util;

public final class g {

    public static int a(String fourCc) {
        int code = 0;
        for (int i = 0; i < 4; i++) {
            code = (code << 8) | fourCc.charAt(i);
        }
        return code;
    }
}
