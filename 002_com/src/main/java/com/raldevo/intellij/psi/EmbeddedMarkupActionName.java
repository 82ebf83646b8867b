/*
 * Embedded markup node for an action name. The node can hold an identifier or one of many keyword
 * tokens, and each kind has its own getter. Every getter is nullable and returns its token only
 * when the node holds it. To find which name is present, callers test the getters for a non-null
 * result. A caller that handles only some of the keywords must treat every other non-null getter
 * as a name it does not know.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupActionName extends PsiElement {

  /**
   * The identifier getter is nullable like the keyword getters, so a node that holds a keyword
   * token can leave it null.
   */
  @Nullable
  EmbeddedMarkupIdentifier getIdentifier();

  /**
   * From here to getActionYahooweather, the keyword getters run in alphabetical order, which makes
   * it quicker to check whether a keyword is covered.
   */
  @Nullable
  PsiElement getActionAccept();

  @Nullable
  PsiElement getActionActivate();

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
   * These last three getters sit outside the alphabetical run, and their names lack the Action
   * prefix. A scan over the Action getters alone misses them.
   */
  @Nullable
  PsiElement getAdd();

  @Nullable
  PsiElement getCommonCancel();

  @Nullable
  PsiElement getCommonSubmit();

}
