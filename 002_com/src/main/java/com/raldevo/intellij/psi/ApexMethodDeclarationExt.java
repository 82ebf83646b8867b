/*
 * Extends the invokable contract with the full names of base declarations, given as strings.
 */
package com.raldevo.intellij.psi;

import java.util.List;

public interface ApexMethodDeclarationExt extends ApexInvokableDeclaration {

  List<String> getBaseDeclarationFullNames();

}
