// Stand-in for the IntelliJ Platform: splits text into words for spell checking.
package com.intellij.spellchecker.inspections;

public abstract class Splitter {
}
