/*
 * PSI view of a global variable used as an expression; it offers one nullable accessor per kind of
 * global variable. None is annotated non-null, so code that handles this node tests the accessors
 * it needs in turn and treats a null as that kind not being present.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupGlobalVariableExpression extends EmbeddedMarkupExpression {

  /**
   * All the accessors that follow are nullable as well, so a caller must handle the case where
   * every one it checks returns null.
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
  EmbeddedMarkupContentAssetGlobalVariable getContentAssetGlobalVariable();

  @Nullable
  EmbeddedMarkupCurrentPageGlobalVariable getCurrentPageGlobalVariable();

  /**
   * The field set variable has a richer inner structure (object type plus an optional set name)
   * than most kinds here.
   */
  @Nullable
  EmbeddedMarkupFieldSetGlobalVariable getFieldSetGlobalVariable();

  /**
   * The iframe resource variable carries an optional resource name beneath its keyword.
   */
  @Nullable
  EmbeddedMarkupIframeResourceGlobalVariable getIframeResourceGlobalVariable();

  /**
   * Label variables can include a namespace, a name and an array index selector, each optional.
   */
  @Nullable
  EmbeddedMarkupLabelGlobalVariable getLabelGlobalVariable();

  @Nullable
  EmbeddedMarkupLocaleGlobalVariable getLocaleGlobalVariable();

  @Nullable
  EmbeddedMarkupMessageChannelGlobalVariable getMessageChannelGlobalVariable();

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
  EmbeddedMarkupSobjectTypeGlobalVariable getSobjectTypeGlobalVariable();

  /**
   * Kinds whose type names are long keep their full names in the accessor, so search by the whole
   * name.
   */
  @Nullable
  EmbeddedMarkupSystemOriginDateTimeGlobalVariable getSystemOriginDateTimeGlobalVariable();

  @Nullable
  EmbeddedMarkupUserGlobalVariable getUserGlobalVariable();

  @Nullable
  EmbeddedMarkupUserRoleGlobalVariable getUserRoleGlobalVariable();

  /**
   * The displayed UI theme and the plain UI theme are distinct kinds, each with its own accessor;
   * do not fold them together.
   */
  @Nullable
  EmbeddedMarkupUserUiThemeDisplayedGlobalVariable getUserUiThemeDisplayedGlobalVariable();

  @Nullable
  EmbeddedMarkupUserUiThemeGlobalVariable getUserUiThemeGlobalVariable();

}
