// Stand-in for the IntelliJ Platform: named offsets kept during completion.
package com.intellij.codeInsight.completion;

import java.util.HashMap;
import java.util.Map;

public class OffsetMap {
    private final Map<OffsetKey, Integer> offsets = new HashMap<>();

    public int getOffset(OffsetKey key) { return offsets.getOrDefault(key, -1); }

    public void addOffset(OffsetKey key, int offset) { offsets.put(key, offset); }
}
