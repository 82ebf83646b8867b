/*
 * Supplies tag-name completion in EmbeddedMarkupFileType files, as long as LicenseValidator does
 * not report the product as disabled. When the caret is in a tag name, one of two things happens.
 * If the tag already has a reference, a namespace and a namespace prefix, the call defers to the
 * remaining contributors. Otherwise it offers "namespace:tag" names from
 * EmbeddedMarkupUtil.getAllComponents that start with the typed name. Every offered item inserts a
 * space after the name and reopens the completion popup.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.license.LicenseValidator;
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
    public EmbeddedMarkupTagCompletionContributor() {
    }

    /**
     * Runs all guards in order: license check, file type, name-completion position, and
     * parent/file kinds. When any guard fails, the method returns without adding items and without
     * calling runRemainingContributors.
     */
    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
        if (parameters == null) {
            $$$reportNull$$$0(0);
        }

        if (result == null) {
            $$$reportNull$$$0(1);
        }

        if (!LicenseValidator.isProductDisabled()) {
            PsiFile originalFile = parameters.getOriginalFile();
            if (EmbeddedMarkupFileType.isInstance(originalFile)) {
                PsiElement element = parameters.getPosition();
                if (XmlCompletionContributor.isXmlNameCompletion(parameters)) {
                    PsiElement parent = element.getParent();
                    // The caret element's parent must be the tag being named, and the original
                    // file must be an XmlFile, because getAvailableTagNames reads components from
                    // an XmlFile.
                    if (parent instanceof XmlTag && originalFile instanceof XmlFile) {
                        XmlFile file = (XmlFile)originalFile;
                        XmlTag tag = (XmlTag)parent;
                        String namespace = tag.getNamespace();
                        String prefix = result.getPrefixMatcher().getPrefix();
                        // Index of the first colon in the typed prefix, or -1 when the user has
                        // not typed a namespace yet.
                        int pos = prefix.indexOf(":");
                        PsiReference reference = tag.getReference();
                        String namespacePrefix = tag.getNamespacePrefix();
                        // In this case the tag already resolves in a namespace, so the result set
                        // is handed on to the other contributors and this one adds nothing.
                        if (reference != null && !namespace.isEmpty() && !namespacePrefix.isEmpty()) {
                            result.runRemainingContributors(parameters, true);
                        } else {
                            // Narrows matching to the text after the first colon. Typed "c:inp" is
                            // matched as "inp", while "inp" with no colon is kept whole.
                            CompletionResultSet newResult = result.withPrefixMatcher(pos >= 0 ? prefix.substring(pos + 1) : prefix);

                            // Names arrive already filtered against the full typed tag name,
                            // namespace included.
                            for (String tagName : this.getAvailableTagNames(file, tag)) {
                                LookupElementBuilder item = LookupElementBuilder.create(tagName).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP);
                                newResult.addElement(item);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Collects names in a LinkedHashSet, so duplicate "namespace:tag" pairs collapse and the
     * first-seen order is kept. An empty component map gives an empty set.
     */
    private Set<String> getAvailableTagNames(@NotNull XmlFile file, @NotNull XmlTag context) {
        if (file == null) {
            $$$reportNull$$$0(2);
        }

        if (context == null) {
            $$$reportNull$$$0(3);
        }

        Set<String> tagNames = new LinkedHashSet<>();
        MultiMap<String, String> tagsByNamespace = EmbeddedMarkupUtil.getAllComponents(file);
        if (!tagsByNamespace.isEmpty()) {
            String searchPattern = context.getName();
            // During completion the tag's name includes the engine's dummy identifier. Removing it
            // leaves only what the user typed, so "c:in" followed by the marker becomes "c:in".
            searchPattern = searchPattern.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");

            for (Map.Entry<String, Collection<String>> entry : tagsByNamespace.entrySet()) {
                String namespace = entry.getKey();

                for (String tag : entry.getValue()) {
                    // Namespace "c" and tag "input" give "c:input". That name is kept for a search
                    // pattern of "C:IN", because case is ignored. An empty pattern keeps every
                    // name.
                    String tagName = namespace + ":" + tag;
                    if (StringUtil.startsWithIgnoreCase(tagName, searchPattern)) {
                        tagNames.add(tagName);
                    }
                }
            }
        }

        return tagNames;
    }

    /**
     * Maps the index to the offending parameter and method: 0 is parameters and 1 is result in
     * fillCompletionVariants, while 2 is file and 3 is context in getAvailableTagNames. It then
     * throws IllegalArgumentException naming both.
     */
    private static void $$$reportNull$$$0(int i) {
        Object[] objects = new Object[3];
        switch(i) {
            case 1:
                objects[0] = "result";
                break;
            case 2:
                objects[0] = "file";
                break;
            case 3:
                objects[0] = "context";
                break;
            default:
                objects[0] = "parameters";
        }

        objects[1] = "com/raldevo/intellij/completion/EmbeddedMarkupTagCompletionContributor";
        switch(i) {
            case 2:
            case 3:
                objects[2] = "getAvailableTagNames";
                break;
            default:
                objects[2] = "fillCompletionVariants";
        }

        String msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objects);
        throw new IllegalArgumentException(msg);
    }
}
