// Stand-in for the IntelliJ Platform: the type of a literal value.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public interface JSLiteralType extends JSType {
}
