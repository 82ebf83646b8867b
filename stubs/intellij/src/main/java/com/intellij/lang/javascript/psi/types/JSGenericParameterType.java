// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSGenericParameterType.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public interface JSGenericParameterType extends JSType {
    JSType getConstraintType();
}
