/*
 * Extends reference searches for Aura component markup. When the searched element is an
 * aura:component or aura:attribute tag in an Aura component file, it hands the search parameters
 * to the inherited highlighting helpers; every other element is ignored.
 */
package com.raldevo.intellij.aura.navigation;

import com.raldevo.intellij.aura.fileType.AuraComponentFileType;
import com.raldevo.intellij.embeddedMarkup.navigation.AbstractEmbeddedMarkupReferencesSearch;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class AuraReferencesSearch extends AbstractEmbeddedMarkupReferencesSearch {
	public void processQuery(@NotNull final ReferencesSearch.SearchParameters searchParameters, @NotNull final Processor<? super PsiReference> processor) {
		// Returns before any work while the product is disabled, so the search gets nothing from
		// this class.
		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		Application app = ApplicationManager.getApplication();
		// The tag name and containing file are PSI reads, so the check and dispatch run inside a
		// read action.
		app.runReadAction((Runnable) () -> {
			PsiElement element = searchParameters.getElementToSearch();
			if (element instanceof XmlTag && AuraComponentFileType.isInstance(element.getContainingFile())) {
				XmlTag tag = (XmlTag) element;

				String name = tag.getName();

				// The full prefixed tag name is compared case-insensitively; tags other than these
				// two produce nothing.
				if (StringUtil.equalsIgnoreCase("aura:component", name)) {
					highlightCustomComponentReferences(searchParameters, tag);
				} else if (StringUtil.equalsIgnoreCase("aura:attribute", name)) {
					highlightCustomComponentAttributeReferences(searchParameters, tag);
				}
			}

		});
	}
}
