/*
 * Getter-only generate action: passes getters true and setters false to the base availability
 * check and runs ApexGenerateGetterHandler.
 */
package com.raldevo.intellij.apex.generation.getterSetter;

import com.intellij.codeInsight.CodeInsightActionHandler;

import org.jetbrains.annotations.NotNull;

public class ApexGenerateGetterAction extends AbstractApexGenerateGetterSetterAction {

    public ApexGenerateGetterAction() {
        super(true, false);
    }

    @NotNull
    protected CodeInsightActionHandler getHandler() {
        return new ApexGenerateGetterHandler();
    }
}
