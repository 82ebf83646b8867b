// Stand-in for the IntelliJ Platform: joins and splits command-line parameters, quoting those with spaces.
package com.intellij.util.execution;

import java.util.ArrayList;
import java.util.List;

public final class ParametersListUtil {
    private ParametersListUtil() {
    }

    public static String join(List<String> parameters) {
        StringBuilder sb = new StringBuilder();
        for (String p : parameters) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(p.isEmpty() || p.matches(".*\\s.*") ? '"' + p.replace("\"", "\\\"") + '"' : p);
        }
        return sb.toString();
    }

    public static List<String> parse(String text) {
        List<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean inToken = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                current.append('"');
                i++;
                inToken = true;
            } else if (c == '"') {
                quoted = !quoted;
                inToken = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (inToken) result.add(current.toString());
                current.setLength(0);
                inToken = false;
            } else {
                current.append(c);
                inToken = true;
            }
        }
        if (inToken) result.add(current.toString());
        return result;
    }
}
