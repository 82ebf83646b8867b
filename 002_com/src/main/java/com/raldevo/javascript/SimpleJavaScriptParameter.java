/*
 * Represents a function parameter as a variable that holds a back-reference to the function that
 * owns it.
 */
package com.raldevo.javascript;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptParameter extends SimpleJavaScriptVariable {

    private final SimpleJavaScriptFunction function;

    public SimpleJavaScriptParameter(@Nullable String fileUrl,
                                     int lineNumber,
                                     @NotNull SimpleJavaScriptFunction function,
                                     @NotNull String name) {
        // Passes no type name and false for both flags, so a parameter carries only its name, file
        // URL and line number.
        super(fileUrl, lineNumber, name, null, false, false);
        this.function = function;
    }

    public SimpleJavaScriptFunction getFunction() {
        return function;
    }

    @Override
    public String toString() {
        // Prints the owning function's name, relying on the function given at construction being
        // non-null.
        return "SimpleJavaScriptParameter{" +
               "name='" + getName() + '\'' +
               ", function='" + getFunction().getName() + '\'' + '}';
    }
}
