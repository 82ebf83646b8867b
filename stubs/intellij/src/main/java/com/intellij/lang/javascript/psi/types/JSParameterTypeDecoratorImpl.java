// Stand-in for the IntelliJ Platform: a parameter of a JavaScript function type.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public class JSParameterTypeDecoratorImpl {
    public JSParameterTypeDecoratorImpl(String name, JSType type, boolean optional, boolean rest, boolean explicitlyDeclared) {}
}
