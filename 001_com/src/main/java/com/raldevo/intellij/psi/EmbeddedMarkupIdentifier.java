/*
 * Markup identifier element covering the many token kinds that can serve as a name. It offers
 * typed children for API names, function names, site label names, object type field properties and
 * site field names. It then has one nullable getter per keyword token: actions, the common cancel,
 * name and submit words, and global-variable roots with their properties. A caller probes the
 * getters to find which kind of token was written.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupIdentifier extends PsiElement {

  /**
   * The first five getters return typed elements with their own accessors.
   * EmbeddedMarkupFunctionName, for one, is a named element that lists function keywords.
   */
  @Nullable
  EmbeddedMarkupApiName getApiName();

  @Nullable
  EmbeddedMarkupFunctionName getFunctionName();

  @Nullable
  EmbeddedMarkupLabelSiteLabelName getLabelSiteLabelName();

  @Nullable
  EmbeddedMarkupObjectTypeFieldPropertyName getObjectTypeFieldPropertyName();

  @Nullable
  EmbeddedMarkupSiteFieldName getSiteFieldName();

  /**
   * getAction is distinct from the getActionX family that follows, which matches the action
   * getters on EmbeddedMarkupActionName one for one.
   */
  @Nullable
  PsiElement getAction();

  /**
   * Every getter from here down returns a plain PsiElement or null. The getter's name is the only
   * thing that tells the token kinds apart.
   */
  @Nullable
  PsiElement getActionAccept();

  @Nullable
  PsiElement getActionActivate();

  @Nullable
  PsiElement getActionAdd();

  @Nullable
  PsiElement getActionAddcampaign();

  @Nullable
  PsiElement getActionAddinfluence();

  @Nullable
  PsiElement getActionAddproduct();

  @Nullable
  PsiElement getActionAddtocampaign();

  @Nullable
  PsiElement getActionAddtooutlook();

  @Nullable
  PsiElement getActionAdvancedsetup();

  @Nullable
  PsiElement getActionAltavistanews();

  @Nullable
  PsiElement getActionCaseselect();

  @Nullable
  PsiElement getActionChangeowner();

  @Nullable
  PsiElement getActionChangestatus();

  @Nullable
  PsiElement getActionChoosepricebook();

  @Nullable
  PsiElement getActionClone();

  @Nullable
  PsiElement getActionCloneaschild();

  @Nullable
  PsiElement getActionClosecase();

  @Nullable
  PsiElement getActionConvert();

  @Nullable
  PsiElement getActionConvertlead();

  @Nullable
  PsiElement getActionCreateOpportunity();

  @Nullable
  PsiElement getActionDecline();

  @Nullable
  PsiElement getActionDelete();

  @Nullable
  PsiElement getActionDeleteseries();

  @Nullable
  PsiElement getActionDisablecustomerportal();

  @Nullable
  PsiElement getActionDisablecustomerportalaccount();

  @Nullable
  PsiElement getActionDisablepartnerportal();

  @Nullable
  PsiElement getActionDisablepartnerportalaccount();

  @Nullable
  PsiElement getActionDownload();

  @Nullable
  PsiElement getActionEdit();

  @Nullable
  PsiElement getActionEditallproduct();

  @Nullable
  PsiElement getActionEnableaspartner();

  @Nullable
  PsiElement getActionEnablepartnerportaluser();

  @Nullable
  PsiElement getActionEnableselfservice();

  @Nullable
  PsiElement getActionFinddup();

  @Nullable
  PsiElement getActionFollowupevent();

  @Nullable
  PsiElement getActionFollowuptask();

  @Nullable
  PsiElement getActionGooglemaps();

  @Nullable
  PsiElement getActionGooglenews();

  @Nullable
  PsiElement getActionGooglesearch();

  @Nullable
  PsiElement getActionHooversprofile();

  @Nullable
  PsiElement getActionIncludeoffline();

  @Nullable
  PsiElement getActionList();

  @Nullable
  PsiElement getActionLogcall();

  @Nullable
  PsiElement getActionMailmerge();

  @Nullable
  PsiElement getActionManagemembers();

  @Nullable
  PsiElement getActionMassclose();

  @Nullable
  PsiElement getActionMerge();

  @Nullable
  PsiElement getActionNew();

  @Nullable
  PsiElement getActionNewtask();

  @Nullable
  PsiElement getActionRequestupdate();

  @Nullable
  PsiElement getActionSelfservselect();

  @Nullable
  PsiElement getActionSendemail();

  @Nullable
  PsiElement getActionSendgmail();

  @Nullable
  PsiElement getActionShare();

  @Nullable
  PsiElement getActionSort();

  @Nullable
  PsiElement getActionTab();

  @Nullable
  PsiElement getActionView();

  @Nullable
  PsiElement getActionViewallcampaignmembers();

  @Nullable
  PsiElement getActionViewcampsigninfluencereport();

  @Nullable
  PsiElement getActionViewpartnerportaluser();

  @Nullable
  PsiElement getActionViewselfservice();

  @Nullable
  PsiElement getActionYahoomaps();

  @Nullable
  PsiElement getActionYahooweather();

  /**
   * Keywords such as getApi, getComponent and getLabel share names with getters on
   * EmbeddedMarkupGlobalVariableExpression, which return typed elements instead of tokens.
   */
  @Nullable
  PsiElement getApi();

  @Nullable
  PsiElement getCommonCancel();

  /**
   * getCommonName sits between getCommonCancel and getCommonSubmit and has no counterpart on
   * EmbeddedMarkupActionName.
   */
  @Nullable
  PsiElement getCommonName();

  @Nullable
  PsiElement getCommonSubmit();

  @Nullable
  PsiElement getComponent();

  @Nullable
  PsiElement getCurrentpage();

  /**
   * Compound tokens of one root get their own getters, so getCurrentpage, getCurrentpageParameters
   * and getCurrentpageUrl are three separate checks.
   */
  @Nullable
  PsiElement getCurrentpageParameters();

  @Nullable
  PsiElement getCurrentpageUrl();

  @Nullable
  PsiElement getFieldset();

  /**
   * getIdent is a token getter, separate from the typed accessors at the top of the interface.
   */
  @Nullable
  PsiElement getIdent();

  @Nullable
  PsiElement getLabel();

  @Nullable
  PsiElement getLabelSite();

  @Nullable
  PsiElement getNetwork();

  @Nullable
  PsiElement getNetworkNetworkurlforuseremails();

  /**
   * The Objecttype root and each of its property words, from Accessible to Updateable, are
   * separate getters.
   */
  @Nullable
  PsiElement getObjecttype();

  @Nullable
  PsiElement getObjecttypeAccessible();

  @Nullable
  PsiElement getObjecttypeCreateable();

  @Nullable
  PsiElement getObjecttypeCustom();

  @Nullable
  PsiElement getObjecttypeDeletable();

  @Nullable
  PsiElement getObjecttypeFields();

  @Nullable
  PsiElement getObjecttypeFieldsets();

  @Nullable
  PsiElement getObjecttypeKeyprefix();

  @Nullable
  PsiElement getObjecttypeLabelplural();

  @Nullable
  PsiElement getObjecttypeMergeable();

  @Nullable
  PsiElement getObjecttypeQueryable();

  @Nullable
  PsiElement getObjecttypeSearchable();

  @Nullable
  PsiElement getObjecttypeUndeletable();

  @Nullable
  PsiElement getObjecttypeUpdateable();

  @Nullable
  PsiElement getOrganization();

  @Nullable
  PsiElement getPage();

  @Nullable
  PsiElement getPermission();

  @Nullable
  PsiElement getProfile();

  @Nullable
  PsiElement getRecordtype();

  @Nullable
  PsiElement getRemoteaction();

  @Nullable
  PsiElement getRequest();

  @Nullable
  PsiElement getResource();

  @Nullable
  PsiElement getScontrol();

  @Nullable
  PsiElement getSetup();

  @Nullable
  PsiElement getSite();

  @Nullable
  PsiElement getSystemOrigindatetime();

  @Nullable
  PsiElement getUser();

  @Nullable
  PsiElement getUserrole();

  /**
   * getUserUitheme and getUserUithemedisplayed are separate tokens, and the global-variable
   * expression has separate typed getters for them too.
   */
  @Nullable
  PsiElement getUserUitheme();

  @Nullable
  PsiElement getUserUithemedisplayed();

}
