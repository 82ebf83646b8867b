/*
 * Synthetic formal parameter with no source text, built from a parent declaration, an expression
 * type and a name. Its parent, containing file and modifiers all come from the parent declaration,
 * and its type is the expression type given at construction.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.ApexFormalParameterImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class StubApexFormalParameter extends ApexFormalParameterImpl {
    private final ApexDeclaration parentDeclaration;
    private final ApexExpressionType expressionType;
    private final String name;

    public StubApexFormalParameter(ApexDeclaration parentDeclaration, ApexExpressionType expressionType, String name) {
        super(StubLeafPsiElement.create(ApexTypes.FORMAL_PARAMETER, name, parentDeclaration));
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
        return ApexPsiUtil.getContainingFile(parentDeclaration);
    }

    /**
     * Valid when the parent is valid and the expression type is either absent or valid. If this
     * check is re-entered on the same thread while it is already running, doPreventingRecursion
     * returns null and the parameter counts as valid. This ends a loop between the parent's checks
     * and the parameter's checks instead of overflowing the stack.
     */
    @Override
    public boolean isValid() {
        Boolean validRef = RecursionManager.doPreventingRecursion("StubApexFormalParameter.isValid", true, () -> {
            boolean valid = parentDeclaration != null && parentDeclaration.isValid()
                    && (expressionType == null || expressionType.isValid());
            return valid;
        });
        return validRef != null ? validRef : true;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        return expressionType;
    }

    /**
     * A parameter shares the modifiers of its parent declaration.
     */
    @Override
    public Set<IElementType> getModifierElementTypes() {
        return parentDeclaration.getModifierElementTypes();
    }

    /**
     * The identifier names the parent declaration as its declaration, whereas the stub field uses
     * itself.
     */
    @Override
    public ApexNameIdentifier getNameIdentifier() {
        return new StubApexNameIdentifier(this, this.parentDeclaration, this.name);
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
