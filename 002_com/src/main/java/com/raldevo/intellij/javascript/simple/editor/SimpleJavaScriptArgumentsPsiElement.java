package com.raldevo.intellij.javascript.simple.editor;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptArgumentsPsiElement extends FakePsiElement {

  private final PsiFile file;
  private final TextRange textRange;
  private final String text;

  public SimpleJavaScriptArgumentsPsiElement(@NotNull PsiFile file, int offset, @NotNull String functionName) {
    this.file = file;
    this.textRange = computeTextRange(file, offset, functionName);
    this.text = computeText(file, textRange);
  }

  /**
   * Finds the last occurrence of the name starting at or before offset, then the first '(' after
   * it, and returns an empty range on that parenthesis. Returns null if either search fails. For
   * 'x = max(a' with name max and offset 9, the name is at 4 and the range is [7,7].
   */
  @Nullable
  private static TextRange computeTextRange(@NotNull PsiFile file, int offset, @NotNull String functionName) {

    final String fileText = file.getText();

    int index = fileText.lastIndexOf(functionName, offset);
    final int start = (index > -1 ? index + functionName.length() : -1);

    index = (start > -1 ? fileText.indexOf("(", start) : -1);

    return index > -1 ? TextRange.create(index, index) : null;
  }

  @Nullable
  private static String computeText(@NotNull PsiFile file, @Nullable TextRange textRange) {
    // An empty range gives an empty string, and a null range gives null.
    return (textRange != null ? file.getText().substring(textRange.getStartOffset(), textRange.getEndOffset()) : null);
  }

  @Override
  public PsiElement getParent() {
    return file;
  }

  @Override
  @Nullable
  public TextRange getTextRange() {
    return textRange;
  }

  @Override
  @Nullable
  public String getText() {
    return text;
  }

}
