/*
 * Generate action for getters and setters together: passes true for both flags to the base
 * availability check and runs ApexGenerateGetterSetterHandler.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.intellij.codeInsight.CodeInsightActionHandler;

import org.jetbrains.annotations.NotNull;

public class ApexGenerateGetterSetterAction extends AbstractApexGenerateGetterSetterAction {

    public ApexGenerateGetterSetterAction() {
        super(true, true);
    }

    @NotNull
    protected CodeInsightActionHandler getHandler() {
        return new ApexGenerateGetterSetterHandler();
    }
}
