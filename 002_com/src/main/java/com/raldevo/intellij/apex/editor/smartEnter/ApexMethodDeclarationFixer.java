/*
 * Smart-enter handling for Apex method declarations. It accepts only method declarations and
 * requires a body unless the method is abstract, and it hands back the method's code block as the
 * child block. A method with a known, non-void return type gets a generated body holding "return
 * null;". Caret placement then lands just after that return statement, and every other case keeps
 * the base class behaviour.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodDeclarationFixer extends AbstractApexDeclarationSmartEnterFixer {
  @Override
  protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    return declaration instanceof ApexMethodDeclaration;
  }

  @Override
  protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    return false;
  }

  @Override
  protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    // The abstract check means a declaration such as "abstract void run()" yields false, so only
    // concrete methods demand a block.
    return (declaration instanceof ApexMethodDeclaration) && !declaration.hasModifier(ApexTypes.ABSTRACT);
  }

  @Nullable
  @Override
  protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    // Non-method declarations give null here.
    PsiElement result = declaration instanceof ApexMethodDeclaration ? ((ApexMethodDeclaration) declaration).getCodeBlock() : null;
    return result;
  }

  @NotNull
  @Override
  protected String getBlockText(@NotNull PsiElement insertAfterElement) {
    ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(insertAfterElement, ApexMethodDeclaration.class, false);
    // When no enclosing method is found, the base class text is used.
    if (methodDeclaration!= null) {
      ApexExpressionType returnType = methodDeclaration.getExpressionType();
      // A null return type also falls through to the default. For example, "Integer count()" gets
      // " {\nreturn null;\n}", while "void run()" gets the base text.
      if (returnType != null && returnType.getDataType() != ApexDataType.VOID) {
        return " {\nreturn null;\n}";
      }
    }

    return super.getBlockText(insertAfterElement);
  }

  @Override
  protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange textRange, @Nullable PsiElement currentElement) {
    ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(currentElement, ApexMethodDeclaration.class, false);
    if (methodDeclaration != null) {
      ApexCodeBlock codeBlock = methodDeclaration.getCodeBlock();
      // A method without a code block is treated as having no statements, so the first item is
      // null and the base caret logic runs.
      List<ApexStatement> statements = codeBlock != null ? codeBlock.getStatementList() : Collections.emptyList();
      ApexStatement firstStatement = ContainerUtil.getFirstItem(statements);

      // Only a leading return statement, such as the generated "return null;", moves the caret to
      // that statement's end offset, and the editor scrolls so the caret stays visible.
      if (firstStatement instanceof ApexReturnStatement) {
        editor.getCaretModel().moveToOffset(firstStatement.getTextRange().getEndOffset());
        editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        return;
      }

    }

    super.adjustCaretForBlock(editor, textRange, currentElement);
  }
}
