/*
 * Offers a quick fix that adds an initializer to a variable declaration that has neither an
 * expression nor an array initializer. The fix name shows the declaration's kind, followed by the
 * plain name for a local variable or the full name otherwise. applyFix opens the file with the
 * caret at the end of the declaration's text range. It then runs a live template that writes " = "
 * and an editable value, which defaults to a value chosen for the declaration's data type. The fix
 * does nothing if the declaration is already initialized or no text editor opens.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Quick fix that adds a variable initializer
 */
class AddVariableInitializerQuickFix extends AbstractApexLocalQuickFix<ApexVariableDeclaration> {
  AddVariableInitializerQuickFix(@NotNull final ApexVariableDeclaration variableDeclaration) {
    super(variableDeclaration);
  }

  @Nls
  @NotNull
  @Override
  public String getName() {
    // A null element falls back to the family name.
    final ApexVariableDeclaration variableDeclaration = getElement();

    if (variableDeclaration != null) {
      // For a local variable named "count", the text reads "Initialize", then the declaration
      // kind, then 'count'; other declarations show their full name instead.
      final String fixText = "Initialize " + variableDeclaration.getDeclarationTypeName() + " '" +
          (variableDeclaration.isLocalVariableDeclaration() ? variableDeclaration.getName() :
              variableDeclaration.getFullName()) + "'";

      return fixText;
    }

    return getFamilyName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return "Initialize variable";
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor problemDescriptor) {
    final ApexVariableDeclaration variableDeclaration = getElement();

    final ApexExpression expression = variableDeclaration.getExpression();
    final ApexArrayInitializer arrayInitializer = variableDeclaration.getArrayInitializer();

    // ensure the variable is not already initialized
    if (expression == null && arrayInitializer == null) {
      final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(variableDeclaration);

      // The template text goes in immediately after the last character of the declaration.
      final int caretPosition = variableDeclaration.getTextRange().getEndOffset();

      var fileDescriptor = new OpenFileDescriptor(project, virtualFile, caretPosition);

      fileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);

      final Editor editor = FileEditorManager.getInstance(project).openTextEditor(fileDescriptor, true);

      // openTextEditor can return null, and the template needs an editor to run in, so nothing is
      // inserted without one.
      if (editor != null) {
        final ApexExpressionType expressionType = variableDeclaration.getExpressionType();
        // The data type stays null when no expression type is known, and it is passed to
        // getDefaultValue as is.
        final ApexDataType dataType = expressionType != null ? expressionType.getDataType() : null;

        // get a reasonable default value for the type
        final String defaultInitValue = ApexDataType.getDefaultValue(project, dataType);

        final TemplateManager templateManager = TemplateManager.getInstance(project);
        final Template template = templateManager.createTemplate("", "");

        // Reformatting adjusts the spacing around the inserted initializer.
        template.setToReformat(true);

        template.addTextSegment(" = ");

        final Expression initValue = new ConstantNode(defaultInitValue);
        // The default value is preselected so the user can accept it or type over it.
        template.addVariable("VALUE", initValue, true);  // always stop at the value
        template.addEndVariable();

        templateManager.startTemplate(editor, template);
      }
    }
  }
}
