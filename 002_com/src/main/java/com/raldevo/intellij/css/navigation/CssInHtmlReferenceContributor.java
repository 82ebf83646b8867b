/*
 * Attaches the platform's CSS class-or-id reference provider to XML attribute values, skipping
 * registration on community edition and gating each match on the license check.
 */
package com.raldevo.intellij.css.navigation;

import com.raldevo.intellij.css.util.IcCssUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.css.impl.util.CssInHtmlClassOrIdReferenceProvider;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssInHtmlReferenceContributor extends PsiReferenceContributor {
    public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
        // Returning here registers nothing, so no class references exist in this edition.
        if (IcPlatformUtil.isCommunityEdition()) {
            return;
        }

        // One provider instance serves both the filter's class hint and the registration.
        final CssInHtmlClassOrIdReferenceProvider provider = new CssInHtmlClassOrIdReferenceProvider();
        XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, null, new ElementFilter() {
            public boolean isAcceptable(Object element, @Nullable PsiElement context) {
                // The license is checked on every call, so disabling the product stops new matches
                // without re-registering.
                return LicenseValidator.isProductEnabled() && IcCssUtil.inClassAttributeValue(context);
            }

            @Override
            public boolean isClassAcceptable(Class hintClass) {
                // Defers the element-type check to the provider's own filter, under the same
                // license gate.
                return LicenseValidator.isProductEnabled() && provider.getFilter().isClassAcceptable(hintClass);
            }
        }, provider);
    }
}
