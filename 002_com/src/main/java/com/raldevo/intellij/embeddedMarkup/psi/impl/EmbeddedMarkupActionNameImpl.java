/*
 * PSI view of one action-name node in the markup tree, backed by the AST node passed to the
 * constructor. Each getter scans that node's direct children for one token type, or for an
 * identifier element, and returns the first match or null. A caller tells which keyword the node
 * holds by finding the getter that returns non-null. The two accept overloads route language
 * visitors to visitActionName and send every other visitor to the platform's default handling.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupActionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Holds no state of its own, so every getter reads the current children of the wrapped node and
 * reflects edits to the tree at once.
 */
public class EmbeddedMarkupActionNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupActionName {

  /**
   * The node becomes this element's backing AST node, and all lookups below run against its
   * children.
   */
  public EmbeddedMarkupActionNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Double dispatch for language visitors, so a visitor can handle action names in visitActionName
   * without checking the element's class.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitActionName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A plain PsiElementVisitor has no visitActionName, so without this instanceof check the cast
    // would fail. Such visitors go through the superclass, which calls their generic element
    // visit.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Matches by PSI class rather than token type and searches only direct children, not deeper
    // descendants. It returns null when the action name is a keyword token instead of an
    // identifier.
    return findChildByClass(EmbeddedMarkupIdentifier.class);
  }

  @Override
  @Nullable
  public PsiElement getActionAccept() {
    // Linear scan of the direct children, repeated on each call with nothing cached. For example,
    // if the children are a single ACTION_ACCEPT token, this returns that leaf and every other
    // keyword getter returns null.
    return findChildByType(ACTION_ACCEPT);
  }

  @Override
  @Nullable
  public PsiElement getActionActivate() {
    return findChildByType(ACTION_ACTIVATE);
  }

  @Override
  @Nullable
  public PsiElement getActionAddcampaign() {
    return findChildByType(ACTION_ADDCAMPAIGN);
  }

  @Override
  @Nullable
  public PsiElement getActionAddinfluence() {
    return findChildByType(ACTION_ADDINFLUENCE);
  }

  @Override
  @Nullable
  public PsiElement getActionAddproduct() {
    return findChildByType(ACTION_ADDPRODUCT);
  }

  @Override
  @Nullable
  public PsiElement getActionAddtocampaign() {
    return findChildByType(ACTION_ADDTOCAMPAIGN);
  }

  @Override
  @Nullable
  public PsiElement getActionAddtooutlook() {
    return findChildByType(ACTION_ADDTOOUTLOOK);
  }

  @Override
  @Nullable
  public PsiElement getActionAdvancedsetup() {
    return findChildByType(ACTION_ADVANCEDSETUP);
  }

  @Override
  @Nullable
  public PsiElement getActionAltavistanews() {
    return findChildByType(ACTION_ALTAVISTANEWS);
  }

  @Override
  @Nullable
  public PsiElement getActionCaseselect() {
    return findChildByType(ACTION_CASESELECT);
  }

  @Override
  @Nullable
  public PsiElement getActionChangeowner() {
    return findChildByType(ACTION_CHANGEOWNER);
  }

  @Override
  @Nullable
  public PsiElement getActionChangestatus() {
    return findChildByType(ACTION_CHANGESTATUS);
  }

  @Override
  @Nullable
  public PsiElement getActionChoosepricebook() {
    return findChildByType(ACTION_CHOOSEPRICEBOOK);
  }

  @Override
  @Nullable
  public PsiElement getActionClone() {
    // Matches only the exact token type ACTION_CLONE, so a node holding ACTION_CLONEASCHILD
    // returns null here and non-null from the next getter.
    return findChildByType(ACTION_CLONE);
  }

  @Override
  @Nullable
  public PsiElement getActionCloneaschild() {
    return findChildByType(ACTION_CLONEASCHILD);
  }

  @Override
  @Nullable
  public PsiElement getActionClosecase() {
    return findChildByType(ACTION_CLOSECASE);
  }

  @Override
  @Nullable
  public PsiElement getActionConvert() {
    return findChildByType(ACTION_CONVERT);
  }

  @Override
  @Nullable
  public PsiElement getActionConvertlead() {
    return findChildByType(ACTION_CONVERTLEAD);
  }

  @Override
  @Nullable
  public PsiElement getActionCreateOpportunity() {
    // Same lookup as the others; the constant's underscore spelling must match its declaration in
    // the types class, or this fails to compile.
    return findChildByType(ACTION_CREATE_OPPORTUNITY);
  }

  @Override
  @Nullable
  public PsiElement getActionDecline() {
    return findChildByType(ACTION_DECLINE);
  }

  @Override
  @Nullable
  public PsiElement getActionDelete() {
    return findChildByType(ACTION_DELETE);
  }

  @Override
  @Nullable
  public PsiElement getActionDeleteseries() {
    return findChildByType(ACTION_DELETESERIES);
  }

  @Override
  @Nullable
  public PsiElement getActionDisablecustomerportal() {
    return findChildByType(ACTION_DISABLECUSTOMERPORTAL);
  }

  @Override
  @Nullable
  public PsiElement getActionDisablecustomerportalaccount() {
    return findChildByType(ACTION_DISABLECUSTOMERPORTALACCOUNT);
  }

  @Override
  @Nullable
  public PsiElement getActionDisablepartnerportal() {
    return findChildByType(ACTION_DISABLEPARTNERPORTAL);
  }

  @Override
  @Nullable
  public PsiElement getActionDisablepartnerportalaccount() {
    return findChildByType(ACTION_DISABLEPARTNERPORTALACCOUNT);
  }

  @Override
  @Nullable
  public PsiElement getActionDownload() {
    return findChildByType(ACTION_DOWNLOAD);
  }

  @Override
  @Nullable
  public PsiElement getActionEdit() {
    return findChildByType(ACTION_EDIT);
  }

  @Override
  @Nullable
  public PsiElement getActionEditallproduct() {
    return findChildByType(ACTION_EDITALLPRODUCT);
  }

  @Override
  @Nullable
  public PsiElement getActionEnableaspartner() {
    return findChildByType(ACTION_ENABLEASPARTNER);
  }

  @Override
  @Nullable
  public PsiElement getActionEnablepartnerportaluser() {
    return findChildByType(ACTION_ENABLEPARTNERPORTALUSER);
  }

  @Override
  @Nullable
  public PsiElement getActionEnableselfservice() {
    return findChildByType(ACTION_ENABLESELFSERVICE);
  }

  @Override
  @Nullable
  public PsiElement getActionFinddup() {
    return findChildByType(ACTION_FINDDUP);
  }

  @Override
  @Nullable
  public PsiElement getActionFollowupevent() {
    return findChildByType(ACTION_FOLLOWUPEVENT);
  }

  @Override
  @Nullable
  public PsiElement getActionFollowuptask() {
    return findChildByType(ACTION_FOLLOWUPTASK);
  }

  @Override
  @Nullable
  public PsiElement getActionGooglemaps() {
    return findChildByType(ACTION_GOOGLEMAPS);
  }

  @Override
  @Nullable
  public PsiElement getActionGooglenews() {
    return findChildByType(ACTION_GOOGLENEWS);
  }

  @Override
  @Nullable
  public PsiElement getActionGooglesearch() {
    return findChildByType(ACTION_GOOGLESEARCH);
  }

  @Override
  @Nullable
  public PsiElement getActionHooversprofile() {
    return findChildByType(ACTION_HOOVERSPROFILE);
  }

  @Override
  @Nullable
  public PsiElement getActionIncludeoffline() {
    return findChildByType(ACTION_INCLUDEOFFLINE);
  }

  @Override
  @Nullable
  public PsiElement getActionList() {
    // Returns the first matching child only; if the node ever held two ACTION_LIST tokens, the
    // second would be unreachable through this getter.
    return findChildByType(ACTION_LIST);
  }

  @Override
  @Nullable
  public PsiElement getActionLogcall() {
    return findChildByType(ACTION_LOGCALL);
  }

  @Override
  @Nullable
  public PsiElement getActionMailmerge() {
    return findChildByType(ACTION_MAILMERGE);
  }

  @Override
  @Nullable
  public PsiElement getActionManagemembers() {
    return findChildByType(ACTION_MANAGEMEMBERS);
  }

  @Override
  @Nullable
  public PsiElement getActionMassclose() {
    return findChildByType(ACTION_MASSCLOSE);
  }

  @Override
  @Nullable
  public PsiElement getActionMerge() {
    return findChildByType(ACTION_MERGE);
  }

  @Override
  @Nullable
  public PsiElement getActionNew() {
    return findChildByType(ACTION_NEW);
  }

  @Override
  @Nullable
  public PsiElement getActionNewtask() {
    return findChildByType(ACTION_NEWTASK);
  }

  @Override
  @Nullable
  public PsiElement getActionRequestupdate() {
    return findChildByType(ACTION_REQUESTUPDATE);
  }

  @Override
  @Nullable
  public PsiElement getActionSelfservselect() {
    return findChildByType(ACTION_SELFSERVSELECT);
  }

  @Override
  @Nullable
  public PsiElement getActionSendemail() {
    return findChildByType(ACTION_SENDEMAIL);
  }

  @Override
  @Nullable
  public PsiElement getActionSendgmail() {
    return findChildByType(ACTION_SENDGMAIL);
  }

  @Override
  @Nullable
  public PsiElement getActionShare() {
    return findChildByType(ACTION_SHARE);
  }

  @Override
  @Nullable
  public PsiElement getActionSort() {
    return findChildByType(ACTION_SORT);
  }

  @Override
  @Nullable
  public PsiElement getActionTab() {
    return findChildByType(ACTION_TAB);
  }

  @Override
  @Nullable
  public PsiElement getActionView() {
    return findChildByType(ACTION_VIEW);
  }

  @Override
  @Nullable
  public PsiElement getActionViewallcampaignmembers() {
    return findChildByType(ACTION_VIEWALLCAMPAIGNMEMBERS);
  }

  @Override
  @Nullable
  public PsiElement getActionViewcampsigninfluencereport() {
    return findChildByType(ACTION_VIEWCAMPSIGNINFLUENCEREPORT);
  }

  @Override
  @Nullable
  public PsiElement getActionViewpartnerportaluser() {
    return findChildByType(ACTION_VIEWPARTNERPORTALUSER);
  }

  @Override
  @Nullable
  public PsiElement getActionViewselfservice() {
    return findChildByType(ACTION_VIEWSELFSERVICE);
  }

  @Override
  @Nullable
  public PsiElement getActionYahoomaps() {
    return findChildByType(ACTION_YAHOOMAPS);
  }

  @Override
  @Nullable
  public PsiElement getActionYahooweather() {
    return findChildByType(ACTION_YAHOOWEATHER);
  }

  @Override
  @Nullable
  public PsiElement getAdd() {
    // The last three getters look up token types without the ACTION_ prefix, but they work the
    // same way and return null when the child is absent.
    return findChildByType(ADD);
  }

  @Override
  @Nullable
  public PsiElement getCommonCancel() {
    // Returns null unless a direct child has type COMMON_CANCEL; nested occurrences inside child
    // elements are not found.
    return findChildByType(COMMON_CANCEL);
  }

  @Override
  @Nullable
  public PsiElement getCommonSubmit() {
    // As with the getters above, a null result means only that this node lacks the token, not that
    // parsing failed.
    return findChildByType(COMMON_SUBMIT);
  }

}
