/*
 * Narrows the inherited enter-between-braces behaviour to CSS. The file overload accepts files for
 * which isCssFile holds, and the element overload accepts elements for which inStyleElement holds,
 * leaving all editing logic to the base class.
 */
package com.raldevo.intellij.css.simple.editor;

import com.raldevo.intellij.common.simple.editor.AbstractSimpleEnterBetweenBracesHandler;
import com.raldevo.intellij.css.util.IcCssUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleCssEnterBetweenBracesHandler extends AbstractSimpleEnterBetweenBracesHandler {
    @Override
    protected boolean isSupported(@NotNull PsiFile psiFile) {
        return IcCssUtil.isCssFile(psiFile);
    }

    @Override
    protected boolean isSupported(@NotNull PsiElement context) {
        return IcCssUtil.inStyleElement(context);
    }
}
