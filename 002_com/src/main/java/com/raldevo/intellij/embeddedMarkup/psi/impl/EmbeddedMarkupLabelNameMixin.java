/*
 * Resolves a label name in embedded markup to the custom label definitions it names.
 * doGetReferences works out a namespace from the name text, from a namespace node on the enclosing
 * label global variable, or from the element's own context. It then builds a qualified name and
 * keeps each custom label whose metadata matches it. The resulting references cover the whole name
 * text, and when nothing matches the list is empty.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupLabelNameMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupLabelName {
    public EmbeddedMarkupLabelNameMixin(@NotNull ASTNode labelName) {
        super(labelName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> references = new LinkedList<>();
        final MultiMap<String, PsiElement> customLabelsMap = MetadataCompletionUtil.getCustomLabels(this);
        String originalText = getText();
        String namespace = NamespaceUtil.getNamespace(getProject(), originalText);
        // A name starting with c__, in any letter case, is treated as being in the default c
        // namespace even when the lookup found none.
        if (StringUtil.isEmpty(namespace) && StringUtil.startsWithIgnoreCase(originalText, "c__")) {
            namespace = "c";
        }
        String labelName;
        if (StringUtil.isNotEmpty(namespace)) {
            labelName = NamespaceUtil.toNamespaceRelativeName(namespace, originalText);
        } else {
            labelName = originalText;
            // Only reached for unprefixed names: the namespace may come from the parent's label
            // namespace child, so a namespace child acme with the name Greeting gives the
            // namespace acme.
            PsiElement labelParent = getParent();
            if (labelParent instanceof EmbeddedMarkupLabelGlobalVariable) {
                EmbeddedMarkupLabelNamespace labelNamespace = ((EmbeddedMarkupLabelGlobalVariable)labelParent).getLabelNamespace();
                if (labelNamespace != null) {
                    String labelNamespaceString = labelNamespace.getText();
                    // A namespace child of c is ignored here, which leaves the decision to the
                    // context lookup below.
                    if (StringUtil.isNotEmpty(labelNamespaceString) && ! StringUtil.equalsIgnoreCase("c", labelNamespaceString)) {
                        namespace = labelNamespaceString;
                    }
                }
            }
        }
        if (StringUtil.isEmpty(namespace)) {
            namespace = NamespaceUtil.getNamespace(this);
        }
        final String updatedLabelName;
        // Qualifies the name unless the namespace is empty or c: acme with Greeting yields
        // acme__Greeting, while c with Greeting stays Greeting.
        if (StringUtil.isNotEmpty(namespace) && ! StringUtil.equalsIgnoreCase("c", namespace)) {
            updatedLabelName = namespace + "__" + labelName;
        } else {
            updatedLabelName = labelName;
        }
        // Uses a set so that a definition matched under several map entries is referenced only
        // once.
        Set<PsiElement> labelDefinitions = new HashSet<>();
        for (Map.Entry<String, Collection<PsiElement>> customLabels : customLabelsMap.entrySet()) {
            String namespaceKey = customLabels.getKey();
            for (PsiElement customLabel : customLabels.getValue()) {
                String customLabelNamespace = MetadataCompletionUtil.getCustomLabelNamespace(customLabel);
                if (IcMetadataUtil.isReferenceToMetadata(customLabelNamespace, namespaceKey, updatedLabelName, this)) {
                    labelDefinitions.add(customLabel);
                }
            }
        }

        if (! ContainerUtil.isEmpty(labelDefinitions)) {
            // Each reference spans the full text range, from 0 to getTextLength().
            ContainerUtil.addAllNotNull(references, MetadataCompletionUtil.createCustomLabelReferences(this, new TextRange(0, getTextLength()), labelDefinitions));
        }
        return references;
    }
}
