/*
 * Markup expression that refers to a global variable. Each nullable getter returns a typed child
 * for one global-variable form, from action and API through user UI theme. A caller checks them in
 * turn to find which form was written. As far as the types say, all of them may be null at once.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Extends EmbeddedMarkupExpression, so it can stand wherever a markup expression is expected, such
 * as inside EmbeddedMarkupFormula.
 */
public interface EmbeddedMarkupGlobalVariableExpression extends EmbeddedMarkupExpression {

  /**
   * Unlike the token getters on EmbeddedMarkupIdentifier, these return dedicated element types, so
   * each form carries its own accessors.
   */
  @Nullable
  EmbeddedMarkupActionGlobalVariable getActionGlobalVariable();

  @Nullable
  EmbeddedMarkupApiGlobalVariable getApiGlobalVariable();

  @Nullable
  EmbeddedMarkupBrowserGlobalVariable getBrowserGlobalVariable();

  @Nullable
  EmbeddedMarkupComponentGlobalVariable getComponentGlobalVariable();

  @Nullable
  EmbeddedMarkupCurrentPageGlobalVariable getCurrentPageGlobalVariable();

  @Nullable
  EmbeddedMarkupFieldSetGlobalVariable getFieldSetGlobalVariable();

  @Nullable
  EmbeddedMarkupLabelGlobalVariable getLabelGlobalVariable();

  /**
   * This is separate from getLabelGlobalVariable; the two return distinct types.
   */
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

  @Nullable
  EmbeddedMarkupUserGlobalVariable getUserGlobalVariable();

  @Nullable
  EmbeddedMarkupUserRoleGlobalVariable getUserRoleGlobalVariable();

  @Nullable
  EmbeddedMarkupUserUiThemeDisplayedGlobalVariable getUserUiThemeDisplayedGlobalVariable();

  @Nullable
  EmbeddedMarkupUserUiThemeGlobalVariable getUserUiThemeGlobalVariable();

}
