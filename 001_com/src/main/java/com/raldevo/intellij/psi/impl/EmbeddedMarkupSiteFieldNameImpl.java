/*
 * PSI element for a site field name in embedded markup. It sends markup visitors to their
 * site-field-name callback and exposes each possible field keyword as a nullable child accessor.
 * Each getter searches this node's direct children for one token type and returns the first match,
 * or null when that token is absent. All other behaviour is inherited from
 * EmbeddedMarkupSiteFieldNameMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupSiteFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The mixin superclass supplies any behaviour beyond the visitor dispatch and the child lookups
 * declared here.
 */
public class EmbeddedMarkupSiteFieldNameImpl extends EmbeddedMarkupSiteFieldNameMixin implements EmbeddedMarkupSiteFieldName {

	public EmbeddedMarkupSiteFieldNameImpl(ASTNode node) {
		super(node);
	}

	/**
	 * Markup-specific visitors get the dedicated visitSiteFieldName callback; any other visitor
	 * falls back to the generic handling in the superclass.
	 */
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitSiteFieldName(this);
		else super.accept(visitor);
	}

	@Nullable
	public PsiElement getCommonName() {
		// Like every getter below, this finds only a direct child with exactly this token type;
		// null means the token is not present, so callers must check for null before use.
		return findChildByType(EmbeddedMarkupTypes.COMMON_NAME);
	}

	@Nullable
	public PsiElement getSiteAdminemailaddress() {
		return findChildByType(EmbeddedMarkupTypes.SITE_ADMINEMAILADDRESS);
	}

	@Nullable
	public PsiElement getSiteAnalyticstrackingcode() {
		return findChildByType(EmbeddedMarkupTypes.SITE_ANALYTICSTRACKINGCODE);
	}

	@Nullable
	public PsiElement getSiteBasecustomurl() {
		return findChildByType(EmbeddedMarkupTypes.SITE_BASECUSTOMURL);
	}

	@Nullable
	public PsiElement getSiteBaseinsecureurl() {
		return findChildByType(EmbeddedMarkupTypes.SITE_BASEINSECUREURL);
	}

	@Nullable
	public PsiElement getSiteBaserequesturl() {
		return findChildByType(EmbeddedMarkupTypes.SITE_BASEREQUESTURL);
	}

	@Nullable
	public PsiElement getSiteBasesecureurl() {
		return findChildByType(EmbeddedMarkupTypes.SITE_BASESECUREURL);
	}

	@Nullable
	public PsiElement getSiteBaseurl() {
		return findChildByType(EmbeddedMarkupTypes.SITE_BASEURL);
	}

	@Nullable
	public PsiElement getSiteCurrentsiteurl() {
		return findChildByType(EmbeddedMarkupTypes.SITE_CURRENTSITEURL);
	}

	@Nullable
	public PsiElement getSiteCustomwebaddress() {
		return findChildByType(EmbeddedMarkupTypes.SITE_CUSTOMWEBADDRESS);
	}

	@Nullable
	public PsiElement getSiteDomain() {
		return findChildByType(EmbeddedMarkupTypes.SITE_DOMAIN);
	}

	@Nullable
	public PsiElement getSiteErrordescription() {
		return findChildByType(EmbeddedMarkupTypes.SITE_ERRORDESCRIPTION);
	}

	@Nullable
	public PsiElement getSiteErrormessage() {
		return findChildByType(EmbeddedMarkupTypes.SITE_ERRORMESSAGE);
	}

	@Nullable
	public PsiElement getSiteIspasswordexpired() {
		return findChildByType(EmbeddedMarkupTypes.SITE_ISPASSWORDEXPIRED);
	}

	@Nullable
	public PsiElement getSiteLoginenabled() {
		return findChildByType(EmbeddedMarkupTypes.SITE_LOGINENABLED);
	}

	@Nullable
	public PsiElement getSiteMasterlabel() {
		return findChildByType(EmbeddedMarkupTypes.SITE_MASTERLABEL);
	}

	@Nullable
	public PsiElement getSiteOriginalurl() {
		return findChildByType(EmbeddedMarkupTypes.SITE_ORIGINALURL);
	}

	@Nullable
	public PsiElement getSitePrefix() {
		return findChildByType(EmbeddedMarkupTypes.SITE_PREFIX);
	}

	@Nullable
	public PsiElement getSiteRegistrationenabled() {
		return findChildByType(EmbeddedMarkupTypes.SITE_REGISTRATIONENABLED);
	}

	@Nullable
	public PsiElement getSiteSiteid() {
		return findChildByType(EmbeddedMarkupTypes.SITE_SITEID);
	}

	@Nullable
	public PsiElement getSiteSitetype() {
		return findChildByType(EmbeddedMarkupTypes.SITE_SITETYPE);
	}

	@Nullable
	public PsiElement getSiteSitetypelabel() {
		return findChildByType(EmbeddedMarkupTypes.SITE_SITETYPELABEL);
	}

	/**
	 * The accessors cover a fixed set of token types. Supporting another site field therefore
	 * needs its own token type in EmbeddedMarkupTypes and a matching getter here.
	 */
	@Nullable
	public PsiElement getSiteTemplate() {
		return findChildByType(EmbeddedMarkupTypes.SITE_TEMPLATE);
	}

}
