// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSArrayType.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public interface JSArrayType extends JSType {
    JSType getType();
}
