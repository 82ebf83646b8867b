/*
 * Represents a type reference taken from an ApexExpressionType instead of from source. Its name is
 * the type's full name, and its parent, file and validity come from the parent element it was
 * given.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexTypeImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;

public class StubApexType extends ApexTypeImpl {
    private final PsiElement parentElement;
    private final ApexExpressionType expressionType;

    public StubApexType(final PsiElement parent, final ApexExpressionType typeReference) {
        super(createStubNode(typeReference));
        this.parentElement = parent;
        this.expressionType = typeReference;
    }

    private static ASTNode createStubNode(final ApexExpressionType typeReference) {
        // A plain LeafPsiElement is used here, not StubLeafPsiElement, so the node knows no
        // parent, and getParent and getContainingFile below supply it instead.
        final ASTNode typeNode = new LeafPsiElement(ApexTypes.TYPE, typeReference.getFullTypeName());
        return typeNode;
    }

    public String getName() {
        // Read from the expression type on each call rather than from the node's text.
        return expressionType.getFullTypeName();
    }

    public PsiElement getParent() {
        return this.parentElement;
    }

    public PsiFile getContainingFile() {
        return ApexPsiUtil.getContainingFile(this.parentElement);
    }

    public boolean isValid() {
        return this.parentElement != null && this.parentElement.isValid();
    }
}
