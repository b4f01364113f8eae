package com.google.android.exoplayer.extractor.b;

import android.util.SparseArray;

import com.google.android.exoplayer.extractor.a_2;
import com.google.android.exoplayer.util.e;
import com.google.android.exoplayer.util.g;

import java.util.Stack;

public class a implements a_2 {
    private static final int a = g.a("seig");
    /**
     * Sixteen-byte constant, the same length as the buffer j.
     */
    private static final byte[] b = {-94, 57, 79, 82, 90, -101, 79, 20, -94, 68, 108, 66, 124, 100,
            -115, -12};

    private final c d;
    private final SparseArray<Object> e;
    private final Stack<Object> k;

    private final e i;
    private final e f;
    private final e g_3;
    private final e h;

    private final byte[] j;

    private final int c_3;
    private int l;
    private int m;

    public a() {
        this(0);
    }

    public a(int flags) {
        this(flags, null);
    }

    public a(int flags, c trackEncryption) {
        this.d = trackEncryption;
        // The value 4 is ORed into the flags whenever trackEncryption is non-null. For example,
        // flags 1 with a c gives 5, and flags 4 without one stays 4.
        this.c_3 = flags | (trackEncryption != null ? 4 : 0);
        i = new e(16);
        f = new e(com.google.android.exoplayer.util.c.a);
        g_3 = new e(4);
        h = new e(1);
        j = new byte[16];
        k = new Stack<Object>();
        e = new SparseArray<Object>();
        // This calls the private method a(), which resets l and m to 0. It is not a constructor
        // call.
        a();
    }

    private void a() {
        l = 0;
        m = 0;
    }

}
