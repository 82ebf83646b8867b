/*
 * Adapts the shared backspace handling to JavaScript by supplying two support checks: whether the
 * file is JavaScript and whether an element lies inside a JavaScript block.
 */
package com.raldevo.intellij.javascript.simple.editor;

import com.raldevo.intellij.common.simple.editor.AbstractSimpleBackspaceHandler;
import com.raldevo.intellij.javascript.util.IcJavaScriptUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptBackspaceHandler extends AbstractSimpleBackspaceHandler {

  @Override
  protected boolean isSupported(@NotNull PsiFile file) {
    return IcJavaScriptUtil.isJavaScriptFile(file);
  }

  @Override
  protected boolean isSupported(@NotNull PsiElement element) {
    return IcJavaScriptUtil.inJavaScriptBlock(element);
  }

}
