// Stand-in for the IntelliJ Platform: reads stub data.
package com.intellij.psi.stubs;

import com.intellij.util.io.StringRef;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StubInputStream extends DataInputStream {
    public StubInputStream(InputStream in) { super(in); }

    public StringRef readName() {
        try {
            return readBoolean() ? StringRef.fromString(readUTF()) : null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String readNameString() { return StringRef.toString(readName()); }

    /**
     * Reads a plain four-byte int, not the platform's variable-length form.
     */
    public int readVarInt() throws IOException { return readInt(); }
}
