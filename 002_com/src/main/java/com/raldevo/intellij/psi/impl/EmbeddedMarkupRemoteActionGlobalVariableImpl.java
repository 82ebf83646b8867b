/*
 * PSI node for a remoteaction global variable. It exposes an optional class name, an optional
 * remote action method name and the required REMOTEACTION keyword token as typed children. The two
 * accept overloads route a markup-specific visitor to its dedicated visit method and hand any
 * other visitor to the generic handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionMethodName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The remoteaction variable is used to invoke an Apex class method.
 */
public class EmbeddedMarkupRemoteActionGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupRemoteActionGlobalVariable {

  public EmbeddedMarkupRemoteActionGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRemoteActionGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatching on the visitor's runtime type lets generic platform visitors still walk this
    // node without knowing the markup visitor interface.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupClassName getClassName() {
    // Null when no class name child was parsed, so callers such as the method name resolution must
    // handle its absence.
    return findChildByClass(EmbeddedMarkupClassName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupRemoteActionMethodName getRemoteActionMethodName() {
    return findChildByClass(EmbeddedMarkupRemoteActionMethodName.class);
  }

  @Override
  @NotNull
  public PsiElement getRemoteaction() {
    return findNotNullChildByType(EmbeddedMarkupTypes.REMOTEACTION);
  }

}
