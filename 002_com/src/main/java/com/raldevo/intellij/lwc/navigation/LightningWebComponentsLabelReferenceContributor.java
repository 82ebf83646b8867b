/*
 * Links label import paths such as "@salesforce/label/ns.Greeting" in ES6 from clauses to custom
 * label declarations found through metadata. isApplicable limits hosts to from clauses whose
 * unquoted path starts with the label prefix. doGetAllReferences splits the path into namespace
 * and label name, then filters every known custom label by name and namespace. Any matches are
 * turned into references that cover the text after the prefix.
 */
package com.raldevo.intellij.lwc.navigation;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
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

    @NotNull
    @Override
    protected PsiReference[] doGetAllReferences(@NotNull final String unquotedRefText, @NotNull PsiElement host, int index, @Nullable PsiReferenceProvider providerForTracking) {
        final List<PsiReference> referenceList = new LinkedList<>();

        if(StringUtil.startsWithIgnoreCase(unquotedRefText, SALESFORCE_LABEL_PREFIX)) {
            String fullLabel = StringUtil.substringAfter(unquotedRefText, SALESFORCE_LABEL_PREFIX);
            if(StringUtil.isNotEmpty(fullLabel)) {
                // Splits at the first dot. "ns.Greeting" gives namespace "ns", name "Greeting" and
                // full name "ns__Greeting". "c.Greeting" clears the namespace, giving full name
                // "Greeting". "Greeting" with no dot has no namespace.
                String namespace = fullLabel.contains(".") ? StringUtil.substringBefore(fullLabel, ".") : null;
                if ("c".equalsIgnoreCase(namespace)) {
                    namespace = null;
                }
                String labelName = fullLabel.contains(".") ? StringUtil.substringAfter(fullLabel, ".") : fullLabel;
                String fullLabelName = StringUtil.isNotEmpty(namespace) ? namespace + "__" + labelName : labelName;
                // A set, so a declaration listed under more than one map key is only referenced
                // once.
                Set<PsiElement> matchedLabels = new HashSet<>();
                MultiMap<String, PsiElement> allLabels = MetadataCompletionUtil.getCustomLabels(host);
                for(Map.Entry<String, Collection<PsiElement>> entry : allLabels.entrySet()) {
                    String labelNamespace = entry.getKey();
                    for (PsiElement psiElement : entry.getValue()) {
                        // An Apex declaration is compared by its name, any other element by its
                        // text, with case ignored.
                        String actualLabelName = psiElement instanceof ApexDeclaration ? ((ApexDeclaration) psiElement).getName() : psiElement.getText();
                        if (StringUtil.equalsIgnoreCase(actualLabelName, labelName)) {
                            String actualLabelNamespace = MetadataCompletionUtil.getCustomLabelNamespace(psiElement);
                            // Whether the namespaces fit is decided by IcMetadataUtil from the
                            // element's own namespace, the map key and the full label name.
                            if (IcMetadataUtil.isReferenceToMetadata(actualLabelNamespace, labelNamespace, fullLabelName, host)) {
                                matchedLabels.add(psiElement);
                            }
                        }
                    }
                }

                if(!ContainerUtil.isEmpty(matchedLabels)) {
                    // Example: with index 1 and path "@salesforce/label/c.Hi" (22 characters), the
                    // range is 19 to 23, covering "c.Hi" and leaving out the 18-character prefix.
                    int startOffset = index + SALESFORCE_LABEL_PREFIX.length();
                    int endOffset = index + unquotedRefText.length();
                    ContainerUtil.addAllNotNull(referenceList, MetadataCompletionUtil.createCustomLabelReferences(host, new TextRange(startOffset, endOffset), matchedLabels));
                }
            }
        }

        return referenceList.toArray(new PsiReference[0]);
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement host) {
        if(!super.isApplicable(host)) {
            return false;
        }

        if(host instanceof ES6FromClause) {
            String importPath = ((ES6FromClause) host).getReferenceText();
            // String.matches needs a whole-string match, and ".*" allows any ending. Unlike the
            // prefix test in doGetAllReferences, this check is case-sensitive.
            if(StringUtil.unquoteString(importPath).matches("^@salesforce/label/.*")) {
                return true;
            }
        }

        return false;
    }
}
