/*
 * Adds tag-name lookup items in embedded-markup files, taken from the namespace-to-elements map
 * that EmbeddedMarkupUtil returns for the file. Without a prefix it offers "namespace:element" for
 * every entry; with a prefix it keeps only the namespace equal to that prefix and offers bare
 * element names. The "c" namespace is also reachable through the current tag's namespace, and
 * elements of deprecated namespaces are struck out.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.aura.inspection.deprecatedComponent.AuraDeprecatedComponentInspection;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.MultiMap;
import com.intellij.xml.XmlTagNameProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupTagNameProvider implements XmlTagNameProvider {

	@Override
	public void addTagNameVariants(List<LookupElement> elements, @NotNull XmlTag currentTag, String prefix) {
		// Checked first, so a disabled product adds no variants.
		if (LicenseValidator.isProductDisabled()) return;

		PsiFile file = IcPsiUtil.getContainingFile(currentTag);
		if (file == null || !EmbeddedMarkupFileType.isInstance(file)) return;

		String namespace = NamespaceUtil.getNamespace(currentTag);
		// Decides both whether namespaces are filtered and whether lookup strings carry a
		// "namespace:" part.
		boolean emptyPrefix = StringUtil.isEmpty(prefix);

		MultiMap<String, String> metadata = EmbeddedMarkupUtil.getAllComponents(file);
		if (metadata != null && !metadata.isEmpty()) {
			for (Map.Entry<String, Collection<String>> metadataEntry : metadata.entrySet()) {
				String namespacePrefix = metadataEntry.getKey();
				// check prefix
				if (!StringUtil.isEmpty(prefix)) {
					// the 'c' prefix is also matched by the tag's own namespace (case-insensitively)
					if (!StringUtil.equalsIgnoreCase(prefix, namespacePrefix) && !(("c".equalsIgnoreCase(namespacePrefix) && StringUtil.isNotEmpty(namespace) && StringUtil.equalsIgnoreCase(prefix, namespace)))) {
						// With a non-empty prefix, an entry is kept only when the prefix equals
						// its namespace ignoring case, or when the entry is "c" and the prefix
						// equals the tag's own namespace; for example, prefix "ui" skips the "c"
						// entry unless the tag's namespace is also "ui".
						continue;
					}
				}
				for (String namespaceElement : metadataEntry.getValue()) {
					String lookupString = "";
					// With no prefix the namespace is part of the lookup, as in "ui:button"; with
					// prefix "ui" only "button" is offered, since the namespace is already typed.
					if (emptyPrefix) {
						lookupString += namespacePrefix + ':';
					}

					lookupString += namespaceElement;

					LookupElementBuilder elementBuilder = LookupElementBuilder.create(lookupString).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP);
					// Strike-out only marks deprecated elements in the list; they are still
					// offered.
					if (AuraDeprecatedComponentInspection.isDeprecatedNamespace(namespacePrefix)) {
						elementBuilder = elementBuilder.withStrikeoutness(true);
					}
					elements.add(elementBuilder);

					// for the 'c' prefix, also offer the element under the tag's own namespace (where there is one)
					if (emptyPrefix && "c".equalsIgnoreCase(namespacePrefix) && StringUtil.isNotEmpty(namespace)) {
						// For example, with tag namespace "myns", a "c" element "panel" is offered
						// both as "c:panel" and as "myns:panel"; the second item is never struck
						// out.
						elements.add(LookupElementBuilder.create(namespace + ':' + namespaceElement).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
					}
				}
			}
		}
	}
}
