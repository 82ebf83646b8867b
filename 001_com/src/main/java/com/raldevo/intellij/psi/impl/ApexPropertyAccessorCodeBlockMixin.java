/*
 * Supplies scope information for the code block inside a property's get or set accessor. The block
 * takes its owner name from whichever accessor kind encloses it, and its declaration owner from
 * the nearest enclosing owner. When visible declarations are resolved inside a setter block, it
 * first adds an implicit parameter named value, typed like the surrounding property. It then
 * defers to the general code block collection.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexPropertyWriteAccessor;
import com.raldevo.intellij.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class ApexPropertyAccessorCodeBlockMixin extends ApexCodeBlockMixin {

    /**
     * Name of the implicit parameter that becomes visible inside a set block.
     */
    private static final String VALUE_FORMAL_PARAMETER_NAME = "value";

    public ApexPropertyAccessorCodeBlockMixin(@NotNull ASTNode propertyAccessorCodeBlock) {
        super(propertyAccessorCodeBlock);
    }

    @Override
    public String getDeclarationOwnerName() {
        ApexPropertyReadAccessor readAccessor;
        // The read accessor is checked first, so a block that finds a get accessor above it
        // reports "$get" without looking further. The result is a fixed marker, not the property's
        // name.
        if ((readAccessor = ApexPsiUtil.getParentOfType(this, ApexPropertyReadAccessor.class)) != null) {
            return "$get";
        }
        ApexPropertyWriteAccessor writeAccessor;
        if ((writeAccessor = ApexPsiUtil.getParentOfType(this, ApexPropertyWriteAccessor.class)) != null) {
            return "$set";
        }
        // A block under neither accessor kind has no owner name to report, so this throws instead
        // of returning null.
        throw new IllegalStateException("Failed to find a read or write accessor for property accessor code block.");
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        ApexPropertyWriteAccessor writeAccessor;
        if ((writeAccessor = ApexPsiUtil.getParentOfType(this, ApexPropertyWriteAccessor.class)) != null) {
            // This stays null when no enclosing property declaration is found. The value parameter
            // is still collected, but without a type.
            ApexExpressionType surroundingPropertyType = null;
            ApexPropertyDeclaration propertyDeclaration;
            if ((propertyDeclaration = ApexPsiUtil.getParentOfType(this, ApexPropertyDeclaration.class)) != null) {
                surroundingPropertyType = propertyDeclaration.getExpressionType();
            }
            collector.collect(new StubApexFormalParameter(writeAccessor, surroundingPropertyType, VALUE_FORMAL_PARAMETER_NAME));
        }

        // The general code block collection runs after value has been added, so the collector
        // receives value before the block's own declarations.
        super.collectVisibleDeclarations(collector);
    }
}
