// Stand-in for the IntelliJ Platform: options of a directory comparison.
package com.intellij.ide.diff;

public class DirDiffSettings {
}
