/*
 * Resolves a label namespace in embedded markup to an Apex declaration. The text is first looked
 * up as a type named by the label data type's full form, a dot, and the text. Only if that fails
 * is it checked as a known namespace of the project. At most one reference is produced.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCacheHolderImpl;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelNamespace;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupLabelNamespaceMixin extends PsiReferenceCacheHolderImpl implements EmbeddedMarkupLabelNamespace {
    public EmbeddedMarkupLabelNamespaceMixin(@NotNull ASTNode labelName) {
        super(labelName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        final List<PsiReference> refs = new LinkedList<>();
        // Strips the code-completion placeholder and surrounding whitespace so that a namespace
        // being typed resolves by its real text. Blank text yields no references.
        String targetName = getText().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").trim();
        if (StringUtil.isNotEmpty(targetName)) {
            // resolve as a label namespace type first, then fall back to a plain namespace
            final ApexTypeDeclaration labelType = ApexDeclarationSearch.findTypeDeclaration(ApexDataType.LABEL.getFullForm() + "." + targetName, this);
            if (labelType != null) {
                refs.add(new ApexDeclarationReference(this, this, Collections.singleton(labelType)));
            }

            // Checking refs.isEmpty() keeps a namespace reference from being added next to a type
            // match.
            if (refs.isEmpty() && ApexNamespace.getInstance(getProject(), targetName) != null) {
                refs.add(new ApexNamespaceReference(this, this));
            }
        }

        return refs;
    }
}
