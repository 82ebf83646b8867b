/*
 * Adds a getVariableDeclarations accessor to field declarations, on top of the shared declaration
 * contract.
 */
package com.raldevo.intellij.psi;

import java.util.List;

public interface ApexFieldDeclarationExt extends ApexDeclaration {
  
  List<ApexVariableDeclaration> getVariableDeclarations();
  
}
