/*
 * An invokable declaration for a property accessor, with nullable links to its accessor code
 * block, its accessor modifier and an ApexPropertyDeclaration.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexPropertyAccessor extends ApexInvokableDeclaration {

  @Nullable
  ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

  @Nullable
  ApexPropertyAccessorModifier getPropertyAccessorModifier();

  @Nullable
  ApexPropertyDeclaration getPropertyDeclaration();

}
