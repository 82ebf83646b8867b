// Stand-in for the IntelliJ Platform: scanning helpers on character sequences.
package com.intellij.util.text;

public final class CharArrayUtil {
    private CharArrayUtil() {
    }

    public static int shiftForward(CharSequence text, int offset, String chars) {
        while (offset < text.length() && chars.indexOf(text.charAt(offset)) >= 0) offset++;
        return offset;
    }
}
