/*
 * Adds queries over an interface declaration: its extended interface as a node, as full names and
 * as declarations, plus its nested methods, interfaces and enums. None of these carry nullness
 * annotations.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

public interface ApexInterfaceDeclarationExt  extends ApexTypeDeclaration {

    public ApexExtendedInterface getExtendedInterface();

    public List<String> getExtendedInterfaceFullNames();

    public List<ApexInterfaceDeclaration> getExtendedInterfaceDeclarations();

    public List<ApexInterfaceMethodDeclaration> getInterfaceMethodDeclarations();

    public List<ApexInterfaceDeclaration> getInterfaceDeclarations();

    public List<ApexEnumDeclaration> getEnumDeclarations();

}
