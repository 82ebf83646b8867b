// Stand-in for the IntelliJ Platform: maps one input to the keys and values it contributes to an index.
package com.intellij.util.indexing;

import java.util.Map;

@FunctionalInterface
public interface DataIndexer<Key, Value, Data> {
    Map<Key, Value> map(Data inputData);
}
