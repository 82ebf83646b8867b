// Stand-in for the IntelliJ Platform: splits file text into words for the word index.
package com.intellij.lang.cacheBuilder;

public interface WordsScanner {
}
