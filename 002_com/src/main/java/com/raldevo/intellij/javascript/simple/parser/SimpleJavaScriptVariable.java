/*
 * Adds global and constant flags to a typed identifier. Both flags are set once in the constructor
 * and cannot change afterwards.
 */
package com.raldevo.intellij.javascript.simple.parser;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simplified representation of an extracted JavaScript variable (or object).
 */
public class SimpleJavaScriptVariable extends SimpleJavaScriptIdentifier {

    /**
     * Set only by the constructor; parameters always pass false.
     */
    private final boolean global;

    /**
     * Set only by the constructor; parameters always pass false.
     */
    private final boolean constant;

    public SimpleJavaScriptVariable(@Nullable String id, int startLineNumber, int endLineNumber,
                                    @NotNull String name, @Nullable String typeName,
                                    boolean global, boolean constant, @NotNull Collection<String> modifiers) {
        super(id, startLineNumber, endLineNumber, name, typeName, modifiers);
        this.global = global;
        this.constant = constant;
    }

    public SimpleJavaScriptVariable(@Nullable String id, int startLineNumber, int endLineNumber,
                                    @NotNull String name, @Nullable String typeName,
                                    boolean global, boolean constant) {
        // Delegates with an empty modifier set.
        this(id, startLineNumber, endLineNumber, name, typeName, global, constant, Collections.emptySet());
    }

    public boolean isGlobal() {
        return global;
    }

    public boolean isConstant() {
        return constant;
    }

    @Override
    public String toString() {
        // The global flag does not appear in this text.
        return "SimpleJavaScriptVariable{" +
                "name='" + getName() + '\'' +
                ", modifiers='" + getModifiers() + '\'' +
                ", typeName='" + getTypeName() + '\'' +
                ", constant='" + isConstant() + '\'' +
                '}';
    }

}
