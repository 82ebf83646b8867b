// Stand-in for the IntelliJ Platform: the key descriptor of string keys.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EnumeratorStringDescriptor implements KeyDescriptor<String> {
    public static final EnumeratorStringDescriptor INSTANCE = new EnumeratorStringDescriptor();

    @Override
    public void save(DataOutput out, String value) throws IOException { out.writeUTF(value); }

    @Override
    public String read(DataInput in) throws IOException { return in.readUTF(); }
}
