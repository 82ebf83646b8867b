/*
 * Exposes the field name written in a site reference, with one getter per recognised field token.
 * Each getter may return null, so a caller finds out which field was written by checking the
 * getters for a non-null result.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupSiteFieldName extends PsiElement {

  /**
   * Unlike the getters below, this one has no site prefix in its name, and like them it may return
   * null.
   */
  @Nullable
  PsiElement getCommonName();

  @Nullable
  PsiElement getSiteAdminemailaddress();

  @Nullable
  PsiElement getSiteAnalyticstrackingcode();

  @Nullable
  PsiElement getSiteBasecustomurl();

  @Nullable
  PsiElement getSiteBaseinsecureurl();

  @Nullable
  PsiElement getSiteBaserequesturl();

  @Nullable
  PsiElement getSiteBasesecureurl();

  @Nullable
  PsiElement getSiteBaseurl();

  @Nullable
  PsiElement getSiteCurrentsiteurl();

  @Nullable
  PsiElement getSiteCustomwebaddress();

  @Nullable
  PsiElement getSiteDomain();

  @Nullable
  PsiElement getSiteErrordescription();

  @Nullable
  PsiElement getSiteErrormessage();

  @Nullable
  PsiElement getSiteIspasswordexpired();

  @Nullable
  PsiElement getSiteLoginenabled();

  @Nullable
  PsiElement getSiteMasterlabel();

  @Nullable
  PsiElement getSiteOriginalurl();

  @Nullable
  PsiElement getSitePrefix();

  @Nullable
  PsiElement getSiteRegistrationenabled();

  @Nullable
  PsiElement getSiteSiteid();

  @Nullable
  PsiElement getSiteSitetype();

  @Nullable
  PsiElement getSiteSitetypelabel();

  @Nullable
  PsiElement getSiteTemplate();

}
