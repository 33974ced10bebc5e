/*
 * Static byte-array helpers: one prints each byte as a decimal value followed by a space, and one
 * joins two arrays into a new array.
 */
package com.synevio.paragraph.common.util;

import java.io.PrintStream;

public class ArrayUtitlity {

    public static void print(byte buffer[]) {
        // Defaults the output stream to standard output.
        print(buffer, System.out);
    }

    public static void print(byte buffer[], PrintStream ps) {
        // Bytes are printed as signed decimals with no trailing newline, so a byte 0xFF appears as
        // "-1 ".
        for (int i = 0; i < buffer.length; i++) {
            ps.print(buffer[i] + " ");
        }
    }

    /**
     * Copies all of a and then all of b into a new array of combined length, leaving both inputs
     * unchanged; for example {1,2} and {3} give {1,2,3}.
     */
    public static byte[] concatinate(byte a[], byte b[]) {

        byte ret[] = new byte[a.length + b.length];
        int i = 0;

        for (i = 0; i < a.length; i++) {
            ret[i] = a[i];
        }
        // Writes b's elements at offsets shifted by a.length.
        for (i = a.length; i < a.length + b.length; i++) {
            ret[i] = b[i - a.length];
        }

        return ret;

    }
}
