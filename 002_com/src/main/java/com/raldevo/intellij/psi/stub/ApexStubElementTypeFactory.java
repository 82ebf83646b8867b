/*
 * Turns an element-type name into a stub element type object. It recognizes eighteen fixed names
 * and creates the matching declaration or accessor element type, passing the name along as its
 * debug name. The class has no state and cannot be instantiated, so create is the only entry
 * point.
 */
package com.raldevo.intellij.psi.stub;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class ApexStubElementTypeFactory {

    private ApexStubElementTypeFactory() {
    }

    /**
     * Compares names exactly and with case, so "class_declaration" is not recognized. Each call
     * returns a new instance, even for a name already seen. A null name fails on the first
     * comparison with a NullPointerException.
     */
    public static IElementType create(@NotNull String name) {

        if (name.equals("CATCH_EXCEPTION_DECLARATION")) {
            return new ApexCatchExceptionDeclarationElementType(name);
        }

        if (name.equals("CLASS_DECLARATION")) {
            return new ApexClassDeclarationElementType(name);
        }

        if (name.equals("CONSTRUCTOR_DECLARATION")) {
            return new ApexConstructorDeclarationElementType(name);
        }

        if (name.equals("ENHANCED_FOR_VARIABLE_DECLARATION")) {
            return new ApexEnhancedForVariableDeclarationElementType(name);
        }

        if (name.equals("ENUM_DECLARATION")) {
            return new ApexEnumDeclarationElementType(name);
        }

        if (name.equals("ENUM_CONSTANT")) {
            return new ApexEnumConstantElementType(name);
        }

        if (name.equals("FIELD_DECLARATION")) {
            return new ApexFieldDeclarationElementType(name);
        }

        if (name.equals("FORMAL_PARAMETER")) {
            return new ApexFormalParameterElementType(name);
        }

        if (name.equals("INTERFACE_DECLARATION")) {
            return new ApexInterfaceDeclarationElementType(name);
        }

        if (name.equals("INTERFACE_METHOD_DECLARATION")) {
            return new ApexInterfaceMethodDeclarationElementType(name);
        }

        if (name.equals("LOCAL_VARIABLE_DECLARATION")) {
            return new ApexLocalVariableDeclarationElementType(name);
        }

        if (name.equals("METHOD_DECLARATION")) {
            return new ApexMethodDeclarationElementType(name);
        }

        if (name.equals("PROPERTY_DECLARATION")) {
            return new ApexPropertyDeclarationElementType(name);
        }

        if (name.equals("PROPERTY_READ_ACCESSOR")) {
            return new ApexPropertyReadAccessorElementType(name);
        }

        if (name.equals("PROPERTY_WRITE_ACCESSOR")) {
            return new ApexPropertyWriteAccessorElementType(name);
        }

        if (name.equals("SWITCH_SOBJECT_DECLARATION")) {
            return new ApexSwitchSobjectDeclarationElementType(name);
        }

        if (name.equals("TRIGGER_DECLARATION")) {
            return new ApexTriggerDeclarationElementType(name);
        }

        if (name.equals("VARIABLE_DECLARATION")) {
            return new ApexVariableDeclarationElementType(name);
        }

        // Any name outside the fixed set is rejected here rather than mapped to a default type.
        throw new IllegalArgumentException("Unknown element type: " + name);
    }

}
