// Stand-in for the IntelliJ Platform: a generic JavaScript type such as Array<T>.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

import java.util.List;

public abstract class JSGenericTypeImpl implements JSType {
    public abstract JSType getType();

    public abstract List<JSType> getArguments();
}
