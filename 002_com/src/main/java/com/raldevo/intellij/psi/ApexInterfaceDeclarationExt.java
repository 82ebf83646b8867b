/*
 * Adds derived views of an interface: its supertypes as a node, as full-name strings and as
 * declarations, plus its methods, nested interfaces and enums.
 */
package com.raldevo.intellij.psi;

import java.util.List;

public interface ApexInterfaceDeclarationExt extends ApexTypeDeclaration {
  /**
   * Returns the same node type as ApexInterfaceExtendsClause.getImplementedInterfaces, which can
   * be null.
   */
  ApexImplementedInterfaces getExtendedInterfaces();
  List<String> getExtendedInterfaceFullNames();
  List<ApexInterfaceDeclaration> getExtendedInterfaceDeclarations();
  List<ApexInterfaceMethodDeclaration> getInterfaceMethodDeclarations();
  List<ApexInterfaceDeclaration> getInterfaceDeclarations();
  List<ApexEnumDeclaration> getEnumDeclarations();
}
