// Stand-in for the IntelliJ Platform: a type made of several types.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

import java.util.List;

public abstract class JSCompositeTypeImpl implements JSType {
    public abstract List<JSType> getPresentableTypes(TypeTextFormat format);
}
