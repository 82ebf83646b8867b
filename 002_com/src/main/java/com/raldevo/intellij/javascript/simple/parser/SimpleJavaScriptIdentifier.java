/*
 * Adds an optional type name to the shared identifier base and uses it to qualify the full name.
 * Variables, parameters and functions all build on this type.
 */
package com.raldevo.intellij.javascript.simple.parser;

import com.raldevo.intellij.common.simple.model.SimpleIdentifier;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simplified JavaScript identifier (e.g. an extracted variable or function).
 */
public class SimpleJavaScriptIdentifier extends SimpleIdentifier {

    /**
     * May be null; null and empty are both treated as having no type.
     */
    private final String typeName;

    public SimpleJavaScriptIdentifier(@Nullable String id, int startLineNumber, int endLineNumber,
                                      @NotNull String name, @Nullable String typeName, @NotNull Collection<String> modifiers) {
        super(id, startLineNumber, endLineNumber, name, modifiers);
        this.typeName = typeName;
    }

    public SimpleJavaScriptIdentifier(@Nullable String id, int startLineNumber, int endLineNumber,
                                      @NotNull String name, @Nullable String typeName) {
        // Delegates with an empty modifier set.
        this(id, startLineNumber, endLineNumber, name, typeName, Collections.emptySet());
    }

    @Nullable
    public String getTypeName() {
        return typeName;
    }

    @Override
    @NotNull
    public String getFullName() {
        // With type "Point" and name "x" this gives "Point.x"; with a null or empty type it gives
        // just "x".
        return StringUtil.isNotEmpty(typeName)
                ? typeName + "." + getName()
                : getName();
    }

    @Override
    public String toString() {
        return "SimpleJavaScriptIdentifier{" +
                "name='" + getName() + '\'' +
                ", modifiers='" + getModifiers() + '\'' +
                ", typeName='" + typeName + '\'' +
                '}';
    }

}
