/*
 * Identifier for a JavaScript variable, adding two flags set once in the constructor: whether it
 * is global and whether it is constant. File URL, line, name and type name come from
 * SimpleJavaScriptIdentifier.
 */
package com.raldevo.javascript;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptVariable extends SimpleJavaScriptIdentifier {

    private final boolean global;

    private final boolean constant;

    public SimpleJavaScriptVariable(@Nullable final String fileUrl, final int lineNumber, @NotNull final String name, @Nullable final String typeName, final boolean global, final boolean constant) {
        super(fileUrl, lineNumber, name, typeName);
        this.global = global;
        this.constant = constant;
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isConstant() {
        return constant;
    }

    /**
     * Shows name, type name and the constant flag; the global flag, file URL and line number are
     * left out.
     */
    @Override
    public String toString() {
        return "SimpleJavaScriptVariable{" +
                "name='" + getName() + '\'' +
                ", typeName='" + getTypeName() + '\'' +
                ", constant='" + isConstant() + '\'' +
                '}';
    }
}
