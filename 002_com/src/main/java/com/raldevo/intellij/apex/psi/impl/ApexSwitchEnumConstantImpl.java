/*
 * Represents one enum constant label in a switch `when` clause within the PSI tree. Visitors are
 * double-dispatched to `visitSwitchEnumConstant`. The label's identifier child is exposed through
 * `getIdentifier`, and resolving that name against the switched enum is done by the inherited
 * `doGetReferences`.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexSwitchEnumConstant;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSwitchEnumConstantImpl extends ApexSwitchEnumConstantMixin implements ApexSwitchEnumConstant {
  public ApexSwitchEnumConstantImpl(ASTNode node) {
    super(node);
  }

  /**
   * Routes an Apex-aware visitor to its node-specific callback, so visitors can react to this
   * label kind alone.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitSwitchEnumConstant(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Generic PSI walks reach the Apex callback only when the visitor is an `ApexVisitor`; any
    // other visitor gets the base element handling.
    if ((visitor instanceof ApexVisitor)) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }
  @NotNull
  public ApexIdentifier getIdentifier() {
    // Takes the first `ApexIdentifier` child. A null result is reported through index 2 as a
    // broken return contract.
    ApexIdentifier result = ((ApexIdentifier)notNullChild(PsiTreeUtil.getChildOfType(this, ApexIdentifier.class)));if (result == null) { reportNull(2);  }return result;
  }
  private static void reportNull(int index) {
    String format;
    switch (index) {
      case 2: format = "@NotNull method %s.%s must not return null"; break; 
      default: format = "Argument for @NotNull parameter '%s' of %s.%s must not be null"; 
     }
    Object[] args;
    switch (index) { case 2:args = new Object[2]; break; 
      default: args = new Object[3];
    }
    switch (index) {
    case 2: args[0] = "com/raldevo/intellij/psi/impl/ApexSwitchEnumConstantImpl"; break; 
      default: args[0] = "visitor";
     }
    switch (index)
    {
    case 2: args[1] = "getIdentifier"; break; 
      default: args[1] = "com/raldevo/intellij/psi/impl/ApexSwitchEnumConstantImpl";
     }
    switch (index) {
    case 2:  break; 
      default: args[2] = "accept";
     }
    String message = String.format(format, args);
    switch (index) {
    case 2:  throw new IllegalStateException(message); 
    } throw new IllegalArgumentException(message);
  }
}
