/*
 * Lets extend-selection grow from one call argument to the whole argument list. canSelect accepts
 * a single ApexArgument when the product is enabled. select then looks up the enclosing
 * ApexArguments and returns one range from its first argument to its last.
 */
package com.raldevo.intellij.apex.editor.selectioner;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArgumentsSelectioner extends ApexSelectioner {
  public boolean canSelect(@NotNull PsiElement e) {
    return LicenseValidator.isProductEnabled() && e instanceof ApexArgument;
  }

  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    List<TextRange> result = new ArrayList<>();
    if (element instanceof ApexArgument) {
      // A null ancestor or an empty argument list leaves the result empty.
      ApexArguments arguments = IcPsiUtil.getParentOfType((ApexArgument) element, ApexArguments.class);
      if (arguments != null) {
        List<ApexArgument> allArguments = arguments.getArgumentList();

        ApexArgument first = ContainerUtil.getFirstItem(allArguments);
        ApexArgument last = ContainerUtil.getLastItem(allArguments);

        if (first != null && last != null) {
          // For foo(a, bar) the range runs from the start of a to the end of bar. With a single
          // argument it equals that argument's own range.
          result.add(TextRange.create(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset()));
        }
      }
    }
    return result;
  }
}
