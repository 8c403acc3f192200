/*
 * Protobuf-nano message with two optional byte-array fields, numbered 1 and 2. Sizing, parsing and
 * writing each handle both fields and hand every other field to the extendable base class, so
 * unknown fields that were read are written again after the known ones.
 */
package com.google.android.gms.internal;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ByteArrayMessage extends ExtendableMessageNano<ByteArrayMessage> {
    public byte[] data = null;
    public byte[] extra = null;

    public ByteArrayMessage() {
        // -1 marks the cached size as not yet computed.
        cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A null field adds nothing and is left out of the output, but an empty array is still
        // counted and written.
        if (this.data != null) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.data);
        }
        if (this.extra != null) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.extra);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits plus the wire type, so field 1 as
            // bytes (type 2) is 10 and field 2 is 18. A tag of 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // field 1, length-delimited
                case 10:
                    this.data = input.readBytes();
                    break;
                // field 2, length-delimited
                case 18:
                    this.extra = input.readBytes();
                    break;
                default:
                    // Unknown fields are kept so they can be written again, and a false result
                    // stops parsing.
                    if (!super.storeUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.data != null) {
            output.writeBytes(1, this.data);
        }
        if (this.extra != null) {
            output.writeBytes(2, this.extra);
        }
        super.writeTo(output);
    }
}
