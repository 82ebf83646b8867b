// Stand-in for the IntelliJ Platform: one side of a directory comparison.
package com.intellij.ide.diff;

public abstract class DiffElement<T> {
}
