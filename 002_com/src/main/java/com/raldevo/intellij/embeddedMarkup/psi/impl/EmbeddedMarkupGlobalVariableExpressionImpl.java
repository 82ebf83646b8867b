/*
 * Represents a parsed global variable expression in the embedded markup PSI tree and gives typed
 * access to the kind of global variable it holds. Visitors reach it through double dispatch in the
 * two accept methods. Each getter searches the element's direct children for a node of the
 * requested interface. A getter that finds no match returns null rather than throwing, so callers
 * can probe the getters in turn. No state is kept between calls, and every getter re-reads the
 * current tree.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupActionGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupApiGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupAssetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupBrowserGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCacheGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupComponentGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupContentAssetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCurrentPageGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGlobalVariableExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIframeResourceGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLocaleGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupMessageChannelGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupNetworkGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupOrganizationGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPageGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupPermissionGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupProfileGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRecordTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRequestGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupResourceGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupScontrolGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSiteGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSystemOriginDateTimeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserRoleGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserUiThemeDisplayedGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserUiThemeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupGlobalVariableExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupGlobalVariableExpression {

  /**
   * Every getter below reads the children of this node, so the element holds no copy of the tree
   * of its own.
   */
  public EmbeddedMarkupGlobalVariableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * This is an overload, not an override, used for this language's visitors; it calls the
   * visitor's global-variable-expression hook so the visitor handles this node without type tests.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitGlobalVariableExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The runtime check sends visitors of this language to the typed overload and gives every
    // other visitor the inherited handling, so generic platform visitors still see the element.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupActionGlobalVariable getActionGlobalVariable() {
    // findChildByClass walks only the direct children in order and returns the first one that is
    // an instance of the class, or null, so a matching node nested deeper is not found here.
    return findChildByClass(EmbeddedMarkupActionGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupApiGlobalVariable getApiGlobalVariable() {
    // Returns null whenever the held variable is of another kind; for example, if the only child
    // is a user global variable node, this yields null while getUserGlobalVariable yields that
    // node.
    return findChildByClass(EmbeddedMarkupApiGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupAssetGlobalVariable getAssetGlobalVariable() {
    return findChildByClass(EmbeddedMarkupAssetGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupBrowserGlobalVariable getBrowserGlobalVariable() {
    return findChildByClass(EmbeddedMarkupBrowserGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupCacheGlobalVariable getCacheGlobalVariable() {
    // Matching is an instance check, so a child whose class also implements this interface would
    // be returned here as well as by its own getter.
    return findChildByClass(EmbeddedMarkupCacheGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupComponentGlobalVariable getComponentGlobalVariable() {
    return findChildByClass(EmbeddedMarkupComponentGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupContentAssetGlobalVariable getContentAssetGlobalVariable() {
    // Whether this or getAssetGlobalVariable matches depends only on the runtime type of the
    // child, not on any shared text in the two names.
    return findChildByClass(EmbeddedMarkupContentAssetGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupCurrentPageGlobalVariable getCurrentPageGlobalVariable() {
    // Nothing is cached; each call scans the children again, so the cost grows with the number of
    // children under this node.
    return findChildByClass(EmbeddedMarkupCurrentPageGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupFieldSetGlobalVariable getFieldSetGlobalVariable() {
    return findChildByClass(EmbeddedMarkupFieldSetGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupIframeResourceGlobalVariable getIframeResourceGlobalVariable() {
    return findChildByClass(EmbeddedMarkupIframeResourceGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLabelGlobalVariable getLabelGlobalVariable() {
    return findChildByClass(EmbeddedMarkupLabelGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLocaleGlobalVariable getLocaleGlobalVariable() {
    return findChildByClass(EmbeddedMarkupLocaleGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupMessageChannelGlobalVariable getMessageChannelGlobalVariable() {
    // Like the other getters, the result is nullable and must be checked before use.
    return findChildByClass(EmbeddedMarkupMessageChannelGlobalVariable.class);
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
    // Page and current-page lookups are independent queries, and a current-page child is returned
    // here only if its class also implements the page interface.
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
    // A null result means only that no direct child implements the record-type interface, not that
    // the expression is malformed.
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
    // The lookup goes by interface type, so it does not depend on the spelling or case of the
    // variable in the source text.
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
    // If two direct children ever implemented this interface, only the first in source order would
    // be returned.
    return findChildByClass(EmbeddedMarkupSiteGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSobjectTypeGlobalVariable getSobjectTypeGlobalVariable() {
    return findChildByClass(EmbeddedMarkupSobjectTypeGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSystemOriginDateTimeGlobalVariable getSystemOriginDateTimeGlobalVariable() {
    // For all but the getter that matches the held variable, null is the normal result, so each
    // caller checks the result before using it.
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
    // This and getUserGlobalVariable query different interfaces; a user-role child satisfies the
    // user lookup as well only if its class implements both.
    return findChildByClass(EmbeddedMarkupUserRoleGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserUiThemeDisplayedGlobalVariable getUserUiThemeDisplayedGlobalVariable() {
    // If the displayed-theme type extended the theme type, a displayed-theme child would also
    // satisfy getUserUiThemeGlobalVariable, because the check uses isInstance.
    return findChildByClass(EmbeddedMarkupUserUiThemeDisplayedGlobalVariable.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserUiThemeGlobalVariable getUserUiThemeGlobalVariable() {
    // Queried like the rest, the theme lookup stands alone, and no getter here combines or ranks
    // the results of the others.
    return findChildByClass(EmbeddedMarkupUserUiThemeGlobalVariable.class);
  }

}
