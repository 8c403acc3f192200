// Replacement for the gms extendable message base (outside code): a field that a subclass does
// not know is skipped through protobuf-javanano.
package com.google.android.gms.internal;

public abstract class uz<M extends uz<M>> extends vf {

    /** Skips the field of tag; false when the tag ends a group, which ends the parse. */
    protected final boolean a(uw input, int tag) {
        return input.b(tag);
    }
}
