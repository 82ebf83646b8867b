/*
 * Synthetic parameter list with no source text, holding stub formal parameters under a parent
 * element. The superclass gets an empty-text leaf node, and the parent and containing file both
 * come from the parent element.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexFormalParametersImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StubApexFormalParameters extends ApexFormalParametersImpl {
    private final PsiElement parentElement;
    private final List<ApexFormalParameter> formalParameters = new LinkedList<>();

    public StubApexFormalParameters(PsiElement parentElement, List<StubApexFormalParameter> formalParameters) {
        super(StubLeafPsiElement.create(ApexTypes.FORMAL_PARAMETERS, "", parentElement));
        this.parentElement = parentElement;

        // A null list leaves the parameters empty, and null entries are dropped while copying.
        if (formalParameters != null) {
            ContainerUtil.addAllNotNull(this.formalParameters, formalParameters);
        }
    }

    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public PsiFile getContainingFile() {
        return ApexPsiUtil.getContainingFile(parentElement);
    }

    /**
     * Returns the internal list itself, so changes made by callers show up here.
     */
    @NotNull
    @Override
    public List<ApexFormalParameter> getFormalParameterList() {
        return formalParameters;
    }

    /**
     * Valid when the parent is valid and every parameter is valid. A re-entrant check on the same
     * thread yields null and counts as valid, which ends cycles through the parameters' own
     * checks.
     */
    @Override
    public boolean isValid() {
        Boolean validRef = RecursionManager.doPreventingRecursion("StubApexFormalParameters.isValid", true, () -> {
            boolean valid = parentElement != null && parentElement.isValid();
            for (ApexFormalParameter formalParameter : formalParameters) {
                valid &= formalParameter == null || formalParameter.isValid();
            }
            return valid;
        });
        return validRef != null ? validRef : true;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
