/*
 * Covers a namespace qualifier inside an identifier and offers that namespace's declarations as
 * completion entries. The constructor measures the namespace element's span relative to the
 * identifier element and keeps its text as the namespace name. Resolution always points back at
 * the host element itself. getVariants looks up the project's namespace of that name and builds
 * one entry per descendant declaration through ApexDeclarationReference.createLookupElement.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.impl.ApexNamespace;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Apex namespace reference covers a namespace qualifier and offers the namespace's declarations as completion
 * variants.
 */
public class ApexNamespaceReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
    private final PsiElement namespaceElement;
    private final String namespace;

    public ApexNamespaceReference(PsiElement identifierElement, PsiElement namespaceElement) {
        // The range must be known before super runs, so it is computed in a static helper rather
        // than from fields.
        super(identifierElement, getTextRange(identifierElement, namespaceElement));

        this.namespaceElement = namespaceElement;
        // The name is captured once, so later edits to the element do not change what getVariants
        // looks up.
        this.namespace = namespaceElement.getText();
    }

    private static TextRange getTextRange(PsiElement identifierElement, PsiElement namespaceElement) {
        // Offsets are relative to the host identifier element, as reference ranges require; a
        // namespace starting 4 characters in with length 5 gives the range [4, 9).
        int startOffsetInAncestor = ApexPsiUtil.getStartOffsetInAncestor(identifierElement, namespaceElement);
        int endOffsetInAncestor = startOffsetInAncestor + namespaceElement.getTextLength();
        return new TextRange(startOffsetInAncestor, endOffsetInAncestor);
    }

    public PsiElement getNamespaceElement() {
        return namespaceElement;
    }

    public String getNamespace() {
        return namespace;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        // Always exactly one result, the host element, so resolve never returns null here.
        return new ResolveResult[]{
                new PsiElementResolveResult(getElement())
        };
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        List<LookupElement> results = new ArrayList<LookupElement>();
        // Without a project, or when no namespace of that name is found, the variant list is
        // empty.
        Project project = namespaceElement != null ? namespaceElement.getProject() : null;
        if (project != null) {
            ApexNamespace namespace = ApexNamespace.getInstance(project, this.namespace);

            if (namespace != null) {
                List<ApexDeclaration> namespaceDeclarations = namespace.getDescendantDeclarations();
                for (ApexDeclaration declaration : namespaceDeclarations) {
                    // The namespace element is the use site, which also drives return-type
                    // computation in createLookupElement when it is an ApexSimpleRefExpression or
                    // ApexIdentifier.
                    results.add(ApexDeclarationReference.createLookupElement(declaration, namespaceElement));
                }
            }
        }

        LookupElement[] result = results.toArray(new LookupElement[results.size()]);

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/ApexNamespaceReference", "getVariants"));
        }

        return result;
    }

    @Override
    public String toString() {
        // An empty or null namespace prints as an empty string.
        return StringUtil.isNotEmpty(namespace) ? namespace : "";
    }
}
