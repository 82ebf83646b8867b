/*
 * Makes a property accessor's code block act as a declaration owner. The block names itself after
 * the enclosing accessor kind and reports the nearest enclosing owner. Inside a setter, it also
 * adds an implicit 'value' parameter before running the inherited collection of visible
 * declarations.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyAccessorCodeBlockMixin extends ApexCodeBlockMixin {

    public ApexPropertyAccessorCodeBlockMixin(@NotNull ASTNode propertyAccessorCodeBlock) {
        super(propertyAccessorCodeBlock);
    }

    /**
     * Gets the property accessor code block's statement list.
     *
     * @return the statement list
     */
    @NotNull
    @Override
    public List<ApexStatement> getStatementList() {
        // Only direct children that are statements are returned, in source order.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexStatement.class);
    }

    @Override
    public String getDeclarationOwnerName() {
        // The read accessor is checked first, so a block under a getter yields "$get" before any
        // write-accessor ancestor is considered.
        ApexPropertyReadAccessor readAccessor = ApexPsiUtil.getParentOfType(this, ApexPropertyReadAccessor.class);
        if (readAccessor != null) {
            // return getter method symbol
            return "$get";
        }

        ApexPropertyWriteAccessor writeAccessor = ApexPsiUtil.getParentOfType(this, ApexPropertyWriteAccessor.class);
        if (writeAccessor != null) {
            // return setter method symbol
            return "$set";
        }

        // Reached when the block is under neither accessor kind, so this method must only be used
        // inside a get or set accessor.
        throw new IllegalStateException("Failed to find a read or write accessor for property accessor code block.");
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        ApexPropertyWriteAccessor writeAccessor = ApexPsiUtil.getParentOfType(this, ApexPropertyWriteAccessor.class);
        if (writeAccessor != null) {
            // create a formal parameter for 'value'
            ApexPropertyDeclaration propertyDeclaration = ApexPsiUtil.getParentOfType(this, ApexPropertyDeclaration.class);
            // With no enclosing property declaration, the 'value' parameter gets a null type
            // instead of failing.
            ApexExpressionType expressionType = propertyDeclaration != null ? propertyDeclaration.getExpressionType() : null;
            // A fresh parameter named 'value' is built on each call and anchored to the write
            // accessor, so setter bodies can resolve it like a declared parameter.
            StubApexFormalParameter valueFormalParameter = new StubApexFormalParameter(
                    writeAccessor,
                    expressionType,
                    "value"
            );

            // collect the 'value' formal parameter
            collector.collect(valueFormalParameter);
        }

        // 'value' is collected before the inherited declarations, so the collector sees it first.
        super.collectVisibleDeclarations(collector);
    }
}
