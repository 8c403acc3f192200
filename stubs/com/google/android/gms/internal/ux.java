// Replacement for the gms output buffer (outside code), handing on to protobuf-javanano.
package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public final class ux {

    private final CodedOutputByteBufferNano output;

    private ux(CodedOutputByteBufferNano output) {
        this.output = output;
    }

    /** A buffer that writes into the whole of buffer. */
    public static ux a(byte[] buffer) {
        return new ux(CodedOutputByteBufferNano.newInstance(buffer));
    }

    /** Size of a length-delimited field: tag, length and bytes. */
    public static int b(int field, byte[] value) {
        return CodedOutputByteBufferNano.computeBytesSize(field, value);
    }

    public void a(int field, byte[] value) throws uy {
        try {
            output.writeBytes(field, value);
        } catch (IOException e) {
            throw new uy(e);
        }
    }
}
