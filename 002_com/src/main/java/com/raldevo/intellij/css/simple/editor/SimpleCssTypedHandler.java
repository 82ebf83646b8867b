/*
 * Narrows the inherited typed-character handling to CSS. Files qualify through isCssFile and
 * elements through inStyleElement, and the shared base class decides what happens once either
 * check passes.
 */
package com.raldevo.intellij.css.simple.editor;

import com.raldevo.intellij.common.simple.editor.AbstractSimpleTypedHandler;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleCssTypedHandler extends AbstractSimpleTypedHandler {
    @Override
    protected boolean isSupported(@NotNull PsiFile psiFile) {
        return IcCssUtil.isCssFile(psiFile);
    }

    @Override
    protected boolean isSupported(@NotNull PsiElement element) {
        return IcCssUtil.inStyleElement(element);
    }
}
