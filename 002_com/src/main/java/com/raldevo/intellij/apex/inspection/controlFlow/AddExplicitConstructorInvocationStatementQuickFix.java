/*
 * Offers a quick fix that puts a constructor invocation statement at the start of a constructor
 * body, using the keyword given by the element type passed in. applyFix finds the first left brace
 * token among the direct children of the constructor's code block. It then opens the file with the
 * caret just after that brace and runs a live template that types a newline, the keyword and "(",
 * stops for the user to enter arguments, and closes with ");". The fix name is built from the same
 * element type, so the label matches the inserted text. If the code block or its brace is not
 * found, nothing is inserted.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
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
 * Adds an explicit super or this constructor invocation statement at the start of a constructor body.
 */
class AddExplicitConstructorInvocationStatementQuickFix extends AbstractApexLocalQuickFix<ApexConstructorDeclaration> {

  /**
   * Token type whose Apex form is both shown in the fix name and written into the body as the
   * invoked keyword.
   */
  private final IElementType statementElementType;

  AddExplicitConstructorInvocationStatementQuickFix(@NotNull final ApexConstructorDeclaration constructorDeclaration,
                                                    @NotNull final IElementType statementElementType) {
    super(constructorDeclaration);
    this.statementElementType = statementElementType;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getName() {
    // A null element is handled by passing a null project to getApexForm, so the name can still be
    // built.
    final ApexConstructorDeclaration constructorDeclaration = getElement();

    // For example, if the Apex form of the token is "super", the text reads "Add super()
    // statement".
    final String fixText = "Add " + ApexLanguageElement.getApexForm(
        constructorDeclaration != null ? constructorDeclaration.getProject() : null,
        statementElementType) + "() statement";

    return fixText;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return "Add super() or this() statement";
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor problemDescriptor) {
    final ApexConstructorDeclaration constructorDeclaration = getElement();

    final ApexCodeBlock codeBlock = constructorDeclaration.getCodeBlock();

    final ASTNode codeBlockNode = codeBlock != null ? codeBlock.getNode() : null;

    // Only direct children of the code block are searched, so braces of nested blocks are never
    // matched; getFirstElement yields null for an empty array, which ends the fix below.
    final ASTNode lbraceASTNode =
        ArrayUtil.getFirstElement(codeBlockNode != null ? codeBlockNode.getChildren(
            TokenSet.create(ApexTypes.LBRACE)) : ASTNode.EMPTY_ARRAY);

    final PsiElement lbracePsiElement = lbraceASTNode != null ? lbraceASTNode.getPsi() : null;

    // only need to proceed if we found the left brace
    if (lbracePsiElement != null) {
      final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(constructorDeclaration);

      // One past the brace start puts the caret right after "{"; a brace at offset 120 gives 121,
      // so the new statement goes in before any existing statement.
      final int caretPosition = lbracePsiElement.getTextRange().getStartOffset() + 1;

      // create and use a template prepopulated with the missing super() or this() call
      // to allow the user to add parameters
      final OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, caretPosition);
      openFileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);

      // The true flag focuses the opened editor, and the template below is started at its caret.
      final Editor editor = FileEditorManager.getInstance(project).openTextEditor(openFileDescriptor, true);

      final TemplateManager templateManager = TemplateManager.getInstance(project);
      // Empty key and group give a throwaway template used only for this one insertion.
      final Template template = templateManager.createTemplate("", "");

      // Reformatting indents the inserted newline and statement to match the surrounding body.
      template.setToReformat(true);

      // insert a new line after the left brace followed by the call
      template.addTextSegment("\n" + ApexLanguageElement.getApexForm(project, statementElementType) + "(");

      // add the method parameters
      final Expression initValue = new ConstantNode("");
      // The empty constant starts the argument list blank, between "(" and the closing text.
      template.addVariable("PARAMS", initValue, true);  // always stop at the parameters
      // When the template finishes, the caret lands here, after the arguments and before the ");"
      // segment.
      template.addEndVariable();

      // add the semicolon
      template.addTextSegment(");");

      templateManager.startTemplate(editor, template);
    }
  }
}
