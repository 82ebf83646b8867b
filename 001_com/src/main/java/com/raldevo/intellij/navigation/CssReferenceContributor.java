/*
 * Resolves CSS custom properties written as --namespace-tokenName inside Lightning Web Component
 * bundles to the matching aura:token declarations in .tokens files. The contributor registers a
 * provider for CSS tokens that pass the platform's CSS reference filter. The provider parses the
 * property name, scans the tokens files in the element's resolve scope, and builds one reference
 * per matching name attribute. Each reference resolves directly to the stored attribute value and,
 * on rename, rebuilds the full property name with the right namespace prefix.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.LightningTokensFile;
import com.raldevo.intellij.filetype.LightningTokensFileType;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.util.CssReferenceProvider;
import com.intellij.psi.css.resolve.CssCustomPropertyReference;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class CssReferenceContributor extends PsiReferenceContributor {

	@Override
	public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
		if (!RaldeVoPlatformUtil.isCommunityEdition()) {
			registrar.registerReferenceProvider(
					PlatformPatterns.psiElement(CssTokenImpl.class).and(new FilterPattern(new CssReferenceProvider.CssReferenceFilter())),
					new AuraTokenCssCustomPropertyReferenceProvider(),
					100.0
			);
		}
	}

	/**
	 * Stateless; all work happens per call, so each lookup rescans the tokens files and nothing is
	 * cached between calls.
	 */
	private static class AuraTokenCssCustomPropertyReferenceProvider extends PsiReferenceProvider {

		// Custom property of the form --namespace-tokenName
		private static final Pattern AURA_TOKEN_PATTERN = Pattern.compile("^--(\\w+)-(\\w+)$");
		private static final String AURA_TOKEN_TAG_NAME = "aura:token";
		private static final String AURA_TOKEN_NAME_ATTRIBUTE_NAME = "name";

		@Override
		@NotNull
		public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
			List<PsiReference> references = new LinkedList<PsiReference>();

			Project project = element.getProject();
			// Only elements inside a bundle whose type is LWC get references; in any other file an
			// empty array is returned.
			VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(project, ApexPsiUtil.getVirtualFile(element));
			if (bundleDirectory != null && LightningBundleUtil.getLightningBundleType(project, bundleDirectory) == LightningBundleType.LWC) {
				CssTokenImpl token = element instanceof CssTokenImpl ? (CssTokenImpl) element : null;
				// The name is read from the parent term's trimmed text, so a token whose parent is
				// not a CssTerm gives a null name and no references.
				CssTerm term = token != null && token.getParent() instanceof CssTerm ? (CssTerm) token.getParent() : null;
				String tokenName = term != null ? StringUtil.trim(term.getText()) : null;
				if (StringUtil.isNotEmpty(tokenName)) {
					Matcher matcher = AURA_TOKEN_PATTERN.matcher(tokenName);
					if (matcher.matches()) {
						String tokenNamespace = matcher.group(1);
						String tokenKey = matcher.group(2);
						String namespace = ApexLanguage.getNamespace(element);
						// Every file with the tokens extension in the element's resolve scope is
						// scanned; files whose PSI is not a Lightning tokens file are skipped
						// below.
						Collection<VirtualFile> tokenFiles = FilenameIndex.getAllFilesByExt(project, "tokens", element.getResolveScope());
						for (VirtualFile tokenFile : tokenFiles) {
							PsiFile file = PsiUtilCore.getPsiFile(project, tokenFile);
							if (LightningTokensFileType.isInstance(file)) {
								String tokenFileNamespace = ApexLanguage.getNamespace((LightningTokensFile) file);
								// "c" denotes the element's own namespace
								if ((StringUtil.equalsIgnoreCase("c", tokenNamespace) && StringUtil.equalsIgnoreCase(namespace, tokenFileNamespace)) || (!StringUtil.equalsIgnoreCase("c", tokenNamespace) && StringUtil.equalsIgnoreCase(tokenNamespace, tokenFileNamespace))) {
									XmlFile htmlFile = ((LightningTokensFile) file).getHtmlFile();
									XmlTag rootTag = htmlFile != null ? htmlFile.getRootTag() : null;
									// A tokens file without a markup view or root tag contributes
									// nothing, since only direct children of the root tag are
									// examined.
									XmlTag[] tokenTags = rootTag != null ? rootTag.getSubTags() : XmlTag.EMPTY;
									for (XmlTag tokenTag : tokenTags) {
										if (StringUtil.equalsIgnoreCase(AURA_TOKEN_TAG_NAME, tokenTag.getName())) {
											XmlAttribute tokenNameAttribute = tokenTag.getAttribute(AURA_TOKEN_NAME_ATTRIBUTE_NAME);
											String name = tokenNameAttribute != null ? tokenNameAttribute.getValue() : null;
											// Keys compare case-insensitively; a tag without a
											// name attribute gives a null name, which never equals
											// the non-empty key, so getValueElement is not reached
											// for it.
											if (StringUtil.equalsIgnoreCase(tokenKey, name)) {
												XmlAttributeValue xmlAttributeValue = tokenNameAttribute.getValueElement();
												if (xmlAttributeValue != null) {
													// Each matching tag adds its own reference, so
													// duplicate declarations across files yield several
													// references.
													references.add(new AuraTokenCssCustomPropertyReference(token, xmlAttributeValue));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			return references.toArray(new PsiReference[0]);
		}

	}

	/**
	 * Resolution is fixed at creation: the target found during the scan is stored rather than
	 * looked up again.
	 */
	private static class AuraTokenCssCustomPropertyReference extends CssCustomPropertyReference {

		private final PsiElement referencedElement;

		public AuraTokenCssCustomPropertyReference(@NotNull PsiElement referencingElement, @NotNull PsiElement referencedElement) {
			super(referencingElement);
			this.referencedElement = referencedElement;
		}

		@Override
		@NotNull
		public ResolveResult[] multiResolve(boolean incompleteCode) {
			return new ResolveResult[]{new PsiElementResolveResult(this.referencedElement)};
		}

		// Keeps the namespace prefix, using "c" when the token is in the element's own namespace
		@Override
		public PsiElement handleElementRename(@NotNull String newTokenName) {
			String elementNamespace = ApexLanguage.getNamespace(getElement());
			String referencedElementNamespace = ApexLanguage.getNamespace(this.referencedElement);
			// Example: renaming to primary from a component in namespace acme whose token file is
			// also in acme writes --c-primary; if the token file is in namespace other, it writes
			// --other-primary.
			String namespace = StringUtil.equalsIgnoreCase(elementNamespace, referencedElementNamespace) ? "c" : referencedElementNamespace;
			return super.handleElementRename("--" + namespace + "-" + newTokenName);
		}

	}

}
