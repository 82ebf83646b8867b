// Stand-in for the IntelliJ Platform: a spell checking text splitter.
package com.intellij.spellchecker.inspections;

public class PlainTextSplitter extends Splitter {
    private static final PlainTextSplitter INSTANCE = new PlainTextSplitter();

    public static PlainTextSplitter getInstance() { return INSTANCE; }
}
