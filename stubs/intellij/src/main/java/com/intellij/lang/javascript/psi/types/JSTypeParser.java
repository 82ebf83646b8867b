// Stand-in for the IntelliJ Platform: parses JavaScript type text (no JavaScript support here).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public final class JSTypeParser {
    private JSTypeParser() {}

    public static JSType createType(String typeText, JSTypeSource source) { return null; }
}
