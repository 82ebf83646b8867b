/*
 * PSI element for the record type global variable in embedded markup. It extends
 * EmbeddedMarkupGlobalVariableMixin, sends markup visitors to visitRecordTypeGlobalVariable, and
 * exposes its RECORDTYPE token as a required child. Null visitors and a missing token are reported
 * through $$$reportNull$$$0, which throws an exception.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRecordTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupRecordTypeGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupRecordTypeGlobalVariable {

  public EmbeddedMarkupRecordTypeGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitRecordTypeGlobalVariable(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // Only an EmbeddedMarkupVisitor reaches visitRecordTypeGlobalVariable. Other visitors get the
    // behaviour inherited from the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getRecordtype() {
    // Looked up by the RECORDTYPE element type. A missing token becomes an IllegalStateException
    // through code 2 instead of a null return.
    PsiElement recordtype = findNotNullChildByType(EmbeddedMarkupTypes.RECORDTYPE);
    if (recordtype == null) {
      $$$reportNull$$$0(2);
    }
    return recordtype;
  }

  private static void $$$reportNull$$$0(int n) {
    String format;
    switch (n) {
      case 2:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    int n2;
    switch (n) {
      case 2:
        n2 = 2;
        break;
      default:
        n2 = 3;
        break;
    }
    // The argument message needs three slots, while the return message needs two because it has no
    // parameter name.
    final Object[] array = new Object[n2];
    switch (n) {
      case 2:
        array[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupRecordTypeGlobalVariableImpl";
        break;
      default:
        array[0] = "visitor";
        break;
    }
    switch (n) {
      case 2:
        array[1] = "getRecordtype";
        break;
      default:
        array[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupRecordTypeGlobalVariableImpl";
        break;
    }
    switch (n) {
      case 2:
        break;
      default:
        array[2] = "accept";
        break;
    }
    final String format2 = String.format(format, array);
    RuntimeException ex;
    switch (n) {
      case 2:
        ex = new IllegalStateException(format2);
        break;
      default:
        ex = new IllegalArgumentException(format2);
        break;
    }
    throw ex;
  }
}
