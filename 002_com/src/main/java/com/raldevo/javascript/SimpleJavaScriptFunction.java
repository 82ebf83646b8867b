/*
 * Models a JavaScript function as an identifier with an ordered parameter list, a
 * property-accessor flag and a signature string. The constructor wraps each given variable's name
 * in a new parameter that points back to this function, then builds the signature from those
 * parameters, so both agree once construction ends.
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

    private final List<SimpleJavaScriptParameter> parameters = new LinkedList<SimpleJavaScriptParameter>();
    private final boolean propertyAccessor;
    private final String signature;

    public SimpleJavaScriptFunction(@Nullable String fileUrl,
                                    int lineNumber,
                                    @NotNull String name,
                                    @NotNull List<SimpleJavaScriptVariable> parameters,
                                    @Nullable String typeName,
                                    boolean propertyAccessor) {
        super(fileUrl, lineNumber, name, typeName);
        for (SimpleJavaScriptVariable parameter : parameters) {
            // Each parameter takes this function's file URL and line number rather than the source
            // variable's; only the variable's name is kept.
            this.parameters.add(new SimpleJavaScriptParameter(fileUrl, lineNumber, this, parameter.getName()));
        }
        this.propertyAccessor = propertyAccessor;
        // Joins parameter names with commas and no spaces, and appends ":" plus the type name only
        // when it is non-empty; name "f", parameters a and b, type "T" give "f(a,b):T".
        signature = name + "(" + StringUtil.join(getParameters(), new Function<SimpleJavaScriptParameter, String>() {
            @Override
            public String fun(SimpleJavaScriptParameter parameter) {
                return parameter.getName();
            }
        }, ",") + ")" + (StringUtil.isNotEmpty(typeName) ? ":" + typeName : "");
    }

    public boolean isAnonymousFunction() {
        return ANONYMOUS_FUNCTION_NAME.equals(getName());
    }

    /**
     * Returns the constructor's list itself, not a copy; the signature is fixed at construction
     * and does not follow later changes to this list.
     */
    @NotNull
    public List<SimpleJavaScriptParameter> getParameters() {
        return parameters;
    }

    public boolean isPropertyAccessor() {
        return propertyAccessor;
    }

    /** Name, parameter names and, if present, type name of the function. */
    @NotNull
    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "SimpleJavaScriptFunction{" +
               "name='" + getName() + '\'' +
               ", typeName='" + getTypeName() + '\'' +
               ", parameters=" + getParameters() + '}';
    }
}
