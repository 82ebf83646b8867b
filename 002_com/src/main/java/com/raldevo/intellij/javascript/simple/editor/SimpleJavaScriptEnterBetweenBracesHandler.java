/*
 * Adapts the shared Enter-between-braces handling to JavaScript. Unlike the backspace and typed
 * handlers, its element check asks whether the element is in a script element rather than a
 * JavaScript block.
 */
package com.raldevo.intellij.javascript.simple.editor;

import com.raldevo.intellij.common.simple.editor.AbstractSimpleEnterBetweenBracesHandler;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptEnterBetweenBracesHandler extends AbstractSimpleEnterBetweenBracesHandler {

  @Override
  protected boolean isSupported(@NotNull PsiFile file) {
    return IcJavaScriptUtil.isJavaScriptFile(file);
  }

  @Override
  protected boolean isSupported(@NotNull PsiElement element) {
    return IcJavaScriptUtil.inScriptElement(element);
  }

}
