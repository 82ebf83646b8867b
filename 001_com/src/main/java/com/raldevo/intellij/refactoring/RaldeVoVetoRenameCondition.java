/*
 * Answers the rename-veto condition: true only for a non-file PSI element whose module has facet
 * state from RaldeVoModuleFacetState.get, and false for any other object or when an exception
 * occurs.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * Condition implementation that evaluates true if the passed object is a
 * non-file PsiElement in a module that has Illuminated Cloud module facet state.
 */
public class RaldeVoVetoRenameCondition implements Condition {
    private static final Logger LOG = Logger.getInstance(RaldeVoVetoRenameCondition.class);

    @Override
    public boolean value(Object o) {
        try {
            // PsiFile is itself a PsiElement, so files must be excluded explicitly; null or
            // non-PSI objects fail the instanceof check.
            if (o instanceof PsiElement == false || o instanceof PsiFile) {
                return false;
            }
            PsiElement element = (PsiElement)o;
            Module module;
            if ((module = ApexPsiUtil.findModuleForPsiElement(element)) != null) {
                RaldeVoModuleFacetState state;
                if ((state = RaldeVoModuleFacetState.get(module)) != null) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            LOG.warn("Exception while processing rename veto request.", e);
        }
        return false;
    }
}
