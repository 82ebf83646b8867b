package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Expression node for a global-variable reference. It declares 29 getters, one per global-variable
 * kind, and each returns that kind's child node or null when the node does not hold it. A caller
 * finds the kind in use by testing the getters for a non-null result. The kinds shown here, such
 * as api, asset, browser, cache, component, current page and field set, extend
 * EmbeddedMarkupGlobalVariable, so their name is also available through PsiNamedElement.
 */
public interface EmbeddedMarkupGlobalVariableExpression extends EmbeddedMarkupExpression {

  /**
   * getActionGlobalVariable and getRemoteActionGlobalVariable are separate getters, so a check for
   * one kind does not see the other.
   */
  @Nullable
  EmbeddedMarkupActionGlobalVariable getActionGlobalVariable();

  @Nullable
  EmbeddedMarkupApiGlobalVariable getApiGlobalVariable();

  @Nullable
  EmbeddedMarkupAssetGlobalVariable getAssetGlobalVariable();

  @Nullable
  EmbeddedMarkupBrowserGlobalVariable getBrowserGlobalVariable();

  @Nullable
  EmbeddedMarkupCacheGlobalVariable getCacheGlobalVariable();

  @Nullable
  EmbeddedMarkupComponentGlobalVariable getComponentGlobalVariable();

  @Nullable
  EmbeddedMarkupCurrentPageGlobalVariable getCurrentPageGlobalVariable();

  @Nullable
  EmbeddedMarkupFieldSetGlobalVariable getFieldSetGlobalVariable();

  /**
   * Label and label site variables come back through two different getters, and both must be
   * tested to cover either.
   */
  @Nullable
  EmbeddedMarkupLabelGlobalVariable getLabelGlobalVariable();

  @Nullable
  EmbeddedMarkupLabelSiteGlobalVariable getLabelSiteGlobalVariable();

  @Nullable
  EmbeddedMarkupLocaleGlobalVariable getLocaleGlobalVariable();

  @Nullable
  EmbeddedMarkupNetworkGlobalVariable getNetworkGlobalVariable();

  @Nullable
  EmbeddedMarkupObjectTypeGlobalVariable getObjectTypeGlobalVariable();

  @Nullable
  EmbeddedMarkupOrganizationGlobalVariable getOrganizationGlobalVariable();

  @Nullable
  EmbeddedMarkupPageGlobalVariable getPageGlobalVariable();

  @Nullable
  EmbeddedMarkupPermissionGlobalVariable getPermissionGlobalVariable();

  @Nullable
  EmbeddedMarkupProfileGlobalVariable getProfileGlobalVariable();

  @Nullable
  EmbeddedMarkupRecordTypeGlobalVariable getRecordTypeGlobalVariable();

  @Nullable
  EmbeddedMarkupRemoteActionGlobalVariable getRemoteActionGlobalVariable();

  @Nullable
  EmbeddedMarkupRequestGlobalVariable getRequestGlobalVariable();

  @Nullable
  EmbeddedMarkupResourceGlobalVariable getResourceGlobalVariable();

  @Nullable
  EmbeddedMarkupScontrolGlobalVariable getScontrolGlobalVariable();

  @Nullable
  EmbeddedMarkupSetupGlobalVariable getSetupGlobalVariable();

  @Nullable
  EmbeddedMarkupSiteGlobalVariable getSiteGlobalVariable();

  @Nullable
  EmbeddedMarkupSystemOriginDateTimeGlobalVariable getSystemOriginDateTimeGlobalVariable();

  /**
   * The user, user role and both user theme variables are four separate children, so code that
   * needs any of them must test all four getters.
   */
  @Nullable
  EmbeddedMarkupUserGlobalVariable getUserGlobalVariable();

  @Nullable
  EmbeddedMarkupUserRoleGlobalVariable getUserRoleGlobalVariable();

  /**
   * The displayed theme variable has its own getter, distinct from getUserUiThemeGlobalVariable
   * below.
   */
  @Nullable
  EmbeddedMarkupUserUiThemeDisplayedGlobalVariable getUserUiThemeDisplayedGlobalVariable();

  @Nullable
  EmbeddedMarkupUserUiThemeGlobalVariable getUserUiThemeGlobalVariable();

}
