// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSTupleType.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public interface JSTupleType extends JSType {
}
