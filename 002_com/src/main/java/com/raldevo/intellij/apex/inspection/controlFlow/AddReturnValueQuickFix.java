/*
 * Offers a quick fix that adds a value to an existing return statement that has none. Unlike the
 * other fixes, it holds no element: it reads the return statement from the problem descriptor when
 * applied, and it returns an empty preview. The template starts with the caret at the end of the
 * return keyword and inserts a space and an editable value. That value is the property's name when
 * the nearest enclosing invokable declaration is a property read accessor with a property
 * declaration, and null otherwise. Nothing happens when the descriptor's element is not a return
 * statement or the statement has no return keyword.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Quick fix that adds a value to the return statement
 */
class AddReturnValueQuickFix implements LocalQuickFix {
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
    return "Add return value";
  }

  @NotNull
  @Override
  public IntentionPreviewInfo generatePreview(@NotNull final Project project,
                                              @NotNull final ProblemDescriptor previewDescriptor) {
    // No preview content is produced for this fix.
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor problemDescriptor) {
    final PsiElement psiElement = problemDescriptor.getPsiElement();

    if (psiElement instanceof ApexReturnStatement) {
      final ApexReturnStatement returnStatement = (ApexReturnStatement)psiElement;
      final PsiElement returnPsiElement = returnStatement.getReturn();

      // insert the template after the "return" keyword if it is available
      if (returnPsiElement != null) {
        // The nearest enclosing invokable declaration may be null; the instanceof check below then
        // fails and null becomes the default value.
        final ApexInvokableDeclaration invokableDeclaration =
            IcPsiUtil.getParentOfType(returnStatement, ApexInvokableDeclaration.class);

        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(returnStatement);

        // The end of the keyword is the insertion point; for "return;" starting at offset 50, the
        // keyword ends at 56, so the value goes between "return" and ";".
        final int caretPosition = returnPsiElement.getTextRange().getEndOffset();

        final OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, caretPosition);
        openFileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);

        final Editor editor = FileEditorManager.getInstance(project).openTextEditor(openFileDescriptor, true);

        final TemplateManager templateManager = TemplateManager.getInstance(project);
        final Template template = templateManager.createTemplate("", "");

        // Reformatting tidies the spacing around the inserted value.
        template.setToReformat(true);

        template.addTextSegment(" ");  // add a single space between return and value

        // for a property read accessor, use the property name; otherwise use null
        final String returnExpressionText;

        if (invokableDeclaration instanceof ApexPropertyReadAccessor &&
            ((ApexPropertyReadAccessor)invokableDeclaration).getPropertyDeclaration() != null) {
          returnExpressionText = ((ApexPropertyReadAccessor)invokableDeclaration).getPropertyDeclaration().getName();
        } else {
          returnExpressionText = ApexLanguageElement.getApexForm(project, ApexTypes.NULL);
        }

        final Expression initValue = new ConstantNode(returnExpressionText);
        template.addVariable("RETURN_VALUE", initValue, true);  // always stop at the return value
        // No semicolon is written here, because whatever already followed the keyword in the
        // statement stays after the inserted value.
        template.addEndVariable();

        templateManager.startTemplate(editor, template);
      }
    }
  }
}
