/*
 * Adapts the shared typed-character handling to JavaScript, acting only in JavaScript files and on
 * elements inside a JavaScript block, the same checks the backspace handler uses.
 */
package com.raldevo.intellij.javascript.simple.editor;

import com.raldevo.intellij.common.simple.editor.AbstractSimpleTypedHandler;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptTypedHandler extends AbstractSimpleTypedHandler {

  @Override
  protected boolean isSupported(@NotNull PsiFile file) {
    return IcJavaScriptUtil.isJavaScriptFile(file);
  }

  @Override
  protected boolean isSupported(@NotNull PsiElement element) {
    return IcJavaScriptUtil.inJavaScriptBlock(element);
  }

}
