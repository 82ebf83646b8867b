/*
 * Adds tag-name lookup items for EmbeddedMarkupFileType files through the XmlTagNameProvider hook,
 * unless LicenseValidator reports the product disabled. Every component returned by
 * EmbeddedMarkupUtil.getAllComponents for the containing file is appended to the caller's list. No
 * filtering against typed text happens here; only whether a prefix is present decides the shape of
 * each name.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.filetype.EmbeddedMarkupFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
    public EmbeddedMarkupTagNameProvider() {
    }

    /**
     * Appends to the caller's list and never clears it. Items are added in map order: each
     * namespace, then each of its tags.
     */
    public void addTagNameVariants(List<LookupElement> elements, @NotNull XmlTag currentTag, String prefix) {
        if (currentTag == null) {
            $$$reportNull$$$0(0);
        }

        if (!LicenseValidator.isProductDisabled()) {
            // Returns early when the tag has no containing file or the file is of another type.
            PsiFile containingFile = ApexPsiUtil.getContainingFile(currentTag);
            if (containingFile != null && EmbeddedMarkupFileType.isInstance(containingFile)) {
                // Only emptiness of the prefix matters, not its value. Namespace "c" and tag
                // "input" give "c:input" for a null or empty prefix, and just "input" otherwise.
                boolean includeNamespace = StringUtil.isEmpty(prefix);
                MultiMap<String, String> tagsByNamespace = EmbeddedMarkupUtil.getAllComponents(containingFile);
                // A null map and an empty map both add nothing.
                if (tagsByNamespace != null && !tagsByNamespace.isEmpty()) {

                    for (Map.Entry<String, Collection<String>> entry : tagsByNamespace.entrySet()) {
                        String namespace = entry.getKey();
                        Collection<String> tags = entry.getValue();

                        for (String tag : tags) {
                            String lookupString = "";
                            if (includeNamespace) {
                                lookupString = lookupString + namespace + ":";
                            }

                            lookupString = lookupString + tag;
                            // Duplicates are not removed. With a non-empty prefix, the same tag
                            // name in two namespaces is added twice. Each item inserts a space and
                            // reopens the popup.
                            elements.add(LookupElementBuilder.create(lookupString).withInsertHandler(AddSpaceInsertHandler.INSTANCE_WITH_AUTO_POPUP));
                        }
                    }

                }
            }
        }
    }

    /**
     * Only currentTag is checked, so the index is ignored. The method always throws
     * IllegalArgumentException naming that parameter.
     */
    private static void $$$reportNull$$$0(int i) {
        String msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "currentTag", "com/raldevo/intellij/completion/EmbeddedMarkupTagNameProvider", "addTagNameVariants");
        throw new IllegalArgumentException(msg);
    }
}
