package com.google.android.exoplayer.extractor.a;

import com.google.android.exoplayer.extractor.a_2;
import com.google.android.exoplayer.util.b;
import com.google.android.exoplayer.util.e;
import com.google.android.exoplayer.util.g;

public final class a implements a_2 {
    private static final int a = g.a("Xing");
    private static final int b = g.a("Info");
    private static final int c = g.a("VBRI");

    private final e e;
    private final b f;
    private final long d;

    private long g_3;

    public a() {
        // With no length given, -1 is stored as the input length.
        this(-1);
    }

    public a(long inputLength) {
        this.d = inputLength;
        e = new e(4);
        f = new b();
        // g_3 also starts at -1.
        g_3 = -1L;
    }
}
