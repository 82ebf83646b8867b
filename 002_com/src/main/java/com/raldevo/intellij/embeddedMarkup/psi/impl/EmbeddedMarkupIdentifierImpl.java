/*
 * Wraps one identifier node of an embedded markup syntax tree and exposes its direct children
 * through typed lookups. Each getter asks the wrapped AST node for a child and returns the first
 * match or null. The four name getters match by PSI class, and the rest match by element type
 * constants from EmbeddedMarkupTypes. Nothing is kept beyond the node given to the constructor, so
 * every call scans the current children again. Visitors reach the element through the two accept
 * methods, which send language visitors to visitIdentifier.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupApiName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeFieldPropertyName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSiteFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Extending ASTWrapperPsiElement supplies tree navigation, text ranges and the findChild helpers
 * used below, all backed by the single ASTNode held by the superclass.
 */
public class EmbeddedMarkupIdentifierImpl extends ASTWrapperPsiElement implements EmbeddedMarkupIdentifier {

  /**
   * The node's element type is not checked here, so every getter simply answers from whatever
   * children the given node has.
   */
  public EmbeddedMarkupIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Double-dispatch entry that lets an EmbeddedMarkupVisitor handle identifiers through its own
   * visitIdentifier callback instead of the generic element callback.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitIdentifier(this);
  }

  /**
   * Overrides the platform entry point so that generic tree walks still reach visitIdentifier
   * whenever the visitor is an EmbeddedMarkupVisitor.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test picks the route: a language visitor goes to the typed overload above,
    // and any other visitor falls back to the superclass behaviour. The cast is what selects that
    // overload; without it the call would resolve back to this same method and recurse.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct child that is an EmbeddedMarkupApiName, or null when there is none.
   * findChildByClass walks only the immediate child list, so a name nested inside a grandchild is
   * not found.
   */
  @Override
  @Nullable
  public EmbeddedMarkupApiName getApiName() {
    return findChildByClass(EmbeddedMarkupApiName.class);
  }

  /**
   * Uses the same one-level lookup as getApiName, keyed on the function name class. If several
   * such children exist, only the first in document order is returned.
   */
  @Override
  @Nullable
  public EmbeddedMarkupFunctionName getFunctionName() {
    return findChildByClass(EmbeddedMarkupFunctionName.class);
  }

  /**
   * Class-based lookup for an object type field property child. Callers must handle null, because
   * that is the result whenever no child of this class is present.
   */
  @Override
  @Nullable
  public EmbeddedMarkupObjectTypeFieldPropertyName getObjectTypeFieldPropertyName() {
    return findChildByClass(EmbeddedMarkupObjectTypeFieldPropertyName.class);
  }

  /**
   * Class-based lookup for a site field name child, following the same first-match, null-if-absent
   * rule.
   */
  @Override
  @Nullable
  public EmbeddedMarkupSiteFieldName getSiteFieldName() {
    return findChildByClass(EmbeddedMarkupSiteFieldName.class);
  }

  /**
   * From here on, the getters match by element type instead of class. Each returns the child
   * PsiElement whose node type equals the given constant, or null.
   */
  @Override
  @Nullable
  public PsiElement getAction() {
    // ACTION comes from the static import of EmbeddedMarkupTypes. findChildByType compares
    // IElementType instances by identity, so a child of any other type does not match, even one
    // with similar text.
    return findChildByType(ACTION);
  }

  /**
   * Each action getter tests for exactly one type. Finding which of several types is present takes
   * several calls, and each call walks the child list from the start.
   */
  @Override
  @Nullable
  public PsiElement getActionAccept() {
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

  /**
   * Same type lookup as the other action getters. The result carries no text check, only the node
   * type the parser assigned.
   */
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

  /**
   * Returns the first child of the choose price book type. Duplicates beyond the first are
   * ignored.
   */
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

  /**
   * Returns null rather than throwing when the child is missing, so a chain such as
   * getActionDelete().getText() needs a null check first.
   */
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

  /**
   * Single-type lookup. Nothing here checks whether other action children are also present.
   */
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
   * Works like the other lookups. The getters share no cache, so results follow any change to the
   * wrapped node's children.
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

  /**
   * Single-type lookup for the send email action. A node with no such child gives null.
   */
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

  /**
   * The non-action keyword lookups start here. They follow the same first-match rule, with each
   * type constant taken from EmbeddedMarkupTypes.
   */
  @Override
  @Nullable
  public PsiElement getAdd() {
    return findChildByType(ADD);
  }

  @Override
  @Nullable
  public PsiElement getApi() {
    return findChildByType(API);
  }

  @Override
  @Nullable
  public PsiElement getAsset() {
    return findChildByType(ASSET);
  }

  @Override
  @Nullable
  public PsiElement getAssetSlds() {
    return findChildByType(ASSET_SLDS);
  }

  /**
   * Matches the COMMON_CANCEL type as one element type, not as a COMMON child followed by a
   * separate CANCEL child.
   */
  @Override
  @Nullable
  public PsiElement getCommonCancel() {
    return findChildByType(COMMON_CANCEL);
  }

  @Override
  @Nullable
  public PsiElement getCommonName() {
    return findChildByType(COMMON_NAME);
  }

  @Override
  @Nullable
  public PsiElement getCommonSubmit() {
    return findChildByType(COMMON_SUBMIT);
  }

  @Override
  @Nullable
  public PsiElement getComponent() {
    return findChildByType(COMPONENT);
  }

  @Override
  @Nullable
  public PsiElement getCurrentpage() {
    return findChildByType(CURRENTPAGE);
  }

  /**
   * CURRENTPAGE_PARAMETERS is its own type, so this returns null for a node whose only matching
   * child is CURRENTPAGE; that case is answered by getCurrentpage instead.
   */
  @Override
  @Nullable
  public PsiElement getCurrentpageParameters() {
    return findChildByType(CURRENTPAGE_PARAMETERS);
  }

  @Override
  @Nullable
  public PsiElement getCurrentpageUrl() {
    return findChildByType(CURRENTPAGE_URL);
  }

  @Override
  @Nullable
  public PsiElement getFieldset() {
    return findChildByType(FIELDSET);
  }

  /**
   * IDENT is matched the same way as the keyword types. A node can hold children of more than one
   * type, so a non-null result here does not mean the keyword getters return null.
   */
  @Override
  @Nullable
  public PsiElement getIdent() {
    return findChildByType(IDENT);
  }

  @Override
  @Nullable
  public PsiElement getIframeresource() {
    return findChildByType(IFRAMERESOURCE);
  }

  @Override
  @Nullable
  public PsiElement getLabel() {
    return findChildByType(LABEL);
  }

  @Override
  @Nullable
  public PsiElement getMessagechannel() {
    return findChildByType(MESSAGECHANNEL);
  }

  @Override
  @Nullable
  public PsiElement getNetwork() {
    return findChildByType(NETWORK);
  }

  @Override
  @Nullable
  public PsiElement getNetworkNetworkurlforuseremails() {
    return findChildByType(NETWORK_NETWORKURLFORUSEREMAILS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttype() {
    return findChildByType(OBJECTTYPE);
  }

  /**
   * OBJECTTYPE_ACCESSIBLE is a single element type, so this looks for one child of that type and
   * never for an OBJECTTYPE child followed by another child.
   */
  @Override
  @Nullable
  public PsiElement getObjecttypeAccessible() {
    return findChildByType(OBJECTTYPE_ACCESSIBLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCreateable() {
    return findChildByType(OBJECTTYPE_CREATEABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeCustom() {
    return findChildByType(OBJECTTYPE_CUSTOM);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeDeletable() {
    return findChildByType(OBJECTTYPE_DELETABLE);
  }

  /**
   * Same single-type match. A node holding OBJECTTYPE_FIELDSETS instead gives null here, because
   * the two constants are distinct types.
   */
  @Override
  @Nullable
  public PsiElement getObjecttypeFields() {
    return findChildByType(OBJECTTYPE_FIELDS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeFieldsets() {
    return findChildByType(OBJECTTYPE_FIELDSETS);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeKeyprefix() {
    return findChildByType(OBJECTTYPE_KEYPREFIX);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeLabelplural() {
    return findChildByType(OBJECTTYPE_LABELPLURAL);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeMergeable() {
    return findChildByType(OBJECTTYPE_MERGEABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeQueryable() {
    return findChildByType(OBJECTTYPE_QUERYABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeSearchable() {
    return findChildByType(OBJECTTYPE_SEARCHABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUndeletable() {
    return findChildByType(OBJECTTYPE_UNDELETABLE);
  }

  @Override
  @Nullable
  public PsiElement getObjecttypeUpdateable() {
    return findChildByType(OBJECTTYPE_UPDATEABLE);
  }

  /**
   * Returns the first child of the organization type, or null.
   */
  @Override
  @Nullable
  public PsiElement getOrganization() {
    return findChildByType(ORGANIZATION);
  }

  @Override
  @Nullable
  public PsiElement getPage() {
    return findChildByType(PAGE);
  }

  @Override
  @Nullable
  public PsiElement getPermission() {
    return findChildByType(PERMISSION);
  }

  @Override
  @Nullable
  public PsiElement getProfile() {
    return findChildByType(PROFILE);
  }

  @Override
  @Nullable
  public PsiElement getRecordtype() {
    return findChildByType(RECORDTYPE);
  }

  @Override
  @Nullable
  public PsiElement getRemoteaction() {
    return findChildByType(REMOTEACTION);
  }

  @Override
  @Nullable
  public PsiElement getRequest() {
    return findChildByType(REQUEST);
  }

  @Override
  @Nullable
  public PsiElement getResource() {
    return findChildByType(RESOURCE);
  }

  @Override
  @Nullable
  public PsiElement getScontrol() {
    return findChildByType(SCONTROL);
  }

  @Override
  @Nullable
  public PsiElement getSetup() {
    return findChildByType(SETUP);
  }

  @Override
  @Nullable
  public PsiElement getSite() {
    return findChildByType(SITE);
  }

  /**
   * Matches SOBJECTTYPE only. The longer SOBJECTTYPE_CURRENTUSER variants have their own getters
   * below and are not found by this one.
   */
  @Override
  @Nullable
  public PsiElement getSobjecttype() {
    return findChildByType(SOBJECTTYPE);
  }

  @Override
  @Nullable
  public PsiElement getSobjecttypeCurrentuser() {
    return findChildByType(SOBJECTTYPE_CURRENTUSER);
  }

  /**
   * SOBJECTTYPE_CURRENTUSER_ID is one type, so a node whose child is of type
   * SOBJECTTYPE_CURRENTUSER makes this return null.
   */
  @Override
  @Nullable
  public PsiElement getSobjecttypeCurrentuserId() {
    return findChildByType(SOBJECTTYPE_CURRENTUSER_ID);
  }

  @Override
  @Nullable
  public PsiElement getSystemOrigindatetime() {
    return findChildByType(SYSTEM_ORIGINDATETIME);
  }

  /**
   * Matches USER only; USER_UITHEME and USER_UITHEMEDISPLAYED are separate types with their own
   * getters.
   */
  @Override
  @Nullable
  public PsiElement getUser() {
    return findChildByType(USER);
  }

  @Override
  @Nullable
  public PsiElement getUserrole() {
    return findChildByType(USERROLE);
  }

  @Override
  @Nullable
  public PsiElement getUserUitheme() {
    return findChildByType(USER_UITHEME);
  }

  @Override
  @Nullable
  public PsiElement getUserUithemedisplayed() {
    return findChildByType(USER_UITHEMEDISPLAYED);
  }

}
