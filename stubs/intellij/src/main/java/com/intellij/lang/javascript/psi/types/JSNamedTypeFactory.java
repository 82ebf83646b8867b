// Stand-in for the IntelliJ Platform: creates named JavaScript types (no JavaScript support here).
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSType;

public final class JSNamedTypeFactory {
    private JSNamedTypeFactory() {}

    public static JSType createType(String name, JSTypeSource source, JSContext context) { return null; }

    public static JSFunctionType createFunctionType(JSTypeSource source) { return null; }
}
