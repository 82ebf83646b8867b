/*
 * Supplies a synthetic, non-physical formal-parameter list for a method that has no real source
 * text. It is backed by a leaf with empty text placed under the given parent. Parent, containing
 * file and validity are answered from the supplied parent element and the held parameter objects
 * rather than from a position in a parsed tree.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexFormalParametersImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * FormalParametersMixin for parameters on a stub method.
 *
 */
public class StubApexFormalParameters extends ApexFormalParametersImpl {
    private final PsiElement parentElement;
    /**
     * getFormalParameterList returns this internal LinkedList itself, so a caller that changes the
     * returned list changes this object's parameters.
     */
    private final List<ApexFormalParameter> formalParameters;

    public StubApexFormalParameters(@NotNull PsiElement parentElement, @NotNull List<StubApexFormalParameter> formalParameters) {
        super(StubLeafPsiElement.create(ApexTypes.FORMAL_PARAMETERS, "", parentElement));
        this.formalParameters = new LinkedList<>();
        this.parentElement = parentElement;
        if (formalParameters != null) {
            // addAllNotNull drops null entries, and a null input list is skipped, so either case
            // leaves an empty or shorter parameter list rather than failing.
            ContainerUtil.addAllNotNull(this.formalParameters, formalParameters);
        }
    }

    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public PsiFile getContainingFile() {
        return IcPsiUtil.getContainingFile(parentElement);
    }

    @Override
    @NotNull
    public List<ApexFormalParameter> getFormalParameterList() {
        return formalParameters;
    }

    @Override
    public boolean isValid() {
        // If this check is re-entered on the same thread while it is already running,
        // doPreventingRecursion returns null instead of recursing, and that null is reported as
        // valid below.
        final Boolean valid = RecursionManager.doPreventingRecursion("StubApexFormalParameters.isValid", true, () -> {
            boolean isValid = parentElement != null && parentElement.isValid();
            for (ApexFormalParameter parameter : formalParameters) {
                // One invalid parameter makes the whole list invalid, while a null entry counts as
                // valid; with no parameters only the parent decides.
                isValid &= parameter == null || parameter.isValid();
            }
            return isValid;
        });
        return valid != null ? valid : true;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
