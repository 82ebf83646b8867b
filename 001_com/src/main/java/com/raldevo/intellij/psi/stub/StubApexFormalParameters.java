/*
 * A non-physical formal-parameter list backed by an empty FORMAL_PARAMETERS leaf and placed under
 * a given parent element. It reports that element as its parent, gets its containing file from it
 * through ApexPsiUtil, and is valid only while that parent is valid.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexFormalParametersImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class StubApexFormalParameters extends ApexFormalParametersImpl {
    private final PsiElement parentElement;

    public StubApexFormalParameters(PsiElement parentElement) {
        super(StubLeafPsiElement.create(ApexTypes.FORMAL_PARAMETERS, "", parentElement));
        this.parentElement = parentElement;
    }

    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public PsiFile getContainingFile() {
        return ApexPsiUtil.getContainingFile(parentElement);
    }

    @Override
    public boolean isValid() {
        // A null parent counts as invalid, so a list built without a parent is never valid.
        if (parentElement == null || !parentElement.isValid()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
