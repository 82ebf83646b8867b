/*
 * Supplies tag-name completions in embedded-markup XML files. It stops early when the product is
 * disabled, when the file is not an embedded-markup XmlFile, or when the caret is not on an XML
 * name inside a tag. A tag that already has a reference, a namespace and a namespace prefix is
 * left to the remaining contributors. Otherwise it matches the typed text against every
 * "namespace:element" pair that EmbeddedMarkupUtil reports for the file, and offers each match
 * with the text after the first colon as the match prefix.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.XmlCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupTagCompletionContributor extends CompletionContributor {
	@Override
	public void fillCompletionVariants(@NotNull final CompletionParameters parameters, @NotNull final CompletionResultSet result) {
		// Checked first, so a disabled product adds no completions at all.
		if (LicenseValidator.isProductDisabled()) return;

		final PsiFile file = parameters.getOriginalFile();
		if (!EmbeddedMarkupFileType.isInstance(file)) return;

		final PsiElement position = parameters.getPosition();
		// Limits this contributor to completing a name, such as a tag name, rather than other
		// positions.
		if (!XmlCompletionContributor.isXmlNameCompletion(parameters)) return;

		final PsiElement parent = position.getParent();
		if (!(parent instanceof XmlTag) || !(file instanceof XmlFile)) return;

		final XmlFile xmlFile = (XmlFile) file;
		final XmlTag xmlTag = (XmlTag) parent;

		String tagNamespace = xmlTag.getNamespace();
		String prefix = result.getPrefixMatcher().getPrefix();
		int colonIdx = prefix.indexOf(':');
		PsiReference tagReference = xmlTag.getReference();
		String tagNamespacePrefix = xmlTag.getNamespacePrefix();

		// Here the tag is already resolvable and fully qualified, so the other contributors'
		// results are passed through and this contributor adds none of its own.
		if (tagReference != null && !tagNamespace.isEmpty() && !tagNamespacePrefix.isEmpty()) {
			result.runRemainingContributors(parameters, true);
		} else {
			// Matching uses only the text after the first colon, so a typed "c:my" is matched as
			// "my"; without a colon the whole prefix is used.
			String matchPrefix = colonIdx >= 0 ? prefix.substring(colonIdx + 1) : prefix;
			CompletionResultSet prefixResultSet = result.withPrefixMatcher(matchPrefix);
			// give completions
			final Set<String> availableTagNames = getAvailableTagNames(xmlFile, xmlTag);

			// now add the results to the result set for display/completion
			for (String tagName : availableTagNames) {
				// The insert handler adds a space after the inserted name and reopens the
				// completion popup.
				prefixResultSet.addElement(LookupElementBuilder.create(tagName).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
			}
		}
	}

	/**
	 * The LinkedHashSet keeps the metadata's iteration order and drops a full name that appears
	 * more than once.
	 */
	private Set<String> getAvailableTagNames(@NotNull final XmlFile context, @NotNull final XmlTag tag) {
		final Set<String> tagNames = new LinkedHashSet<String>();

		MultiMap<String, String> metadata = EmbeddedMarkupUtil.getAllComponents(context);
		if (!metadata.isEmpty()) {
			// During completion the tag name includes the dummy identifier that marks the caret;
			// removing it leaves only the text typed so far, for example "c:my".
			String tagNameWithoutDummyIdentifier = tag.getName().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
			for (Map.Entry<String, Collection<String>> metadataEntry : metadata.entrySet()) {
				String namespace = metadataEntry.getKey();
				for (String namespaceElement : metadataEntry.getValue()) {
					String fullName = namespace + ':' + namespaceElement;
					// Case-insensitive prefix test on the full name, so typed "C:My" keeps
					// "c:myComp" and drops "ui:button".
					if (StringUtil.startsWithIgnoreCase(fullName, tagNameWithoutDummyIdentifier)) {
						tagNames.add(fullName);
					}
				}
			}
		}

		return tagNames;
	}
}
