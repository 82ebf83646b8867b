/*
 * Shared declaration behaviour for an enhanced-for loop variable: it is reported as a local,
 * non-member variable with the variable icon and a fixed private visibility. Its type text and
 * expression type are both derived from getType(), which the concrete subclass supplies. The
 * modifiers element, which drives the final check in the icon flags, comes from
 * getVariableModifiers() as overridden in the implementation class. This kind of declaration has
 * no annotations element.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVariableModifiers;
import com.raldevo.intellij.apex.psi.stub.ApexEnhancedForVariableDeclarationStub;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexEnhancedForVariableDeclarationMixin
        extends ApexDeclarationMixin <ApexEnhancedForVariableDeclarationStub>
        implements ApexEnhancedForVariableDeclaration {

    public ApexEnhancedForVariableDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    public ApexEnhancedForVariableDeclarationMixin(ApexEnhancedForVariableDeclarationStub stub, IStubElementType type) {
        super(stub, type);
    }

    public boolean isMemberDeclaration() {
        return false;
    }

    public boolean isLocalDeclaration() {
        return true;
    }

    public String getDeclarationTypeName() {
        return "variable";
    }

    public ApexIdentifierType getIdentifierType() {
        return ApexIdentifierType.VARIABLE;
    }

    public String getRawType() {
        ApexType type = getType();
        // Uses the type node's source text as written, so a loop over List<Account> reports
        // exactly that string, without resolution.
        return type != null ? type.getText() : null;
    }

    public ApexExpressionType doGetExpressionType() {
        ApexType type = getType();
        // Resolution is handed to the type node, with this declaration passed as the context
        // element.
        return type != null ? type.getExpressionType(this) : null;
    }

    public PsiElement getAnnotationsElement() {
        return null;
    }

    @NotNull
    public ApexVariableModifiers getVariableModifiers() {
        return null;
    }

    public PsiElement getModifiersElement() {
        return getVariableModifiers();
    }

    protected int setElementIconFlags(int flags) {
        // Bits the caller already set in flags are kept; only the final bit is added, and only
        // when the loop variable carries the FINAL modifier.
        if (hasModifier(FINAL)) {
            flags |= 0x400 /* final */;
        }
        return flags;
    }

    public Icon getElementIcon() {
        return AllIcons.Nodes.Variable;
    }

    /**
     * @return always {@link com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility#PRIVATE}
     */
    @NotNull
    @Override
    public ApexDeclaration.Visibility getVisibility() {
        return ApexDeclaration.Visibility.PRIVATE;
    }
}
