/*
 * Registers CSS class and id references inside XML attribute values, reusing the platform's HTML
 * reference provider so that those attribute values can resolve to CSS. Registration happens only
 * outside the community edition. The license is checked each time the filter is asked rather than
 * once at registration.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.css.SimpleCssUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.css.impl.util.CssInHtmlClassOrIdReferenceProvider;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleCssReferenceContributor extends PsiReferenceContributor {

	@Override
	public void registerReferenceProviders( @NotNull final PsiReferenceRegistrar registrar ) {
		if ( !RaldeVoPlatformUtil.isCommunityEdition() ) {
			final CssInHtmlClassOrIdReferenceProvider htmlClassOrIdReferenceProvider = new CssInHtmlClassOrIdReferenceProvider();
			XmlUtil.registerXmlAttributeValueReferenceProvider( registrar, null, new ElementFilter() {
				@Override
				public boolean isAcceptable( final Object element, @Nullable final PsiElement context ) {
					// Only attribute values that the helper reports as inside a class attribute
					// are accepted.
					return LicenseValidator.isProductEnabled() && SimpleCssUtil.inClassAttributeValue( context );
				}

				@Override
				public boolean isClassAcceptable( final Class hintClass ) {
					// Class hints are decided by the platform provider's own filter, and only
					// while the product is enabled.
					return LicenseValidator.isProductEnabled() && htmlClassOrIdReferenceProvider.getFilter().isClassAcceptable( hintClass );
				}
			}, htmlClassOrIdReferenceProvider );
		}
	}
}
