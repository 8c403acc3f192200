package com.google.android.gms.internal;

public final class ByteArrayMessage extends uz<ByteArrayMessage> {
    public byte[] data = null;
    public byte[] extra = null;

    public ByteArrayMessage() {
        S = -1;
    }

    @Override
    protected final int a() {
        int baseSize = super.a();
        int sizeWithData = baseSize;
        // Null fields add no size because the writer skips them too; the two must stay in step.
        if (this.data != null) {
            sizeWithData = baseSize + ux.b(1, this.data);
        }
        int totalSize = sizeWithData;
        if (this.extra != null) {
            totalSize = sizeWithData + ux.b(2, this.extra);
        }
        return totalSize;
    }

    @Override
    public final vf a(uw input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                // Tag 0 means end of input.
                case 0:
                    return this;
                // field 1, length-delimited
                case 10:
                    this.data = input.f();
                    break;
                // field 2, length-delimited
                case 18:
                    this.extra = input.f();
                    break;
                default:
                    // Tags other than 10 and 18 go to the superclass; a false result ends parsing,
                    // keeping the fields read so far.
                    if (!super.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void a(ux output) throws uy {
        // Written in field order, 1 then 2, before the superclass's part.
        if (this.data != null) {
            output.a(1, this.data);
        }
        if (this.extra != null) {
            output.a(2, this.extra);
        }
        super.a(output);
    }
}
