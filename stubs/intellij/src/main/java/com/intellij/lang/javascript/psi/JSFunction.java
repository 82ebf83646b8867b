// Stand-in for the IntelliJ Platform: a JavaScript function or method.
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface JSFunction extends JSQualifiedNamedElement {
    FunctionKind getKind();

    boolean isGetProperty();

    JSParameterList getParameterList();

    JSParameterListElement[] getParameters();

    enum FunctionKind { SIMPLE, GETTER, SETTER, CONSTRUCTOR }

    JSType getReturnType();
}
