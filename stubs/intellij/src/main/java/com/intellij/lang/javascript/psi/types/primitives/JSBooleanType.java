// Stand-in for the IntelliJ Platform: the boolean type.
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;

public interface JSBooleanType extends JSType {
}
