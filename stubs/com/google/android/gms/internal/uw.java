// Replacement for the gms input buffer (outside code), handing on to protobuf-javanano. Its
// callers declare no IOException, so a malformed input is thrown unchecked.
package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class uw {

    private final CodedInputByteBufferNano input;

    private uw(CodedInputByteBufferNano input) {
        this.input = input;
    }

    /** A buffer that reads the whole of buffer. */
    public static uw a(byte[] buffer) {
        return new uw(CodedInputByteBufferNano.newInstance(buffer));
    }

    /** The next tag, or 0 at the end of the input. */
    public int a() {
        try {
            return input.readTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A length-delimited field's bytes. */
    public byte[] f() {
        try {
            return input.readBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Skips the field of tag; false when the tag ends a group. */
    public boolean b(int tag) {
        try {
            return input.skipField(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
