// Stand-in for the IntelliJ Platform: splits text into lines.
package com.intellij.openapi.util.text;

public final class LineTokenizer {
    private LineTokenizer() {
    }

    public static String[] tokenize(char[] chars, boolean includeSeparators) {
        String text = new String(chars);
        return includeSeparators ? StringUtil.splitByLinesKeepSeparators(text) : text.split("\r\n|\r|\n", -1);
    }
}
