// Stand-in for the IntelliJ Platform: a predicate on characters.
package com.intellij.openapi.util.text;

@FunctionalInterface
public interface CharFilter {
    CharFilter NOT_WHITESPACE_FILTER = ch -> !Character.isWhitespace(ch);

    boolean accept(char ch);
}
