/*
 * Gives the syntax-tree node for a global variable expression in the embedded markup language its
 * typed child accessors and its visitor hook. The element is built around the ASTNode passed to
 * the constructor. Every accessor queries that node's children on demand rather than storing them.
 * Visitors reach the node through accept, which sends the language's own visitor to its dedicated
 * callback and every other visitor to the inherited behaviour. Each getter looks for one kind of
 * global variable child, so a caller asks for the kind it needs and treats null as absence.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupApiGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupBrowserGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupComponentGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupCurrentPageGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariableExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelSiteGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLocaleGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupNetworkGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupOrganizationGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupPageGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupPermissionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupProfileGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRecordTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRequestGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupResourceGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupScontrolGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSiteGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSystemOriginDateTimeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserRoleGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserUiThemeDisplayedGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserUiThemeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extending the expression implementation lets code that walks expressions meet this node as an
 * ordinary expression, while the implemented interface declares the getters overridden below.
 */
public class EmbeddedMarkupGlobalVariableExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupGlobalVariableExpression {

  /**
   * The AST node goes straight to the superclass, which binds this element to it; the class keeps
   * no fields of its own, so every answer below is read from the tree at call time.
   */
  public EmbeddedMarkupGlobalVariableExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only the language-specific visitor has a callback for this node type, so the type check
    // picks the narrowest visit method available.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      ((EmbeddedMarkupVisitor)visitor).visitGlobalVariableExpression(this);
    } else {
      // Generic platform visitors fall through to the inherited accept; without this branch such
      // visitors would never see the node at all.
      super.accept(visitor);
    }
  }

  /**
   * Each child lookup returns null when the node has no child of the requested type. For example,
   * an expression holding a page global yields null here, and callers must check before use.
   */
  @Override
  @Nullable
  public EmbeddedMarkupActionGlobalVariable getActionGlobalVariable() {
    // The search runs again on every call and nothing is cached, so repeated calls after an edit
    // reflect the node's current children.
    return findChildByClass(EmbeddedMarkupActionGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupApiGlobalVariable getApiGlobalVariable() {
    return findChildByClass(EmbeddedMarkupApiGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupBrowserGlobalVariable getBrowserGlobalVariable() {
    return findChildByClass(EmbeddedMarkupBrowserGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupComponentGlobalVariable getComponentGlobalVariable() {
    return findChildByClass(EmbeddedMarkupComponentGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupCurrentPageGlobalVariable getCurrentPageGlobalVariable() {
    return findChildByClass(EmbeddedMarkupCurrentPageGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupFieldSetGlobalVariable getFieldSetGlobalVariable() {
    return findChildByClass(EmbeddedMarkupFieldSetGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLabelGlobalVariable getLabelGlobalVariable() {
    return findChildByClass(EmbeddedMarkupLabelGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLabelSiteGlobalVariable getLabelSiteGlobalVariable() {
    return findChildByClass(EmbeddedMarkupLabelSiteGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLocaleGlobalVariable getLocaleGlobalVariable() {
    // As in the other getters, only the class argument decides which child is returned; the method
    // name takes no part in the search.
    return findChildByClass(EmbeddedMarkupLocaleGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupNetworkGlobalVariable getNetworkGlobalVariable() {
    return findChildByClass(EmbeddedMarkupNetworkGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupObjectTypeGlobalVariable getObjectTypeGlobalVariable() {
    return findChildByClass(EmbeddedMarkupObjectTypeGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupOrganizationGlobalVariable getOrganizationGlobalVariable() {
    return findChildByClass(EmbeddedMarkupOrganizationGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupPageGlobalVariable getPageGlobalVariable() {
    return findChildByClass(EmbeddedMarkupPageGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupPermissionGlobalVariable getPermissionGlobalVariable() {
    return findChildByClass(EmbeddedMarkupPermissionGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupProfileGlobalVariable getProfileGlobalVariable() {
    return findChildByClass(EmbeddedMarkupProfileGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupRecordTypeGlobalVariable getRecordTypeGlobalVariable() {
    // A separate lookup is made per getter, so asking for one variable kind costs a scan of the
    // children even when another getter already found a match.
    return findChildByClass(EmbeddedMarkupRecordTypeGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupRemoteActionGlobalVariable getRemoteActionGlobalVariable() {
    return findChildByClass(EmbeddedMarkupRemoteActionGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupRequestGlobalVariable getRequestGlobalVariable() {
    return findChildByClass(EmbeddedMarkupRequestGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupResourceGlobalVariable getResourceGlobalVariable() {
    return findChildByClass(EmbeddedMarkupResourceGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupScontrolGlobalVariable getScontrolGlobalVariable() {
    return findChildByClass(EmbeddedMarkupScontrolGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSetupGlobalVariable getSetupGlobalVariable() {
    return findChildByClass(EmbeddedMarkupSetupGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSiteGlobalVariable getSiteGlobalVariable() {
    return findChildByClass(EmbeddedMarkupSiteGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSystemOriginDateTimeGlobalVariable getSystemOriginDateTimeGlobalVariable() {
    // Lookups for different variable kinds are independent, and calling one getter has no effect
    // on what any other returns.
    return findChildByClass(EmbeddedMarkupSystemOriginDateTimeGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserGlobalVariable getUserGlobalVariable() {
    return findChildByClass(EmbeddedMarkupUserGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserRoleGlobalVariable getUserRoleGlobalVariable() {
    return findChildByClass(EmbeddedMarkupUserRoleGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserUiThemeDisplayedGlobalVariable getUserUiThemeDisplayedGlobalVariable() {
    return findChildByClass(EmbeddedMarkupUserUiThemeDisplayedGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserUiThemeGlobalVariable getUserUiThemeGlobalVariable() {
    // This getter names a different class from the displayed-theme getter just above it, so the
    // two theme variants are searched for separately and each can be null on its own.
    return findChildByClass(EmbeddedMarkupUserUiThemeGlobalVariable.class);
  }

}
