/*
 * Represents a function parameter as a variable with no type that is neither global nor constant,
 * linked to the function that owns it.
 */
package com.raldevo.javascript;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptParameter extends SimpleJavaScriptVariable {

    private final SimpleJavaScriptFunction function;

    public SimpleJavaScriptParameter(@Nullable String scope, int offset, @NotNull SimpleJavaScriptFunction function, @NotNull String name) {
        super(scope, offset, name, null, false, false);
        this.function = function;
    }

    public SimpleJavaScriptFunction getFunction() {
        return function;
    }

    @Override
    public String toString() {
        // Prints only the owner's name, because SimpleJavaScriptFunction.toString prints its
        // parameters and printing the whole function here would recurse.
        return "SimpleJavaScriptParameter{" +
                "name='" + getName() + '\'' +
                ", function='" + getFunction().getName() + '\'' +
                '}';
    }
}
