/*
 * PSI view of an identifier. An identifier can wrap one of four composite name nodes, a plain
 * identifier token, or one of many keyword tokens. Each accessor is nullable, so code that reads
 * an identifier checks the accessors it needs, and a null from all of them means the identifier
 * holds something else. The keyword getters follow dotted naming groups such as action, objecttype
 * and sobjecttype, so related keywords sit next to each other.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupIdentifier extends PsiElement {

    /**
     * The first four accessors return composite child nodes; the rest return single tokens.
     */
    @Nullable
    EmbeddedMarkupApiName getApiName();

    /**
     * This accessor makes function-name nodes reachable through identifiers, which is why the
     * field set and label name nodes can reach function keywords.
     */
    @Nullable
    EmbeddedMarkupFunctionName getFunctionName();

    @Nullable
    EmbeddedMarkupObjectTypeFieldPropertyName getObjectTypeFieldPropertyName();

    @Nullable
    EmbeddedMarkupSiteFieldName getSiteFieldName();

    /**
     * A bare action token; the getters that follow, each starting with getAction, return one token
     * per specific action name.
     */
    @Nullable
    PsiElement getAction();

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

    /**
     * Note the camel-case Opportunity, unlike the lower-case names of the other action getters;
     * match the name exactly.
     */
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
     * An add token can occur here even though the function name node has its own getAdd, so the
     * two accessors are not interchangeable.
     */
    @Nullable
    PsiElement getAdd();

    /**
     * Tokens that also begin global variables, such as api, asset, label and fieldset, have
     * getters here, so an identifier node may hold one of them.
     */
    @Nullable
    PsiElement getApi();

    @Nullable
    PsiElement getAsset();

    @Nullable
    PsiElement getAssetSlds();

    /**
     * The common-prefixed getters each cover a single fixed dotted name.
     */
    @Nullable
    PsiElement getCommonCancel();

    @Nullable
    PsiElement getCommonName();

    @Nullable
    PsiElement getCommonSubmit();

    @Nullable
    PsiElement getComponent();

    @Nullable
    PsiElement getCurrentpage();

    /**
     * The current-page group has a bare token plus parameters and url variants; each is its own
     * token, not a parsed path.
     */
    @Nullable
    PsiElement getCurrentpageParameters();

    @Nullable
    PsiElement getCurrentpageUrl();

    @Nullable
    PsiElement getFieldset();

    /**
     * The plain identifier token, for names that match none of the keyword getters.
     */
    @Nullable
    PsiElement getIdent();

    @Nullable
    PsiElement getIframeresource();

    @Nullable
    PsiElement getLabel();

    @Nullable
    PsiElement getMessagechannel();

    @Nullable
    PsiElement getNetwork();

    @Nullable
    PsiElement getNetworkNetworkurlforuseremails();

    /**
     * The objecttype group has a bare token followed by one getter per property keyword.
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

    /**
     * Fields and fieldsets are separate tokens that share a prefix; check both when matching
     * object type properties.
     */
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
    PsiElement getSobjecttype();

    /**
     * The current-user and current-user id tokens are distinct, with one getter each.
     */
    @Nullable
    PsiElement getSobjecttypeCurrentuser();

    @Nullable
    PsiElement getSobjecttypeCurrentuserId();

    @Nullable
    PsiElement getSystemOrigindatetime();

    @Nullable
    PsiElement getUser();

    @Nullable
    PsiElement getUserrole();

    @Nullable
    PsiElement getUserUitheme();

    /**
     * The plain and displayed UI theme tokens are separate getters.
     */
    @Nullable
    PsiElement getUserUithemedisplayed();

}
