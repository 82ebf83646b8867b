/*
 * Extends the type-declaration contract with class-specific lookups: whether the class is a test
 * class, its enclosing class, its base class and implemented interfaces, and its members grouped
 * by kind, each as a list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

public interface ApexClassDeclarationExt extends ApexTypeDeclaration {
    ApexClassDeclaration getContainingTypeDeclaration();

    boolean isTestClass();

    /**
     * Base class and implemented interfaces are each offered three ways: as the syntax element, as
     * full names, and as resolved declarations.
     */
    ApexBaseClass getBaseClass();

    String getBaseClassFullName();

    ApexClassDeclaration getBaseClassDeclaration();

    ApexImplementedInterfaces getImplementedInterfaces();

    List<String> getImplementedInterfaceFullNames();

    List<ApexInterfaceDeclaration> getImplementedInterfaceDeclarations();

    List<ApexConstructorDeclaration> getConstructorDeclarations();

    List<ApexMethodDeclaration> getMethodDeclarations();

    /**
     * Field variable declarations and field declarations are separate lists typed
     * ApexVariableDeclaration and ApexFieldDeclaration, so choose the list by the element type the
     * caller needs.
     */
    List<ApexVariableDeclaration> getFieldVariableDeclarations();

    List<ApexFieldDeclaration> getFieldDeclarations();

    List<ApexPropertyDeclaration> getPropertyDeclarations();

    /**
     * Nested classes, interfaces and enums each have their own list beside the member lists above.
     */
    List<ApexClassDeclaration> getClassDeclarations();

    List<ApexInterfaceDeclaration> getInterfaceDeclarations();

    List<ApexEnumDeclaration> getEnumDeclarations();
}
