// Stand-in for the IntelliJ Platform: a read-only sequence of bytes.
package com.intellij.openapi.util.io;

public interface ByteSequence {
    int length();

    byte byteAt(int index);

    byte[] toBytes();
}
