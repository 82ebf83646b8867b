/*
 * PSI node for an action name in the embedded markup tree. It wraps one AST node, and every getter
 * answers by scanning that node's direct children, either for an identifier element by PSI class
 * or for one specific keyword token by element type. Each getter is independent and returns null
 * when its child is absent, so a caller checks the getters in turn to learn which keyword, if any,
 * the node holds. Markup visitors reach the node through visitActionName.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupActionName;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

/**
 * Extends the platform's plain AST wrapper directly, with no mixin, so any behaviour beyond these
 * lookups is the platform default.
 */
public class EmbeddedMarkupActionNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupActionName {

  public EmbeddedMarkupActionNameImpl(ASTNode node) {
    super(node);
  }

  /**
   * A markup visitor gets visitActionName; any other visitor goes to the inherited accept, which
   * treats this as an ordinary element. Without the instanceof branch, markup visitors would miss
   * this node's specific callback.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitActionName(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Found by PSI class rather than by token type, so any child whose PSI object implements the
    // identifier interface matches, and the first such child wins.
    return findChildByClass(EmbeddedMarkupIdentifier.class);
  }

  /**
   * From here on each getter runs its own lookup over the children for one token type and returns
   * the first match. A node holding the same keyword twice still yields only the first one.
   * Nothing is cached, so every call walks the child list again, in time proportional to the
   * number of children.
   */
  @Override
  @Nullable
  public PsiElement getActionAccept() {
    // Null here means only that no accept keyword is among the direct children; tokens nested
    // deeper, such as inside the identifier, are not searched.
    return findChildByType(ACTION_ACCEPT);
  }

  @Override
  @Nullable
  public PsiElement getActionActivate() {
    return findChildByType(ACTION_ACTIVATE);
  }

  @Override
  @Nullable
  public PsiElement getActionAdd() {
    return findChildByType(ACTION_ADD);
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

  /**
   * The order of these getters has no effect on their results, since none of them depends on
   * another.
   */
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

  /**
   * This constant keeps an underscore between its words while most others run the words together.
   * The getter only has to name the exact constant, because element types are matched by identity,
   * not by spelling.
   */
  @Override
  @Nullable
  public PsiElement getActionCreateOpportunity() {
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

  /**
   * Each result is the token element itself, so its text gives the keyword as written in the
   * source, and its offset points into the document.
   */
  @Override
  @Nullable
  public PsiElement getActionList() {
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

  /**
   * Lookups for two different tokens can both succeed if the tree holds both keywords, because
   * these getters do not check that only one is present.
   */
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
    // As with every lookup above, a null result here is normal and must be checked before use, as
    // the annotation declares.
    return findChildByType(ACTION_YAHOOMAPS);
  }

  @Override
  @Nullable
  public PsiElement getActionYahooweather() {
    return findChildByType(ACTION_YAHOOWEATHER);
  }

  /**
   * The last two tokens carry a COMMON_ prefix instead of ACTION_ but are found the same way, so
   * this node can report either of them.
   */
  @Override
  @Nullable
  public PsiElement getCommonCancel() {
    return findChildByType(COMMON_CANCEL);
  }

  @Override
  @Nullable
  public PsiElement getCommonSubmit() {
    return findChildByType(COMMON_SUBMIT);
  }

}
