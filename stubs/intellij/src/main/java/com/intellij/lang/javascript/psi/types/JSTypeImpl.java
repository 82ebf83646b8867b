// Stand-in for the IntelliJ Platform: a named JavaScript type.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

public abstract class JSTypeImpl implements JSType {
    public abstract JSResolvedTypeInfo resolveType();
}
