/*
 * Adds two methods to a navigatable PSI element: one that returns its ApexDeclaration and one that
 * returns its name.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.NavigatablePsiElement;

public interface ApexNameIdentifierExt extends NavigatablePsiElement {
  ApexDeclaration getDeclaration();
  String getName();
}
