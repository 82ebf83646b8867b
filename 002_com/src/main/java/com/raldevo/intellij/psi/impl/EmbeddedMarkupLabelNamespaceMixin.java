/*
 * Gives a label namespace element a reference to the Apex namespace its text names, but only when
 * ApexNamespace knows that namespace for the project.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.psi.reference.ApexNamespaceReference;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupLabelNamespaceMixin extends PsiReferenceCacheHolderImpl
        implements EmbeddedMarkupLabelNamespace {

    public EmbeddedMarkupLabelNamespaceMixin(@NotNull ASTNode labelName) {
        super(labelName);
    }

    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
        List<PsiReference> references = new LinkedList<>();
        String labelNamespace = getText();
        ApexNamespace apexNamespace = ApexNamespace.getInstance(getProject(), labelNamespace);
        if (apexNamespace != null) {
            ApexNamespaceReference namespaceReference = new ApexNamespaceReference(this, this);
            references.add(namespaceReference);
        }
        return references;
    }
}
