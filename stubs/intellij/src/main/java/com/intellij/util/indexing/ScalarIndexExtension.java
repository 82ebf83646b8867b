// Stand-in for the IntelliJ Platform: an index with keys only.
package com.intellij.util.indexing;

import com.intellij.util.io.DataExternalizer;
import java.io.DataInput;
import java.io.DataOutput;

public abstract class ScalarIndexExtension<K> extends FileBasedIndexExtension<K, Void> {
    @Override
    public final DataExternalizer<Void> getValueExternalizer() {
        return new DataExternalizer<>() {
            @Override public void save(DataOutput out, Void value) { }
            @Override public Void read(DataInput in) { return null; }
        };
    }
}
