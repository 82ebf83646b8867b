/*
 * Offers the editor's extend-selection step that widens a caret inside a call's argument list to
 * span every argument at once, as long as LicenseValidator reports the product enabled. It starts
 * from one ApexArgument, looks up the enclosing ApexArguments and returns the single range from
 * its first argument's start to its last argument's end.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArgumentsSelectioner extends ApexSelectioner {
  @Override
  public boolean canSelect(@NotNull PsiElement e) {
    return LicenseValidator.isProductEnabled() && e instanceof ApexArgument;
  }

  @Override
  public List<TextRange> select(@NotNull PsiElement element, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
    final List<TextRange> result = new ArrayList<>();
    
    if (element instanceof ApexArgument) {
      ApexArgument argument = (ApexArgument) element;
      // The lookup returns null when the argument has no ApexArguments ancestor, and then the
      // result list stays empty.
      ApexArguments arguments = ApexPsiUtil.getParentOfType(argument, ApexArguments.class);
      
      if (arguments != null) {
        final List<ApexArgument> argumentList = arguments.getArgumentList();
        final ApexArgument first = ContainerUtil.getFirstItem(argumentList);
        final ApexArgument last = ContainerUtil.getLastItem(argumentList);
        
        // Example: arguments a at 10–11 and b at 13–14 give the range 10–14, so delimiters outside
        // the first and last argument are left out.
        if (first != null && last != null) {
          result.add(TextRange.create(first.getTextRange().getStartOffset(), last.getTextRange().getEndOffset()));
        } 
      }
    }
    
    return result;
  }
}
