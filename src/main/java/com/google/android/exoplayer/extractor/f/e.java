package com.google.android.exoplayer.extractor.f;

import android.util.SparseArray;

import com.google.android.exoplayer.extractor.a_2;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class e implements a_2 {

    /**
     * These characters spell "1", a newline, "00:00:00,000 --> 00:00:00,000" and a newline, 32
     * bytes in all.
     */
    private static final byte[] a = {
            '1', '\n', '0', '0', ':', '0', '0', ':', '0', '0', ',', '0', '0', '0', ' ', '-', '-', '>',
            ' ', '0', '0', ':', '0', '0', ':', '0', '0', ',', '0', '0', '0', '\n'};
    /**
     * Twelve space bytes.
     */
    private static final byte[] b = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
    private static final UUID c_3 = new UUID(72057594037932032L, -9223371306706625679L);

    private final d e;
    private final b d;

    private final SparseArray<Object> f;

    private final com.google.android.exoplayer.util.e i;
    private final com.google.android.exoplayer.util.e j;
    private final com.google.android.exoplayer.util.e k;
    private final com.google.android.exoplayer.util.e g;
    private final com.google.android.exoplayer.util.e h;
    private final com.google.android.exoplayer.util.e l;

    private final com.google.android.exoplayer.util.e m;
    private final com.google.android.exoplayer.util.e n;
    private final com.google.android.exoplayer.util.e o;

    private long p;
    private long q;
    private long r;
    private long s;
    private long t;
    private long u;
    private long v;
    private long w;


    e(b output) {
        // All eight long fields start at -1 before anything else runs.
        p = -1L;
        q = -1L;
        r = -1L;
        s = -1L;
        t = -1L;
        u = -1L;
        v = -1L;
        w = -1L;

        this.d = output;
        // Here d is the field just assigned (type b), not class d, because a variable takes
        // precedence over a type of the same name. This call must follow the assignment of d. The
        // inner a it receives holds a reference to this object before the remaining fields are
        // set.
        d.a(new a());

        e = new d();
        f = new SparseArray<Object>();
        i = new com.google.android.exoplayer.util.e(4);
        // putInt(-1) writes four 0xFF bytes, so j starts with every bit set.
        j = new com.google.android.exoplayer.util.e(ByteBuffer.allocate(4).putInt(-1).array());
        k = new com.google.android.exoplayer.util.e(4);
        g = new com.google.android.exoplayer.util.e(com.google.android.exoplayer.util.c.a);
        h = new com.google.android.exoplayer.util.e(4);
        l = new com.google.android.exoplayer.util.e();

        m = new com.google.android.exoplayer.util.e();
        n = new com.google.android.exoplayer.util.e(8);
        o = new com.google.android.exoplayer.util.e();
    }

    public e() {
        // The name is fully qualified because inside this class the simple name a means the inner
        // class a.
        this(new com.google.android.exoplayer.extractor.f.a());
    }

    private final class a implements c {
    }
}
