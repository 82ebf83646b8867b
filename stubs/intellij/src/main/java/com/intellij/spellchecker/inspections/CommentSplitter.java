// Stand-in for the IntelliJ Platform: a spell checking text splitter.
package com.intellij.spellchecker.inspections;

public class CommentSplitter extends Splitter {
    private static final CommentSplitter INSTANCE = new CommentSplitter();

    public static CommentSplitter getInstance() { return INSTANCE; }
}
