/*
 * PSI element for a global variable built on the SETUP keyword token. It may hold a custom-setting
 * child and a custom-setting field-name child, and either may be missing in incomplete code.
 * Shared global-variable behaviour comes from EmbeddedMarkupGlobalVariableMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.psi.EmbeddedMarkupCustomSettingFieldName;
import com.raldevo.intellij.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSetupGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupSetupGlobalVariable {

    public EmbeddedMarkupSetupGlobalVariableImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitSetupGlobalVariable(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Language-specific visitors get visitSetupGlobalVariable; any other visitor uses the
        // superclass dispatch.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public EmbeddedMarkupCustomSetting getCustomSetting() {
        // Returns null when no custom-setting child was parsed, so callers must check before use.
        return findChildByClass(EmbeddedMarkupCustomSetting.class);
    }

    @Override
    @Nullable
    public EmbeddedMarkupCustomSettingFieldName getCustomSettingFieldName() {
        // Can be null on its own even when a custom setting is present, for example if the
        // expression ends before the field name.
        return findChildByClass(EmbeddedMarkupCustomSettingFieldName.class);
    }

    @Override
    @NotNull
    public PsiElement getSetup() {
        // The SETUP token is always part of this element, so the not-null lookup is used.
        return findNotNullChildByType(EmbeddedMarkupTypes.SETUP);
    }

}
