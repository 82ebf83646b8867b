// Stand-in for the IntelliJ Platform: writes stub data.
package com.intellij.psi.stubs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StubOutputStream extends DataOutputStream {
    public StubOutputStream(OutputStream out) { super(out); }

    public void writeName(String name) {
        try {
            writeBoolean(name != null);
            if (name != null) writeUTF(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a plain four-byte int, not a variable-length one.
     */
    public void writeVarInt(int value) throws IOException { writeInt(value); }
}
