/*
 * Lets the platform's CSS class-or-id reference provider attach to XML attribute values inside
 * class attributes, so class names in markup resolve to CSS. Registration happens only outside the
 * community edition, and an anonymous filter gates every match on the product being enabled.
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

public class CssInHtmlReferenceContributor extends PsiReferenceContributor {

	@Override
	public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
		if (!RaldeVoPlatformUtil.isCommunityEdition()) {
			CssInHtmlClassOrIdReferenceProvider provider = new CssInHtmlClassOrIdReferenceProvider();
			XmlUtil.registerXmlAttributeValueReferenceProvider(
					registrar,
					null,
					new ElementFilter() {
						@Override
						public boolean isAcceptable(Object element, @Nullable PsiElement context) {
							// The enabled check runs on each match rather than at registration, so
							// a product that becomes disabled stops producing references without
							// re-registering.
							if (LicenseValidator.isProductEnabled() && SimpleCssUtil.inClassAttributeValue(context)) {
								return true;
							}
							return false;
						}

						@Override
						public boolean isClassAcceptable(Class hintClass) {
							// Class hints defer to the provider's own filter, keeping only the
							// element types it accepts.
							if (LicenseValidator.isProductEnabled() && provider.getFilter().isClassAcceptable(hintClass)) {
								return true;
							}
							return false;
						}
					},
					provider
			);
		}
	}

}
