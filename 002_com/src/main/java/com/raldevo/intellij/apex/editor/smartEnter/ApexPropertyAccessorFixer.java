/*
 * Smart-enter handling for a single property get or set accessor. An accessor needs a block unless
 * it already ends in a semicolon. Generated block text depends on the accessor kind: a getter
 * returns the property's name, and a setter assigns the Apex implicit "value" parameter to it.
 * After insertion the caret goes to the end of the block's first statement, and anything not
 * matched falls back to the base class.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexPropertyWriteAccessor;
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

public class ApexPropertyAccessorFixer extends AbstractApexDeclarationSmartEnterFixer {
  @Override
  protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    return declaration instanceof ApexPropertyAccessor;
  }

  @Override
  protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    return false;
  }

  @Override
  protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    // An accessor whose last child is a semicolon, such as "get;", is auto-implemented and needs
    // no block, while a bare "get" must become one.
    return declaration instanceof ApexPropertyAccessor && IcPsiUtil.getElementType(declaration.getLastChild()) != ApexTypes.SEMICOLON;
  }

  @Nullable
  @Override
  protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
    // Non-accessor declarations give null here.
    PsiElement result = declaration instanceof ApexPropertyAccessor ? ((ApexPropertyAccessor) declaration).getPropertyAccessorCodeBlock() : null;
    return result;
  }

  @NotNull
  @Override
  protected String getBlockText(@NotNull PsiElement insertAfterElement) {
    // The read accessor is checked first. For a property named Total, the getter text is "
    // {\nreturn Total;\n}".
    ApexPropertyReadAccessor readAccessor = IcPsiUtil.getParentOfType(insertAfterElement, ApexPropertyReadAccessor.class, false);
    if (readAccessor != null) {
      ApexPropertyDeclaration propertyDeclaration = IcPsiUtil.getParentOfType(readAccessor, ApexPropertyDeclaration.class);
      if (propertyDeclaration != null) {
        return " {\nreturn " + propertyDeclaration.getName() + ";\n}";
      }
    }

    // For the same property, a setter gets " {\nTotal = value;\n}", where value is the Apex
    // setter's implicit parameter.
    ApexPropertyWriteAccessor writeAccessor = IcPsiUtil.getParentOfType(insertAfterElement, ApexPropertyWriteAccessor.class, false);
    if (writeAccessor != null) {
      ApexPropertyDeclaration propertyDeclaration = IcPsiUtil.getParentOfType(writeAccessor, ApexPropertyDeclaration.class);
      if (propertyDeclaration != null) {
        return " {\n" + propertyDeclaration.getName() + " = value;\n}";
      }
    }

    // The base text is used when the element is in neither accessor kind, or when no enclosing
    // property declaration is found.
    return super.getBlockText(insertAfterElement);
  }

  @Override
  protected void adjustCaretForBlock(@NotNull Editor editor, @NotNull TextRange textRange, @Nullable PsiElement currentElement) {
    ApexPropertyAccessor accessor = IcPsiUtil.getParentOfType(currentElement, ApexPropertyAccessor.class, false);
    if (accessor != null) {
      ApexPropertyAccessorCodeBlock codeBlock = accessor.getPropertyAccessorCodeBlock();
      // A missing code block counts as an empty statement list, which leads to the base caret
      // logic.
      List<ApexStatement> statements = codeBlock != null ? codeBlock.getStatementList() : Collections.emptyList();
      ApexStatement firstStatement = ContainerUtil.getFirstItem(statements);

      // Any first statement qualifies here, not only a return statement. This places the caret
      // after "return Total;" or "Total = value;" and scrolls it into view.
      if (firstStatement != null) {
        editor.getCaretModel().moveToOffset(firstStatement.getTextRange().getEndOffset());
        editor.getScrollingModel().scrollToCaret(ScrollType.MAKE_VISIBLE);
        return;
      }

    }

    super.adjustCaretForBlock(editor, textRange, currentElement);
  }

}
