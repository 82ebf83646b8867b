// Stand-in for the IntelliJ Platform: converts a value.
package com.intellij.util.containers;

@FunctionalInterface
public interface Convertor<Src, Dst> {
    Dst convert(Src o);
}
