/*
 * Offers a quick fix that appends a return statement to the end of a method or property read
 * accessor body. applyFix picks the code block by the declaration's kind and finds the last right
 * brace token among that block's direct children. It then opens the file with the caret at the
 * brace and runs a live template that writes the return keyword, an editable value, ";" and a
 * newline, all before the brace. The default value is the property's name for a read accessor that
 * has a property declaration, and null otherwise. For any other kind of declaration, or when no
 * brace is found, nothing is inserted.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Quick fix that adds a return statement at the end of a method or property read accessor body
 */
class AddReturnStatementQuickFix extends AbstractApexLocalQuickFix<ApexInvokableDeclaration> {

  AddReturnStatementQuickFix(@NotNull final ApexInvokableDeclaration invokableDeclaration) {
    super(invokableDeclaration);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getName() {
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return "Add return statement";
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor problemDescriptor) {
    final ApexInvokableDeclaration invokableDeclaration = getElement();

    // Stays null for declarations that are neither methods nor property read accessors, which
    // makes the brace lookup below come up empty.
    ApexCodeBlock codeBlock = null;

    // get the method or property accessor code block
    if (invokableDeclaration instanceof ApexMethodDeclaration) {
      codeBlock = ((ApexMethodDeclaration)invokableDeclaration).getCodeBlock();
    } else if (invokableDeclaration instanceof ApexPropertyReadAccessor) {
      codeBlock = ((ApexPropertyReadAccessor)invokableDeclaration).getPropertyAccessorCodeBlock();
    }

    final ASTNode codeBlockNode = codeBlock != null ? codeBlock.getNode() : null;

    // getLastElement picks the final right brace child, so the body's closing brace is used; it
    // yields null when the array is empty.
    final ASTNode rbraceASTNode =
        ArrayUtil.getLastElement(codeBlockNode != null ? codeBlockNode.getChildren(
            TokenSet.create(ApexTypes.RBRACE)) : ASTNode.EMPTY_ARRAY);

    final PsiElement rbracePsiElement = rbraceASTNode != null ? rbraceASTNode.getPsi() : null;

    // only need to proceed if we found the right brace
    if (rbracePsiElement != null) {
      final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(invokableDeclaration);

      // The start offset of the brace places the insertion just before "}"; with a brace at offset
      // 300, the text goes in at 300 and the brace moves after it.
      final int caretPosition = rbracePsiElement.getTextRange().getStartOffset();

      final OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, caretPosition);
      openFileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);

      final Editor editor = FileEditorManager.getInstance(project).openTextEditor(openFileDescriptor, true);

      final TemplateManager templateManager = TemplateManager.getInstance(project);
      final Template template = templateManager.createTemplate("", "");

      // Reformatting indents the new return statement to match the body.
      template.setToReformat(true);

      // The trailing space separates the keyword from the editable value that follows.
      template.addTextSegment(ApexLanguageElement.getApexForm(project, ApexTypes.RETURN) + " ");

      // for a property read accessor, use the property name; otherwise use null
      final String returnExpressionText;

      // Checking the property declaration for null keeps getName from being called on null; a read
      // accessor of a property named "count" yields "return count;".
      if (invokableDeclaration instanceof ApexPropertyReadAccessor &&
          ((ApexPropertyReadAccessor)invokableDeclaration).getPropertyDeclaration() != null) {
        returnExpressionText = ((ApexPropertyReadAccessor)invokableDeclaration).getPropertyDeclaration().getName();
      } else {
        returnExpressionText = ApexLanguageElement.getApexForm(project, ApexTypes.NULL);
      }

      final Expression initValue = new ConstantNode(returnExpressionText);
      // The default value is preselected so the user can accept it or type over it.
      template.addVariable("RETURN_VALUE", initValue, true);  // always stop at the return value
      template.addEndVariable();

      template.addTextSegment(";\n");  // newline to keep the closing brace separated from content on the same line

      templateManager.startTemplate(editor, template);
    }
  }
}
