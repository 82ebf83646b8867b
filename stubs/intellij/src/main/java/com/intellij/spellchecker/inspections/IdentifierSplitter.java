// Stand-in for the IntelliJ Platform: a spell checking text splitter.
package com.intellij.spellchecker.inspections;

public class IdentifierSplitter extends Splitter {
    private static final IdentifierSplitter INSTANCE = new IdentifierSplitter();

    public static IdentifierSplitter getInstance() { return INSTANCE; }
}
