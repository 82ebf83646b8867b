/*
 * Builds the "go to related" entries for an element inside an Aura bundle: every other file in the
 * same bundle directory, plus the controller class relationships found in the bundle's markup.
 * When the element sits in an Apex class file, it first searches for references to that file's
 * top-level class. It then re-anchors on a bundle file that uses the class, so navigating from an
 * Apex controller leads to the bundle that refers to it.
 */
package com.raldevo.intellij.aura.navigation;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.embeddedMarkup.navigation.AbstractEmbeddedMarkupGoToRelatedProvider;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AuraGoToRelatedProvider extends AbstractEmbeddedMarkupGoToRelatedProvider {
	@NotNull
	public List<? extends GotoRelatedItem> getItems(@NotNull PsiElement psiElement) {

		// Starts empty and is returned unchanged when the product is disabled, the project or file
		// is null, or the bundle is not Aura.
		List<GotoRelatedItem> items = new LinkedList<GotoRelatedItem>();

		if (LicenseValidator.isProductEnabled()) {
			Project          project = psiElement.getProject();
			VirtualFile      file    = IcPsiUtil.getVirtualFile(psiElement);

			if (project != null && file != null) {
				PsiFile _psiFile = IcPsiUtil.getContainingFile(psiElement);
				if (_psiFile instanceof ApexClassFile) {
					ApexClassFile classFile = (ApexClassFile) _psiFile;
					ApexDeclaration decl = classFile.getTopLevelDeclaration();
					if (decl instanceof ApexClassDeclaration) {
						ApexClassDeclaration classDecl = (ApexClassDeclaration) decl;
						// Use the bundle file that references this class as the anchor
						Collection<PsiReference> matches = ReferencesSearch.search(classDecl, classDecl.getUseScope()).findAll();
						// Each bundle-content hit overwrites file, so when several bundle files
						// reference the class the last one yielded wins. With no such hit, file
						// stays the Apex file itself.
						for (PsiReference match : matches) {
							if (match instanceof ApexDeclarationReference) {
								ApexDeclarationReference ref = (ApexDeclarationReference) match;
								VirtualFile testFile = IcPsiUtil.getVirtualFile(ref.getElement());
								if (LightningBundleUtil.isLightningBundleContent(project, testFile)) {
									file = testFile;
								}
							}
						}
					}
				}
				// The bundle directory is taken from the anchor file, which is either the original
				// file or the referencing bundle file chosen above.
				VirtualFile      bundleDir  = LightningBundleUtil.getLightningBundleDirectory(project, file);
				LightningBundleType bundleType = LightningBundleUtil.getLightningBundleType(project, bundleDir);

				// Only Aura bundles produce items; any other bundle type leaves the list empty.
				if (bundleType == LightningBundleType.AURA) {
					VirtualFile[] children = bundleDir.getChildren();
					if (children != null) {
						for (VirtualFile child : children) {
							// Skips the anchor file, so when navigating from an Apex class, the
							// bundle file that referenced it is skipped too.
							if (!Comparing.equal(file, child)) {
								PsiFile rel = PsiManager.getInstance(project).findFile(child);
								if (rel != null) {
									items.add(new GotoRelatedItem(rel, "Aura"));
								}
							}
						}
					}

					// The markup is read through its HTML/XML view, and the inherited controller
					// lookup is labelled with the bundle type's name. addAllNotNull drops any null
					// entries it returns.
					VirtualFile markupFile = LightningBundleUtil.getLightningBundleMarkupFile(project, bundleDir);
					if (markupFile != null) {
						PsiFile psiMarkup = PsiManager.getInstance(project).findFile(markupFile);
						if (psiMarkup != null) {
							XmlFile xmlMarkup = EmbeddedMarkupUtil.getHtmlFile(psiMarkup);
							if (xmlMarkup != null) {
								ContainerUtil.addAllNotNull(items, addControllerClassRelationships(xmlMarkup, bundleType.getName()));
							}
						}
					}
				}
			}
		}

		return items;
	}
}
