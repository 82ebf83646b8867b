/*
 * Gives a declaration inside a `when` clause its declaration behavior. It reports itself as a
 * private variable with a variable icon. It has no annotations or modifiers, and its expression
 * type comes from its `ApexType` child. The enclosing `ApexSwitchWhen` serves as the element that
 * comments attach to. Deleting the declaration also deletes that whole `when` clause.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.ApexSwitchWhen;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.stub.ApexSwitchSobjectDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexSwitchSobjectDeclarationMixin extends ApexDeclarationMixin<ApexSwitchSobjectDeclarationStub> implements ApexSwitchSobjectDeclaration {
  public ApexSwitchSobjectDeclarationMixin(@NotNull ASTNode switchSobjectDeclaration) {
    super(switchSobjectDeclaration);
    if (switchSobjectDeclaration == null) {
      reportNull(0);
    }
  }
  public ApexSwitchSobjectDeclarationMixin(ApexSwitchSobjectDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  /**
   * The display name for this kind of declaration is taken from the platform's shared
   * "java.terms.variable" message key.
   */
  public String getDeclarationTypeName() { return LangBundle.message("java.terms.variable", new Object[0]); }


  public ApexIdentifierType getIdentifierType()
  {
    return ApexIdentifierType.VARIABLE;
  }

  /**
   * Yields null when there is no type child; otherwise it yields whatever expression type that
   * `ApexType` child computes.
   */
  @Override
  public ApexExpressionType doGetExpressionType() {
    ApexType type = getType();
    return type != null ? type.getExpressionType() : null;
  }

  /**
   * Returning null signals that this declaration has no annotations element to look in.
   */
  protected PsiElement getAnnotationsElement()
  {
    return null;
  }

  /**
   * Returning null signals that this declaration has no modifier list element.
   */
  protected PsiElement getModifiersElement()
  {
    return null;
  }

  public Icon getElementIcon()
  {
    return RaldeVoIcons.VARIABLE_ICON;
  }

  /**
   * Always private, because the name belongs to its `when` clause rather than to any enclosing
   * type.
   */
  public ApexDeclaration.Visibility getVisibility() {
    return ApexDeclaration.Visibility.PRIVATE;
  }
  @Nullable
  private ApexSwitchWhen getSwitchWhen() {
    // Looks up the nearest `ApexSwitchWhen` ancestor, which is null when the declaration is not
    // inside a `when` clause.
    return ApexPsiUtil.getParentOfType(this, ApexSwitchWhen.class);
  }
  @Nullable
  protected PsiElement getCommentedElement()
  {
    // Comments above the `when` clause are treated as this declaration's comments.
    return getSwitchWhen();
  }

  public void delete() throws IncorrectOperationException {
    // The parent is looked up before `super.delete()`, because that lookup walks this element's
    // ancestors. The clause is then removed as well, so no `when` branch is left without its
    // declaration.
    ApexSwitchWhen switchWhen = getSwitchWhen();
    super.delete();
    if (switchWhen != null)
      switchWhen.delete();
  }
  private static void reportNull(int index)
  {
    // Only the constructor's node parameter is checked, so the message is fixed.
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", new Object[] { "switchSobjectDeclaration", "com/raldevo/intellij/psi/impl/ApexSwitchSobjectDeclarationMixin", "<init>" });

    throw new IllegalArgumentException(message);
  }
}
