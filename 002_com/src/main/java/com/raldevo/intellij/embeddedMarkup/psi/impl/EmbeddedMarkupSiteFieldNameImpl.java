/*
 * PSI node for a site field name, holding exactly the token children that the grammar defines for
 * site properties. Visitors are dispatched to a language-specific callback, and each accessor
 * returns the child token of one particular type or null. Reference resolution to the matching
 * getter method comes from the mixin base class.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSiteFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Combines reference resolution from the mixin with per-token child accessors. In a given node, at
 * most the accessors whose token is actually present return non-null.
 */
public class EmbeddedMarkupSiteFieldNameImpl extends EmbeddedMarkupSiteFieldNameMixin implements EmbeddedMarkupSiteFieldName {

    public EmbeddedMarkupSiteFieldNameImpl(ASTNode node) {
        super(node);
    }

    /**
     * Double-dispatch target used once the visitor is known to be an EmbeddedMarkupVisitor.
     */
    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitSiteFieldName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any other visitor falls back to the generic PSI traversal in the superclass.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public PsiElement getCommonName() {
        // findChildByType returns the first direct child of the given type, or null. Every
        // accessor below follows the same pattern.
        return findChildByType(EmbeddedMarkupTypes.COMMON_NAME);
    }

    @Override
    @Nullable
    public PsiElement getSiteAdminemailaddress() {
        // Null whenever the field name is some other site property. Callers must check each
        // accessor for null rather than assume one is set.
        return findChildByType(EmbeddedMarkupTypes.SITE_ADMINEMAILADDRESS);
    }

    @Override
    @Nullable
    public PsiElement getSiteAnalyticstrackingcode() {
        return findChildByType(EmbeddedMarkupTypes.SITE_ANALYTICSTRACKINGCODE);
    }

    @Override
    @Nullable
    public PsiElement getSiteBasecustomurl() {
        return findChildByType(EmbeddedMarkupTypes.SITE_BASECUSTOMURL);
    }

    @Override
    @Nullable
    public PsiElement getSiteBaseinsecureurl() {
        return findChildByType(EmbeddedMarkupTypes.SITE_BASEINSECUREURL);
    }

    @Override
    @Nullable
    public PsiElement getSiteBaserequesturl() {
        return findChildByType(EmbeddedMarkupTypes.SITE_BASEREQUESTURL);
    }

    @Override
    @Nullable
    public PsiElement getSiteBasesecureurl() {
        return findChildByType(EmbeddedMarkupTypes.SITE_BASESECUREURL);
    }

    @Override
    @Nullable
    public PsiElement getSiteBaseurl() {
        // Like every accessor here, this only finds a direct child token. A matching token nested
        // deeper in the tree is not found.
        return findChildByType(EmbeddedMarkupTypes.SITE_BASEURL);
    }

    @Override
    @Nullable
    public PsiElement getSiteCurrentsiteurl() {
        return findChildByType(EmbeddedMarkupTypes.SITE_CURRENTSITEURL);
    }

    @Override
    @Nullable
    public PsiElement getSiteCustomwebaddress() {
        return findChildByType(EmbeddedMarkupTypes.SITE_CUSTOMWEBADDRESS);
    }

    @Override
    @Nullable
    public PsiElement getSiteDomain() {
        return findChildByType(EmbeddedMarkupTypes.SITE_DOMAIN);
    }

    @Override
    @Nullable
    public PsiElement getSiteErrordescription() {
        return findChildByType(EmbeddedMarkupTypes.SITE_ERRORDESCRIPTION);
    }

    @Override
    @Nullable
    public PsiElement getSiteErrormessage() {
        return findChildByType(EmbeddedMarkupTypes.SITE_ERRORMESSAGE);
    }

    @Override
    @Nullable
    public PsiElement getSiteIspasswordexpired() {
        // Each accessor searches for its own token type independently, so their order here has no
        // effect on the result.
        return findChildByType(EmbeddedMarkupTypes.SITE_ISPASSWORDEXPIRED);
    }

    @Override
    @Nullable
    public PsiElement getSiteLoginenabled() {
        return findChildByType(EmbeddedMarkupTypes.SITE_LOGINENABLED);
    }

    @Override
    @Nullable
    public PsiElement getSiteMasterlabel() {
        return findChildByType(EmbeddedMarkupTypes.SITE_MASTERLABEL);
    }

    @Override
    @Nullable
    public PsiElement getSiteOriginalurl() {
        return findChildByType(EmbeddedMarkupTypes.SITE_ORIGINALURL);
    }

    @Override
    @Nullable
    public PsiElement getSitePrefix() {
        return findChildByType(EmbeddedMarkupTypes.SITE_PREFIX);
    }

    @Override
    @Nullable
    public PsiElement getSiteRegistrationenabled() {
        return findChildByType(EmbeddedMarkupTypes.SITE_REGISTRATIONENABLED);
    }

    @Override
    @Nullable
    public PsiElement getSiteSiteid() {
        // The accessor name reflects the token type, not any prefix found in the document text.
        return findChildByType(EmbeddedMarkupTypes.SITE_SITEID);
    }

    @Override
    @Nullable
    public PsiElement getSiteSitetype() {
        return findChildByType(EmbeddedMarkupTypes.SITE_SITETYPE);
    }

    @Override
    @Nullable
    public PsiElement getSiteSitetypelabel() {
        return findChildByType(EmbeddedMarkupTypes.SITE_SITETYPELABEL);
    }

    @Override
    @Nullable
    public PsiElement getSiteTemplate() {
        // Same null-on-absence contract as the other accessors.
        return findChildByType(EmbeddedMarkupTypes.SITE_TEMPLATE);
    }

}
