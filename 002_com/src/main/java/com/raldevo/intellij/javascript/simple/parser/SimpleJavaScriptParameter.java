/*
 * Represents a function parameter as a variable that keeps a reference to the function that owns
 * it. It is never global or constant.
 */
package com.raldevo.intellij.javascript.simple.parser;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simplified representation of an extracted JavaScript parameter.
 *
 */
public class SimpleJavaScriptParameter extends SimpleJavaScriptVariable {

    private final SimpleJavaScriptFunction function;

    public SimpleJavaScriptParameter(@Nullable String id, int startLineNumber, int endLineNumber,
                                     @NotNull SimpleJavaScriptFunction function,
                                     @NotNull String name, @Nullable String typeName, @NotNull Collection<String> modifiers) {
        // The global and constant flags are always false for a parameter.
        super(id, startLineNumber, endLineNumber, name, typeName, false, false, modifiers);
        this.function = function;
    }

    public SimpleJavaScriptFunction getFunction() {
        return function;
    }

    @Override
    public String toString() {
        // Prints only the owning function's name, because the function's own toString prints its
        // parameters and would otherwise recurse back and forth.
        return "SimpleJavaScriptParameter{" +
                "name='" + getName() + '\'' +
                ", modifiers='" + getModifiers() + '\'' +
                ", typeName='" + getTypeName() + '\'' +
                ", function='" + getFunction().getName() + '\'' +
                '}';
    }

}
