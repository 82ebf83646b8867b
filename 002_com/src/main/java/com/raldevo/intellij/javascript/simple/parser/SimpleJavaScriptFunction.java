/*
 * Models a parsed JavaScript function by wrapping each incoming variable as a parameter that
 * points back to this function, recording whether it is a property accessor, and building a
 * signature string once. A function counts as anonymous when its name matches a fixed placeholder.
 * The parameter list is filled before the signature is built, because the signature is read from
 * getParameters().
 */
package com.raldevo.intellij.javascript.simple.parser;

import com.raldevo.intellij.common.simple.model.SimpleIdentifier;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simplified representation of an extracted JavaScript function.
 *
 */
public class SimpleJavaScriptFunction extends SimpleJavaScriptIdentifier {

    public static final String ANONYMOUS_FUNCTION_NAME = "<anonymous>";

    private final List<SimpleJavaScriptParameter> parameters = new LinkedList<>();

    private final boolean propertyAccessor;

    private final String signature;

    public SimpleJavaScriptFunction(@Nullable String id, int startLineNumber, int endLineNumber, @NotNull String name,
                                    @NotNull List<SimpleJavaScriptVariable> parameters, @Nullable String typeName,
                                    boolean propertyAccessor, @NotNull Collection<String> modifiers) {
        super(id, startLineNumber, endLineNumber, name, typeName, modifiers);

        for (SimpleJavaScriptVariable parameter : parameters) {
            // Each parameter takes this function's id and modifiers rather than its own; only the
            // line range, name and type name come from the source variable.
            this.parameters.add(new SimpleJavaScriptParameter(id, parameter.getStartLineNumber(),
                    parameter.getEndLineNumber(), this, parameter.getName(), parameter.getTypeName(), modifiers));
        }

        this.propertyAccessor = propertyAccessor;

        // Only parameter names go into the signature, not their types: name "add", parameters a
        // and b, type "number" gives "add(a,b):number", and a null or empty type gives "add(a,b)".
        this.signature = name + "(" +
                StringUtil.join(getParameters(), parameter -> ((SimpleIdentifier) parameter).getName(), ",") + ")" +
                (StringUtil.isNotEmpty(typeName) ? ":" + typeName : "");
    }

    public SimpleJavaScriptFunction(@Nullable String id, int startLineNumber, int endLineNumber,
                                    @NotNull String name, @NotNull List<SimpleJavaScriptVariable> parameters,
                                    @Nullable String typeName, boolean propertyAccessor) {
        // Delegates with an empty modifier set.
        this(id, startLineNumber, endLineNumber, name, parameters, typeName, propertyAccessor,
                Collections.emptySet());
    }

    /**
     * Only an exact, case-sensitive match with the placeholder name counts as anonymous.
     */
    public boolean isAnonymousFunction() {
        return ANONYMOUS_FUNCTION_NAME.equals(getName());
    }

    @NotNull
    public List<SimpleJavaScriptParameter> getParameters() {
        // Returns the internal list itself, so changes made through it alter this function's
        // parameters but not the signature already stored.
        return parameters;
    }

    public boolean isPropertyAccessor() {
        return propertyAccessor;
    }

    @NotNull
    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "SimpleJavaScriptFunction{" +
                "name='" + getName() + '\'' +
                ", modifiers='" + getModifiers() + '\'' +
                ", typeName='" + getTypeName() + '\'' +
                ", parameters=" + getParameters() +
                '}';
    }

}
