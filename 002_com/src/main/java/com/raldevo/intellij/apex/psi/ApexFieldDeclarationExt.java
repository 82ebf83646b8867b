/*
 * Field declaration that exposes the variables it declares as a list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

public interface ApexFieldDeclarationExt extends ApexDeclaration {

    List<ApexVariableDeclaration> getVariableDeclarations();

}
