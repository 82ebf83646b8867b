/*
 * Declares the PSI view of an action name. It has one nullable getter for each child it may
 * contain: an identifier, or any of a long fixed set of keyword tokens, each returned as a raw
 * PsiElement. Every getter is nullable, so callers must test each result. The interface does not
 * say which combinations of children can occur together.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Extends PsiElement directly rather than EmbeddedMarkupExpression, so an action name is not
 * usable where an expression is expected.
 */
public interface EmbeddedMarkupActionName extends PsiElement {

  /**
   * Returns the identifier child, or null when there is none; this is the only getter here typed
   * as EmbeddedMarkupIdentifier rather than a bare PsiElement.
   */
  @Nullable
  EmbeddedMarkupIdentifier getIdentifier();

  /**
   * Each getAction method below returns the leaf for one keyword, or null when that keyword is not
   * a child of this element.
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
   * The last three getters drop the Action prefix, so searching only for getAction methods misses
   * getAdd, getCommonCancel and getCommonSubmit.
   */
  @Nullable
  PsiElement getAdd();

  /**
   * Cancel and submit are read from tokens whose getters carry a Common prefix rather than Action.
   */
  @Nullable
  PsiElement getCommonCancel();

  @Nullable
  PsiElement getCommonSubmit();

}
