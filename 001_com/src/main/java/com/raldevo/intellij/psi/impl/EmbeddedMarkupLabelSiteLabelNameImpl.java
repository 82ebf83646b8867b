/*
 * Represents a site label name node, whose job is to show which label keyword token it holds. Each
 * getter looks among the node's direct children for one token element type and returns the first
 * match or null. A caller learns which keyword is present from the getter that returns non-null.
 * The getters share no state, and each call rescans the children. accept gives
 * EmbeddedMarkupVisitor instances the visitLabelSiteLabelName callback and gives other visitors
 * the inherited behaviour.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupLabelSiteLabelName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

/**
 * Extends ASTWrapperPsiElement directly, so apart from these getters it has only the generic PSI
 * behaviour of that wrapper.
 */
public class EmbeddedMarkupLabelSiteLabelNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupLabelSiteLabelName {

  public EmbeddedMarkupLabelSiteLabelNameImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitLabelSiteLabelName(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getCommonCancel() {
    // COMMON_CANCEL and COMMON_SUBMIT are the only two tokens here without the LABEL_SITE_ prefix.
    // This name node therefore also accepts these shared keywords alongside the site-specific
    // ones.
    return findChildByType(COMMON_CANCEL);
  }

  @Override
  @Nullable
  public PsiElement getCommonSubmit() {
    return findChildByType(COMMON_SUBMIT);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteAuthorizationRequired() {
    return findChildByType(LABEL_SITE_AUTHORIZATION_REQUIRED);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteBandwidthLimitExceeded() {
    // Returns null rather than failing when the token is absent. Every getter in this class works
    // the same way, so each result must be null-checked.
    return findChildByType(LABEL_SITE_BANDWIDTH_LIMIT_EXCEEDED);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteChangePassword() {
    return findChildByType(LABEL_SITE_CHANGE_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteChangeYourPassword() {
    return findChildByType(LABEL_SITE_CHANGE_YOUR_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteClickForgetPassword() {
    return findChildByType(LABEL_SITE_CLICK_FORGET_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteCommunityNickname() {
    return findChildByType(LABEL_SITE_COMMUNITY_NICKNAME);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteConfirmPassword() {
    return findChildByType(LABEL_SITE_CONFIRM_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteDownForMaintenance() {
    return findChildByType(LABEL_SITE_DOWN_FOR_MAINTENANCE);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteEmail() {
    return findChildByType(LABEL_SITE_EMAIL);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteEmailUs() {
    return findChildByType(LABEL_SITE_EMAIL_US);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteEnterPassword() {
    return findChildByType(LABEL_SITE_ENTER_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteError() {
    return findChildByType(LABEL_SITE_ERROR);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteError2() {
    // getLabelSiteError and getLabelSiteError2 test different element types. A child of type
    // LABEL_SITE_ERROR2 makes this getter non-null while getLabelSiteError stays null.
    return findChildByType(LABEL_SITE_ERROR2);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteFileNotFound() {
    return findChildByType(LABEL_SITE_FILE_NOT_FOUND);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteForgotPassword() {
    return findChildByType(LABEL_SITE_FORGOT_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteForgotPasswordConfirmation() {
    // Matching is by element type, never by text prefix. A LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION
    // child satisfies only this getter and leaves getLabelSiteForgotPassword null.
    return findChildByType(LABEL_SITE_FORGOT_PASSWORD_CONFIRMATION);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteForgotYourPasswordQ() {
    return findChildByType(LABEL_SITE_FORGOT_YOUR_PASSWORD_Q);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteGetInTouch() {
    return findChildByType(LABEL_SITE_GET_IN_TOUCH);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteGoToLoginPage() {
    return findChildByType(LABEL_SITE_GO_TO_LOGIN_PAGE);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteImgPath() {
    return findChildByType(LABEL_SITE_IMG_PATH);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteInMaintenance() {
    return findChildByType(LABEL_SITE_IN_MAINTENANCE);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteLimitExceeded() {
    return findChildByType(LABEL_SITE_LIMIT_EXCEEDED);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteLogin() {
    // LABEL_SITE_LOGIN, LABEL_SITE_LOGIN_BUTTON and LABEL_SITE_SITE_LOGIN are three separate
    // types. For a given child, only the getter whose type matches returns it.
    return findChildByType(LABEL_SITE_LOGIN);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteLoginButton() {
    return findChildByType(LABEL_SITE_LOGIN_BUTTON);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteLoginOrRegisterFirst() {
    return findChildByType(LABEL_SITE_LOGIN_OR_REGISTER_FIRST);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteLogout() {
    return findChildByType(LABEL_SITE_LOGOUT);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteNewPassword() {
    return findChildByType(LABEL_SITE_NEW_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteNewUserQ() {
    return findChildByType(LABEL_SITE_NEW_USER_Q);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteOldPassword() {
    return findChildByType(LABEL_SITE_OLD_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSitePageNotFound() {
    return findChildByType(LABEL_SITE_PAGE_NOT_FOUND);
  }

  @Override
  @Nullable
  public PsiElement getLabelSitePageNotFoundDetail() {
    // Distinct from LABEL_SITE_PAGE_NOT_FOUND. A detail token does not make
    // getLabelSitePageNotFound non-null.
    return findChildByType(LABEL_SITE_PAGE_NOT_FOUND_DETAIL);
  }

  @Override
  @Nullable
  public PsiElement getLabelSitePassword() {
    return findChildByType(LABEL_SITE_PASSWORD);
  }

  @Override
  @Nullable
  public PsiElement getLabelSitePasswordsDontMatch() {
    return findChildByType(LABEL_SITE_PASSWORDS_DONT_MATCH);
  }

  @Override
  @Nullable
  public PsiElement getLabelSitePoweredBy() {
    return findChildByType(LABEL_SITE_POWERED_BY);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteRegister() {
    return findChildByType(LABEL_SITE_REGISTER);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteRegistrationConfirmation() {
    return findChildByType(LABEL_SITE_REGISTRATION_CONFIRMATION);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteSave() {
    return findChildByType(LABEL_SITE_SAVE);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteSiteLogin() {
    return findChildByType(LABEL_SITE_SITE_LOGIN);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteSiteUnderConstruction() {
    // Pairs with getLabelSiteUnderConstruction below, but tests a different type. For a
    // LABEL_SITE_UNDER_CONSTRUCTION child, this getter returns null and that one returns the
    // token.
    return findChildByType(LABEL_SITE_SITE_UNDER_CONSTRUCTION);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteSorryForInconvenience() {
    return findChildByType(LABEL_SITE_SORRY_FOR_INCONVENIENCE);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteSorryForInconvenienceBackShortly() {
    // Separate from LABEL_SITE_SORRY_FOR_INCONVENIENCE. The longer keyword is its own type, not
    // the shorter one plus extra text.
    return findChildByType(LABEL_SITE_SORRY_FOR_INCONVENIENCE_BACK_SHORTLY);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteStayTuned() {
    return findChildByType(LABEL_SITE_STAY_TUNED);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteTempPasswordSent() {
    return findChildByType(LABEL_SITE_TEMP_PASSWORD_SENT);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteThankYouForRegistering() {
    return findChildByType(LABEL_SITE_THANK_YOU_FOR_REGISTERING);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteUnderConstruction() {
    return findChildByType(LABEL_SITE_UNDER_CONSTRUCTION);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteUsername() {
    return findChildByType(LABEL_SITE_USERNAME);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteUserRegistration() {
    return findChildByType(LABEL_SITE_USER_REGISTRATION);
  }

  @Override
  @Nullable
  public PsiElement getLabelSiteVerifyNewPassword() {
    // Calling each of the fifty getters in turn rescans the children once per call. A child whose
    // type has no getter here can be reached only by walking the children directly.
    return findChildByType(LABEL_SITE_VERIFY_NEW_PASSWORD);
  }

}
