/*
 * Checks how ByteArrayMessage writes and reads its two byte fields in protocol buffer wire format,
 * using nano buffers over plain arrays. Each test builds bytes with write or parses them with read
 * and compares exact byte sequences. Any change to tags, field order or the handling of unknown
 * fields therefore shows up.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

import org.junit.Test;

/** ByteArrayMessage in protocol buffer wire format. */
public class ByteArrayMessageTest {

    private static byte[] write(ByteArrayMessage message) throws IOException {
        // Sized from getSerializedSize, so the array holds exactly the encoding with no spare
        // bytes.
        byte[] bytes = new byte[message.getSerializedSize()];
        message.writeTo(CodedOutputByteBufferNano.newInstance(bytes));
        return bytes;
    }

    private static ByteArrayMessage read(byte[] bytes) throws IOException {
        ByteArrayMessage message = new ByteArrayMessage();
        message.mergeFrom(CodedInputByteBufferNano.newInstance(bytes));
        return message;
    }

    @Test
    public void bothFieldsRoundTripInFieldOrder() throws IOException {
        ByteArrayMessage message = new ByteArrayMessage();
        message.data = new byte[] {1, 2, 3};
        message.extra = new byte[] {9};
        byte[] bytes = write(message);
        // 10 is field 1 as length-delimited (1<<3|2), followed by length 3 and the bytes; 18 is
        // field 2 in the same form.
        assertArrayEquals(new byte[] {10, 3, 1, 2, 3, 18, 1, 9}, bytes);
        ByteArrayMessage back = read(bytes);
        assertArrayEquals(message.data, back.data);
        assertArrayEquals(message.extra, back.extra);
    }

    @Test
    public void unsetFieldsWriteNothing() throws IOException {
        // Null fields are skipped, so an empty message encodes to no bytes.
        assertEquals(0, write(new ByteArrayMessage()).length);
        ByteArrayMessage onlyExtra = new ByteArrayMessage();
        onlyExtra.extra = new byte[] {4, 5};
        assertArrayEquals(new byte[] {18, 2, 4, 5}, write(onlyExtra));
    }

    @Test
    public void unknownFieldsAreKeptByTheBaseAndWrittenAfterTheOwnFields() throws IOException {
        // field 3 varint 150, field 4 length-delimited "ab", then field 1
        ByteArrayMessage message = read(new byte[] {24, (byte) 150, 1, 34, 2, 'a', 'b', 10, 1, 7});
        assertArrayEquals(new byte[] {7}, message.data);
        assertNull(message.extra);
        // Field 1 is written first, then the unknown fields in the order they were read; the null
        // extra adds nothing.
        assertArrayEquals(new byte[] {10, 1, 7, 24, (byte) 150, 1, 34, 2, 'a', 'b'}, write(message));
    }

    @Test
    public void endGroupTagEndsTheParse() throws IOException {
        // field 5 end-group, then field 1 that is not read
        ByteArrayMessage message = read(new byte[] {44, 10, 1, 7});
        // The end-group tag stops mergeFrom without an exception, so data stays null.
        assertNull(message.data);
    }
}
