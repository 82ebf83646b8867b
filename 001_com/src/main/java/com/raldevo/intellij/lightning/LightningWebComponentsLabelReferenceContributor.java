/*
 * Links LWC imports of @salesforce/label/... to custom label definitions. isApplicable admits only
 * from clauses whose unquoted path starts with that prefix. doGetAllReferences derives a full
 * label name from the text after the prefix. It then scans each label text element gathered by
 * MetadataCompletionUtil.getCustomLabels and keeps those that ApexLanguage.isReferenceToMetadata
 * accepts for that name and the element's namespace. If any match, one CustomLabelReference
 * spanning the whole path points at all of them.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.MetadataCompletionUtil;
import com.raldevo.intellij.psi.reference.CustomLabelReference;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningWebComponentsLabelReferenceContributor extends AbstractLightningWebComponentsReferenceContributor {
    public static final String SALESFORCE_LABEL_PREFIX = "@salesforce/label/";

    @Override
    @NotNull
    protected PsiReference[] doGetAllReferences(@NotNull String unquotedRefText, @NotNull PsiElement host, int offset, @Nullable PsiReferenceProvider originalProvider) {
        List<PsiReference> references = new LinkedList();
        String label;
        String localName;
        String fullLabelName;

        if (StringUtil.startsWithIgnoreCase(unquotedRefText, "@salesforce/label/") && StringUtil.isNotEmpty(label = StringUtil.substringAfter(unquotedRefText, "@salesforce/label/"))) {
            // The part before the first dot is a namespace qualifier. "c" means the local
            // namespace and is dropped, and text without a dot has no qualifier.
            localName = label.contains(".") ? StringUtil.substringBefore(label, ".") : null;
            if ("c".equalsIgnoreCase(localName)) {
                localName = null;
            }

            // Examples: "c.Greeting" gives "Greeting", "ns.Greeting" gives "ns__Greeting", and
            // plain "Greeting" stays "Greeting".
            fullLabelName = label.contains(".") ? StringUtil.substringAfter(label, ".") : label;
            if (StringUtil.isNotEmpty(localName)) {
                fullLabelName = localName + "__" + fullLabelName;
            }

            // The set keeps each matching element once, even if more than one entry reaches it.
            Set<PsiElement> psiTargets = new HashSet();
            MultiMap<String, XmlText> labelTextElements = MetadataCompletionUtil.getCustomLabels(host);

            for (final Map.Entry<String, Collection<XmlText>> entry : labelTextElements.entrySet()) {
                final String labelName = (String) entry.getKey();
                for (final XmlText labelTextElement : (Collection<XmlText>)entry.getValue()) {
                    final String namespace = ApexLanguage.getNamespace(labelTextElement);
                    if (ApexLanguage.isReferenceToMetadata(namespace, labelName, fullLabelName, host)) {
                        psiTargets.add(labelTextElement);
                    }
                }
            }

            if (!ContainerUtil.isEmpty(psiTargets)) {
                // The range covers the full unquoted path starting at the caller's offset, not
                // only the label name.
                TextRange range = new TextRange(offset, offset + unquotedRefText.length());
                references.add(new CustomLabelReference(host, range, psiTargets));
            }
        }

        PsiReference[] referencesArray = (PsiReference[])references.toArray(new PsiReference[0]);
        return referencesArray;
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if (!super.isApplicable(host)) {
            return false;
        } else {
            String refText;
            // The pattern is anchored and case-sensitive, so the prefix must start the path
            // exactly, while doGetAllReferences compares the prefix ignoring case.
            if (host instanceof ES6FromClause && (refText = StringUtil.unquoteString(((ES6FromClause)host).getReferenceText())).matches("^@salesforce/label/.*")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
