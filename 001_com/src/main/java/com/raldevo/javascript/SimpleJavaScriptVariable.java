/*
 * Represents a JavaScript variable as an identifier with two flags, global and constant, both
 * fixed at construction.
 */
package com.raldevo.javascript;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptVariable extends SimpleJavaScriptIdentifier {

    private final boolean global;
    private final boolean constant;

    public SimpleJavaScriptVariable(@Nullable String scope, int offset, @NotNull String name, @Nullable String typeName, boolean global, boolean constant) {
        super(scope, offset, name, typeName);
        this.global = global;
        this.constant = constant;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isConstant() {
        return constant;
    }

    @Override
    public String toString() {
        // The global flag and the scope are left out; only name, type and constant appear.
        return "SimpleJavaScriptVariable{" +
                "name='" + getName() + '\'' +
                ", typeName='" + getTypeName() + '\'' +
                ", constant='" + isConstant() + '\'' +
                '}';
    }
}
