/*
 * Models a parsed JavaScript function as an identifier with a scope, offset, name and optional
 * type. Each given variable becomes a parameter that points back at this function. The signature
 * string is built once in the constructor from the name, the parameter names and the type. Later
 * changes to the list returned by getParameters therefore do not show in getSignature.
 */
package com.raldevo.javascript;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptFunction extends SimpleJavaScriptIdentifier {

    public static final String ANONYMOUS_FUNCTION_NAME = "<anonymous>";

    private final List<SimpleJavaScriptParameter> parameters = new LinkedList<>();
    private final boolean propertyAccessor;
    private final String signature;

    public SimpleJavaScriptFunction(@Nullable String scope, int offset, @NotNull String name, @NotNull List<SimpleJavaScriptVariable> parameters, @Nullable String typeName, boolean propertyAccessor) {
        super(scope, offset, name, typeName);

        // Each parameter takes the function's own scope and offset, not the variable's; only the
        // variable's name is carried over.
        for (SimpleJavaScriptVariable variable : parameters)
            this.parameters.add(new SimpleJavaScriptParameter(scope, offset, this, variable.getName()));

        this.propertyAccessor = propertyAccessor;
        // Runs after the loop so the parameter names are already in the list. For example, name
        // "f", parameters a and b and type "Number" give "f(a,b):Number". A null or empty type
        // drops the colon part, giving "f(a,b)", and no parameters give "f()".
        this.signature = name + "(" + StringUtil.join(getParameters(), new Function<SimpleJavaScriptParameter,String>() {
            @Override
            public String fun(SimpleJavaScriptParameter parameter) {
                return parameter.getName();
            }
        }, ",") + ")" + (StringUtil.isNotEmpty(typeName) ? ":" + typeName : "");
    }

    public boolean isAnonymousFunction() {
        return ANONYMOUS_FUNCTION_NAME.equals(getName());
    }

    @NotNull
    public List<SimpleJavaScriptParameter> getParameters() {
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
                ", typeName='" + getTypeName() + '\'' +
                ", parameters=" + getParameters() +
                '}';
    }
}
