/*
 * Maps an element type name to a newly constructed stub element type, passing the name through as
 * its debug name. Each call builds a fresh instance, and names outside the known set are rejected
 * with an exception.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class ApexStubElementTypeFactory {
    /**
     * Private constructor: the class only offers the static create method.
     */
    private ApexStubElementTypeFactory() {
    }

    /**
     * Exact, case-sensitive match against 18 names; for example "PROPERTY_WRITE_ACCESSOR" returns
     * a new ApexPropertyWriteAccessorElementType whose debug name is that same string. A new name
     * needs its own branch here, and a null name throws NullPointerException from equals.
     */
    public static IElementType create(@NotNull String name) {
        if (name.equals("CATCH_EXCEPTION_DECLARATION")) {
            return new ApexCatchExceptionDeclarationElementType(name);
        } else if (name.equals("CLASS_DECLARATION")) {
            return new ApexClassDeclarationElementType(name);
        } else if (name.equals("CONSTRUCTOR_DECLARATION")) {
            return new ApexConstructorDeclarationElementType(name);
        } else if (name.equals("ENHANCED_FOR_VARIABLE_DECLARATION")) {
            return new ApexEnhancedForVariableDeclarationElementType(name);
        } else if (name.equals("ENUM_DECLARATION")) {
            return new ApexEnumDeclarationElementType(name);
        } else if (name.equals("ENUM_CONSTANT")) {
            return new ApexEnumConstantElementType(name);
        } else if (name.equals("FIELD_DECLARATION")) {
            return new ApexFieldDeclarationElementType(name);
        } else if (name.equals("FORMAL_PARAMETER")) {
            return new ApexFormalParameterElementType(name);
        } else if (name.equals("INTERFACE_DECLARATION")) {
            return new ApexInterfaceDeclarationElementType(name);
        } else if (name.equals("INTERFACE_METHOD_DECLARATION")) {
            return new ApexInterfaceMethodDeclarationElementType(name);
        } else if (name.equals("LOCAL_VARIABLE_DECLARATION")) {
            return new ApexLocalVariableDeclarationElementType(name);
        } else if (name.equals("METHOD_DECLARATION")) {
            return new ApexMethodDeclarationElementType(name);
        } else if (name.equals("PROPERTY_DECLARATION")) {
            return new ApexPropertyDeclarationElementType(name);
        } else if (name.equals("PROPERTY_READ_ACCESSOR")) {
            return new ApexPropertyReadAccessorElementType(name);
        } else if (name.equals("PROPERTY_WRITE_ACCESSOR")) {
            return new ApexPropertyWriteAccessorElementType(name);
        } else if (name.equals("SWITCH_SOBJECT_DECLARATION")) {
            return new ApexSwitchSobjectDeclarationElementType(name);
        } else if (name.equals("TRIGGER_DECLARATION")) {
            return new ApexTriggerDeclarationElementType(name);
        } else if (name.equals("VARIABLE_DECLARATION")) {
            return new ApexVariableDeclarationElementType(name);
        } else {
            // Any name without a branch, including a differently cased one such as
            // "class_declaration", ends here with IllegalArgumentException.
            throw new IllegalArgumentException("Unknown element type: " + name);
        }
    }
}
