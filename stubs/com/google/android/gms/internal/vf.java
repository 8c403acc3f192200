// Replacement for the gms message base (outside code): the size, parse and write hooks of a
// protocol buffer message, with the buffers in uw and ux handing on to protobuf-javanano.
package com.google.android.gms.internal;

public abstract class vf {

    /** The last computed size; -1 until one is computed. */
    protected volatile int S = -1;

    /** Size in bytes of the fields this class writes: none. */
    protected int a() {
        return 0;
    }

    /** Reads fields from input until its end. */
    public abstract vf a(uw input);

    /** Writes the fields this class holds: none. */
    public void a(ux output) throws uy {
    }
}
