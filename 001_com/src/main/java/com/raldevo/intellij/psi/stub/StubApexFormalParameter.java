/*
 * Synthetic formal parameter attached to a declaration without source text, built on a
 * StubLeafPsiElement of type FORMAL_PARAMETER. Its parent, file, validity and modifiers all come
 * from parentDeclaration, while its name and expression type come straight from the constructor.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexFormalParameterImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class StubApexFormalParameter extends ApexFormalParameterImpl {

    private final ApexDeclaration parentDeclaration;
    private final ApexExpressionType expressionType;
    private final String name;

    public StubApexFormalParameter(final ApexDeclaration parentDeclaration,
                                   final ApexExpressionType expressionType,
                                   final String name) {
        super(StubLeafPsiElement.create(FORMAL_PARAMETER, name, parentDeclaration));

        this.parentDeclaration = parentDeclaration;
        this.expressionType = expressionType;

        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PsiElement getParent() {
        return parentDeclaration;
    }

    @NotNull
    @Override
    public PsiFile getContainingFile() {
        final PsiFile psiFile = ApexPsiUtil.getContainingFile(parentDeclaration);

        // A missing file raises IllegalStateException so the @NotNull result promise holds.
        if (psiFile == null) {
            throw new IllegalStateException();
        }

        return psiFile;
    }

    @Override
    public boolean isValid() {
        return parentDeclaration != null && parentDeclaration.isValid();
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // The type is fixed at construction and never recomputed, so it does not follow later
        // changes to the declaration.
        return this.expressionType;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        // The parameter reports the parent declaration's modifiers as its own, so it shows
        // whatever modifiers that declaration has.
        return parentDeclaration.getModifierElementTypes();
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        return new StubApexNameIdentifier(this, parentDeclaration, name);
    }
}
