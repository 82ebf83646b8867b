/*
 * PSI implementation of an Apex enum declaration that can be backed by an AST node or by a stub,
 * with shared behavior from ApexEnumDeclarationMixin. accept dispatches to visitEnumDeclaration
 * for ApexVisitor instances and otherwise to the inherited handling. The getters locate direct
 * children: annotations, modifiers and the enum keyword are required, while the body, implements
 * clause and name identifier may be absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumAnnotations;
import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexEnumImplementsClause;
import com.raldevo.intellij.psi.ApexEnumModifiers;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexEnumDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEnumDeclarationImpl extends ApexEnumDeclarationMixin implements ApexEnumDeclaration
{
    public ApexEnumDeclarationImpl(ASTNode node)
    {
        super(node);
    }

    public ApexEnumDeclarationImpl(ApexEnumDeclarationStub stub, IStubElementType nodeType)
    {
        super(stub, nodeType);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor psiElementVisitor)
    {
        if (psiElementVisitor instanceof ApexVisitor)
        {
            ((ApexVisitor) psiElementVisitor).visitEnumDeclaration(this);
        }
        else
        {
            super.accept(psiElementVisitor);
        }
    }

    @NotNull
    public ApexEnumAnnotations getEnumAnnotations()
    {
        // findNotNullChildByClass treats a missing child as an error rather than returning null,
        // so this getter depends on an annotations node always being present.
        return findNotNullChildByClass(ApexEnumAnnotations.class);
    }

    @Nullable
    public ApexEnumBody getEnumBody()
    {
        // Returns null when there is no body child, so callers must handle an enum without one.
        return (ApexEnumBody) findChildByClass(ApexEnumBody.class);
    }

    @Nullable
    public ApexEnumImplementsClause getEnumImplementsClause()
    {
        return (ApexEnumImplementsClause) findChildByClass(ApexEnumImplementsClause.class);
    }

    @NotNull
    public ApexEnumModifiers getEnumModifiers()
    {
        // ApexEnumConstantMixin reads its modifiers from here, so every constant of this enum
        // reports these same modifiers.
        return findNotNullChildByClass(ApexEnumModifiers.class);
    }

    @Nullable
    public ApexNameIdentifier getNameIdentifier()
    {
        // Null when no name identifier child exists, so any caller deriving the enum's name must
        // handle that case.
        return (ApexNameIdentifier) findChildByClass(ApexNameIdentifier.class);
    }

    @NotNull
    public PsiElement getEnum()
    {
        // The enum keyword token must be present; findNotNullChildByType fails rather than
        // returning null.
        return findNotNullChildByType(ENUM);
    }
}
