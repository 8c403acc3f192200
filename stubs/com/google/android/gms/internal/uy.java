// Replacement for the gms buffer write failure (outside code), as protobuf-javanano reports it.
package com.google.android.gms.internal;

import java.io.IOException;

public class uy extends IOException {

    public uy(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
