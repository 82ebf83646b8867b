/*
 * Adds tag-name completions for component tags in embedded markup files. fillCompletionVariants
 * acts only on XML name completion inside a tag of such a file. If the tag has no reference, an
 * empty namespace or an empty namespace prefix, it offers each known "prefix:localName" from
 * EmbeddedMarkupUtil.getAllComponents that starts with the typed tag name, then returns. Otherwise
 * it calls runRemainingContributors. getAvailableTagNames builds the candidate set from the
 * component map.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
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
    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
        final PsiFile file = parameters.getOriginalFile();
        // For any other file type, nothing is added and no other contributor is invoked from here.
        if (EmbeddedMarkupFileType.isInstance(file)) {
            final PsiElement position = parameters.getPosition();
            if (XmlCompletionContributor.isXmlNameCompletion(parameters)) {
                final PsiElement element = position.getParent();
                if (element instanceof XmlTag && file instanceof XmlFile) {
                    final XmlFile xmlFile;
                    xmlFile = (XmlFile) file;
                    final XmlTag tag;
                    tag = (XmlTag) element;
                    final String tagNamespace;
                    tagNamespace = tag.getNamespace();
                    final String prefix;
                    prefix = result.getPrefixMatcher().getPrefix();
                    final int prefixIndex;
                    // This is the position of the namespace separator in the typed prefix, or -1
                    // when there is none.
                    prefixIndex = prefix.indexOf(":");
                    final PsiReference tagReference;
                    tagReference = tag.getReference();
                    final String namespacePrefix;
                    namespacePrefix = tag.getNamespacePrefix();
                    // Any one of these three conditions means the tag is not yet a resolved,
                    // prefixed component, so this contributor supplies the names itself.
                    if (tagReference == null || tagNamespace.isEmpty() || namespacePrefix.isEmpty()) {
                        final CompletionResultSet resultSet;
                        // Matching uses only the text after the colon, so typing "ns:pa" matches
                        // with "pa"; without a colon, the whole prefix is used.
                        resultSet = result.withPrefixMatcher(prefixIndex >= 0 ? prefix.substring(prefixIndex + 1) : prefix);
                        for (final String availableTagName : getAvailableTagNames(xmlFile, tag)) {
                            resultSet.addElement(LookupElementBuilder.create(availableTagName).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
                        }
                        // Returning here skips the runRemainingContributors call below.
                        return;
                    }
                    // A resolved, namespace-qualified tag is left to the other contributors
                    result.runRemainingContributors(parameters, true);
                }
            }
        }
    }

    /**
     * Returns the full names of components that begin with the tag's typed name, compared ignoring
     * case; the LinkedHashSet drops duplicates and keeps the map's iteration order.
     */
    private Set<String> getAvailableTagNames(@NotNull XmlFile context, @NotNull XmlTag tag) {
        final Set<String> tagNames = new LinkedHashSet<>();
        MultiMap<String, String> componentMap;
        if (!(componentMap = EmbeddedMarkupUtil.getAllComponents(context)).isEmpty()) {
            // The completion placeholder is removed, so only the text the user actually typed,
            // such as "ns:pa", is compared.
            final String tagName = tag.getName().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
            for (Map.Entry<String, Collection<String>> namespacePrefixMapEntry : componentMap.entrySet()) {
                final String namespacePrefix = namespacePrefixMapEntry.getKey();
                for (String localName : namespacePrefixMapEntry.getValue()) {
                    final String fullName = namespacePrefix + ":" + localName;
                    // The match ignores case, so a typed "NS:PA" still admits "ns:page".
                    if (StringUtil.startsWithIgnoreCase(fullName, tagName)) {
                        tagNames.add(fullName);
                    }
                }
            }
        }
        return tagNames;
    }
}
