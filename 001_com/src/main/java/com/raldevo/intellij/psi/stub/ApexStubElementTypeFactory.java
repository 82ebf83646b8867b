/*
 * Maps an element type name to a new stub element type object, one fresh instance per call. Lookup
 * is a case-sensitive chain of string comparisons over seventeen fixed names, each passing its
 * name to the created type's constructor; any other name raises IllegalArgumentException.
 */
package com.raldevo.intellij.psi.stub;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class ApexStubElementTypeFactory {
    /**
     * Private constructor: the class only holds the static create method.
     */
    private ApexStubElementTypeFactory() {
    }

    public static IElementType create(@NotNull String elementTypeName) {
        // Every branch hands the same string to the constructor, so the created type keeps the
        // name that selected it, for example ENUM_CONSTANT builds an ApexEnumConstantElementType
        // named ENUM_CONSTANT.
        if (elementTypeName.equals("CATCH_EXCEPTION_DECLARATION")) {
            return new ApexCatchExceptionDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("CLASS_DECLARATION")) {
            return new ApexClassDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("CONSTRUCTOR_DECLARATION")) {
            return new ApexConstructorDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("ENHANCED_FOR_VARIABLE_DECLARATION")) {
            return new ApexEnhancedForVariableDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("ENUM_DECLARATION")) {
            return new ApexEnumDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("ENUM_CONSTANT")) {
            return new ApexEnumConstantElementType(elementTypeName);
        } else if (elementTypeName.equals("FIELD_DECLARATION")) {
            return new ApexFieldDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("FORMAL_PARAMETER")) {
            return new ApexFormalParameterElementType(elementTypeName);
        } else if (elementTypeName.equals("INTERFACE_DECLARATION")) {
            return new ApexInterfaceDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("INTERFACE_METHOD_DECLARATION")) {
            return new ApexInterfaceMethodDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("LOCAL_VARIABLE_DECLARATION")) {
            return new ApexLocalVariableDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("METHOD_DECLARATION")) {
            return new ApexMethodDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("PROPERTY_DECLARATION")) {
            return new ApexPropertyDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("PROPERTY_READ_ACCESSOR")) {
            return new ApexPropertyReadAccessorElementType(elementTypeName);
        } else if (elementTypeName.equals("PROPERTY_WRITE_ACCESSOR")) {
            return new ApexPropertyWriteAccessorElementType(elementTypeName);
        } else if (elementTypeName.equals("TRIGGER_DECLARATION")) {
            return new ApexTriggerDeclarationElementType(elementTypeName);
        } else if (elementTypeName.equals("VARIABLE_DECLARATION")) {
            return new ApexVariableDeclarationElementType(elementTypeName);
        } else {
            // Throwing instead of returning null reports an unlisted name where the type is
            // created, and the message carries the offending name.
            throw new IllegalArgumentException("Unknown element type: " + elementTypeName);
        }
    }
}
