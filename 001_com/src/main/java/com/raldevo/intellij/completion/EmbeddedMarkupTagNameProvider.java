/*
 * Supplies tag-name variants for component tags to XML tag-name completion. For embedded markup
 * files it appends one lookup per component known to EmbeddedMarkupUtil.getAllComponents. No
 * filtering by the typed prefix happens here. The prefix decides only whether each variant
 * includes its namespace.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupTagNameProvider implements XmlTagNameProvider {

    public void addTagNameVariants(final List<LookupElement> variants, @NotNull final XmlTag currentTag, final String prefix) {
        final PsiFile file;
        // Tags in other files, or tags with no containing file, get no variants.
        if ((file = ApexPsiUtil.getContainingFile(currentTag)) != null && EmbeddedMarkupFileType.isInstance(file)) {
            final boolean emptyPrefix;
            emptyPrefix = StringUtil.isEmpty(prefix);
            MultiMap<String, String> componentMap;
            // A null or empty component map adds nothing.
            if ((componentMap = EmbeddedMarkupUtil.getAllComponents(file)) != null && !componentMap.isEmpty()) {
                for (Map.Entry<String, Collection<String>> namespacePrefixMapEntry : componentMap.entrySet()) {
                    final String namespacePrefix = namespacePrefixMapEntry.getKey();
                    for (String localName : namespacePrefixMapEntry.getValue()) {
                        String fullName = "";
                        // With an empty prefix, namespace "ns" and local name "page" give
                        // "ns:page"; with any typed prefix, the variant is just "page".
                        if (emptyPrefix) {
                            fullName = fullName + namespacePrefix + ":";
                        }
                        fullName = fullName + localName;
                        variants.add(LookupElementBuilder.create(fullName).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
                    }
                }
            }
        }
    }
}
