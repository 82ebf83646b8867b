// Stand-in for the IntelliJ Platform: the children of a debugger tree node.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class XValueChildrenList {
    public static final XValueChildrenList EMPTY = new XValueChildrenList(0);
    private final List<String> names;
    private final List<XValue> values;

    public XValueChildrenList(int initialCapacity) {
        names = new ArrayList<>(initialCapacity);
        values = new ArrayList<>(initialCapacity);
    }

    public void add(@NotNull String name, @NotNull XValue value) {
        names.add(name);
        values.add(value);
    }

    public int size() { return names.size(); }

    public @NotNull String getName(int i) { return names.get(i); }

    public @NotNull XValue getValue(int i) { return values.get(i); }
}
