/*
 * A non-physical formal parameter with a fixed name and expression type, placed under a parent
 * declaration. Its containing file, modifiers and validity all follow that parent. Instances are
 * not cached; every constructor call makes a new object. Lists of these parameters are what the
 * stub constructor factory takes to build its signature.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.impl.ApexFormalParameterImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcPsiUtil;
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

    public StubApexFormalParameter(ApexDeclaration parentDeclaration,
            ApexExpressionType expressionType,
            String name) {
        // The backing leaf node carries the parameter name and is created under the parent
        // declaration.
        super(StubLeafPsiElement.create(FORMAL_PARAMETER, name, parentDeclaration));
        this.parentDeclaration = parentDeclaration;
        this.expressionType = expressionType;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @NotNull
    @Override
    public PsiFile getContainingFile() {
        PsiFile containingFile = IcPsiUtil.getContainingFile(parentDeclaration);
        return containingFile;
    }

    @Override
    public PsiElement getParent() {
        return parentDeclaration;
    }

    /**
     * A re-entrant check on the same thread yields null from doPreventingRecursion and counts as
     * valid; a null expression type does not make the parameter invalid.
     */
    @Override
    public boolean isValid() {
        // A recursive validity check is treated as valid
        Boolean isValid = RecursionManager.doPreventingRecursion("StubApexFormalParameter.isValid",
                true, () -> parentDeclaration != null && parentDeclaration.isValid() &&
                    (expressionType == null || expressionType.isValid()));
        return isValid != null ? isValid : true;
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        return expressionType;
    }

    @Override
    public Set<IElementType> getModifierElementTypes() {
        // Modifiers come from the parent declaration, so under a stub constructor this is an empty
        // set.
        return parentDeclaration.getModifierElementTypes();
    }

    @Override
    public ApexNameIdentifier getNameIdentifier() {
        // A new identifier is built on each call, with the parent declaration as its second
        // argument.
        return new StubApexNameIdentifier(this, parentDeclaration, name);
    }

    @Override
    public boolean isPhysical() {
        return false;
    }

}
