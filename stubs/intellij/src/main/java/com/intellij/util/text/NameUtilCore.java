// Stand-in for the IntelliJ Platform: splits identifiers into words.
package com.intellij.util.text;

import java.util.ArrayList;
import java.util.List;

public final class NameUtilCore {
    private NameUtilCore() {
    }

    // "parseXMLFile_v2" gives parse, XML, File, v, 2; underscores, spaces and other separators split too.
    public static String[] splitNameIntoWords(String name) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                flush(words, word);
                continue;
            }
            if (word.length() > 0) {
                char prev = word.charAt(word.length() - 1);
                boolean next = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
                if (Character.isUpperCase(c) && (Character.isLowerCase(prev) || Character.isUpperCase(prev) && next)
                        || Character.isDigit(c) != Character.isDigit(prev)) flush(words, word);
            }
            word.append(c);
        }
        flush(words, word);
        return words.toArray(new String[0]);
    }

    private static void flush(List<String> words, StringBuilder word) {
        if (word.length() > 0) words.add(word.toString());
        word.setLength(0);
    }
}
