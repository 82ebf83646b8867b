// Stand-in for the IntelliJ Platform: the keywords and comment syntax of a custom file type.
package com.intellij.ide.highlighter.custom;

import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps a custom file type's keywords and syntax flags; keywords are added by editing the returned
 * sets. Unlike the platform class, it has no addKeyword methods, equals or hashCode, so two tables
 * compare by identity.
 */
public class SyntaxTable {
    private final Set<String> keywords1 = new TreeSet<>();
    private final Set<String> keywords2 = new TreeSet<>();
    private final Set<String> keywords3 = new TreeSet<>();
    private final Set<String> keywords4 = new TreeSet<>();
    private String lineComment = "";
    private String startComment = "";
    private String endComment = "";
    private String hexPrefix;
    private String numPostfixChars;
    private boolean ignoreCase;
    private boolean hasBraces;
    private boolean hasBrackets;
    private boolean hasParens;
    private boolean hasStringEscapes;

    public Set<String> getKeywords1() { return keywords1; }
    public Set<String> getKeywords2() { return keywords2; }
    public Set<String> getKeywords3() { return keywords3; }
    public Set<String> getKeywords4() { return keywords4; }
    public String getLineComment() { return lineComment; }
    public void setLineComment(String lineComment) { this.lineComment = lineComment; }
    public String getStartComment() { return startComment; }
    public void setStartComment(String startComment) { this.startComment = startComment; }
    public String getEndComment() { return endComment; }
    public void setEndComment(String endComment) { this.endComment = endComment; }
    public String getHexPrefix() { return hexPrefix; }
    public void setHexPrefix(String hexPrefix) { this.hexPrefix = hexPrefix; }
    public String getNumPostfixChars() { return numPostfixChars; }
    public void setNumPostfixChars(String numPostfixChars) { this.numPostfixChars = numPostfixChars; }
    public boolean isIgnoreCase() { return ignoreCase; }
    public void setIgnoreCase(boolean ignoreCase) { this.ignoreCase = ignoreCase; }
    public boolean isHasBraces() { return hasBraces; }
    public void setHasBraces(boolean hasBraces) { this.hasBraces = hasBraces; }
    public boolean isHasBrackets() { return hasBrackets; }
    public void setHasBrackets(boolean hasBrackets) { this.hasBrackets = hasBrackets; }
    public boolean isHasParens() { return hasParens; }
    public void setHasParens(boolean hasParens) { this.hasParens = hasParens; }
    public boolean isHasStringEscapes() { return hasStringEscapes; }
    public void setHasStringEscapes(boolean hasStringEscapes) { this.hasStringEscapes = hasStringEscapes; }
}
