/*
 * Narrows the inherited backspace handling to CSS. A whole file qualifies through isCssFile, and
 * an individual element qualifies through inStyleElement, so each overload answers one of the two
 * support questions the base class asks.
 */
package com.raldevo.intellij.css.simple.editor;

import com.raldevo.intellij.common.simple.editor.AbstractSimpleBackspaceHandler;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleCssBackspaceHandler extends AbstractSimpleBackspaceHandler {
    @Override
    protected boolean isSupported(@NotNull PsiFile psiFile) {
        return IcCssUtil.isCssFile(psiFile);
    }

    @Override
    protected boolean isSupported(@NotNull PsiElement context) {
        return IcCssUtil.inStyleElement(context);
    }
}
