/*
 * Exposes Apex setter generation as an IntelliJ action by handing the shared getter/setter action
 * base a new setter handler each time one is requested.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.intellij.codeInsight.CodeInsightActionHandler;

import org.jetbrains.annotations.NotNull;

/**
 * IntelliJ action to generate
 * {@link ApexVariableDeclaration} setters.
 */
public class ApexGenerateSetterAction extends AbstractApexGenerateGetterSetterAction {
    public ApexGenerateSetterAction() {
        super(false, true);
    }

    @Override
    @NotNull
    protected CodeInsightActionHandler getHandler() {
        return new ApexGenerateSetterHandler();
    }
}
