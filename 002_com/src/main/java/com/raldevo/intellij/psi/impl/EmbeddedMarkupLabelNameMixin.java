/*
 * Resolves a label name element to the custom label XML tags it refers to. The namespace comes
 * from the name text itself, or else from the enclosing label global variable's namespace element,
 * or else from the namespace of this element's file. That namespace is joined to the bare name
 * with a double underscore, and the result is checked against every custom label tag gathered for
 * this element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.completion.MetadataCompletionUtil;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.reference.PsiElementReference;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupLabelNameMixin extends PsiReferenceCacheHolderImpl
        implements EmbeddedMarkupLabelName {

    public EmbeddedMarkupLabelNameMixin(@NotNull ASTNode labelName) {
        super(labelName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();
        MultiMap<String, XmlTag> customLabels = MetadataCompletionUtil.getCustomLabels(this);
        String labelName = getText();
        String labelNamespace = ApexLanguage.getNamespace(getProject(), labelName);
        if (StringUtil.isNotEmpty(labelNamespace)) {
            // A namespace already inside the name is stripped, so it is not prefixed a second time
            // when the full name is built below.
            labelName = ApexLanguage.toNamespaceRelativeName(labelNamespace, labelName);
        } else {
            // inherit label namespace
            PsiElement parentElement = getParent();
            if (parentElement instanceof EmbeddedMarkupLabelGlobalVariable) {
                EmbeddedMarkupLabelGlobalVariable labelGlobalVariable = (EmbeddedMarkupLabelGlobalVariable) parentElement;
                EmbeddedMarkupLabelNamespace labelNamespaceElement = labelGlobalVariable.getLabelNamespace();
                if (labelNamespaceElement != null) {
                    String labelNamespaceCandidate = labelNamespaceElement.getText();
                    // if c literal, ignore, and just use file namespace
                    if (StringUtil.isNotEmpty(labelNamespaceCandidate) && !StringUtil.equalsIgnoreCase("c", labelNamespaceCandidate)) {
                        labelNamespace = labelNamespaceCandidate;
                    }
                }
            }
        }
        if (StringUtil.isEmpty(labelNamespace)) {
            labelNamespace = ApexLanguage.getNamespace(this);
        }
        String fullLabelName = (StringUtil.isNotEmpty(labelNamespace))
                ? labelNamespace + "__" + labelName
                : labelName;
        // A set collapses a tag that matches under more than one entry into a single target.
        Set<XmlTag> labelTags = new HashSet<>();
        for (Map.Entry<String, Collection<XmlTag>> entry : customLabels.entrySet()) {
            String labelCandidateName = entry.getKey();
            Collection<XmlTag> labelTagCandidates = entry.getValue();
            for (XmlTag labelTagCandidate : labelTagCandidates) {
                // Each candidate is judged with its own tag's namespace, together with the entry
                // key and the full name built above.
                String labelCandidateNamespace = ApexLanguage.getNamespace(labelTagCandidate);
                if (ApexLanguage.isReferenceToMetadata(
                        labelCandidateNamespace,
                        labelCandidateName,
                        fullLabelName,
                        this)) {
                    labelTags.add(labelTagCandidate);
                }
            }
        }
        if (!ContainerUtil.isEmpty(labelTags)) {
            // The range is relative to this element, so it starts at 0 and spans the element's
            // whole text.
            TextRange textRange = new TextRange(0, getTextLength());
            references.add(new PsiElementReference(this, textRange, labelTags));
        }
        return references;
    }
}
