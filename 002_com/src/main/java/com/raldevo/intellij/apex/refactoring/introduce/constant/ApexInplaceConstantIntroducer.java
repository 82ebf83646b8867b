/*
 * Builds the "introduce constant" in-place refactoring for Apex, inserting a private static final
 * field into the file's top-level class and letting the user edit its name, type and visibility in
 * a template. getNewConstantInfo picks the insertion offset by skipping past the class's leading
 * run of static final fields, or else by going before the first declaration.
 * getNewDeclarationStartOffset stores whether the second case applied, and
 * getDeclarationStatementText reads that stored flag to add a blank line. The getDeclaration and
 * restoreExpression methods then find the inserted field and its initializer again from the edited
 * file.
 */
package com.raldevo.intellij.apex.refactoring.introduce.constant;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldModifiers;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.refactoring.introduce.AbstractApexInplaceIntroducer;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInplaceConstantIntroducer extends AbstractApexInplaceIntroducer<ApexFieldDeclaration> {
  private static final String INTRODUCE_CONSTANT_TITLE = RefactoringBundle.message("introduce.constant.title");
  /**
   * Holds the result of the last getNewDeclarationStartOffset call; true means the constant sits
   * above the first class declaration, so the generated text gets a trailing blank line to
   * separate it.
   */
  private boolean isFirstConstant = false;

  public ApexInplaceConstantIntroducer(Project project,
                                       Editor editor,
                                       @Nullable ApexExpression expr,
                                       ApexExpression[] occurrences,
                                       boolean replaceAll) {
    super(project, editor, expr, occurrences, replaceAll, INTRODUCE_CONSTANT_TITLE);
  }

  protected String getActionName() {
    return "IntroduceConstant";
  }

  @Override
  protected boolean isConstant() {
    return true;
  }

  @NotNull
  @Override
  protected String getDeclarationStatementText(
    @NotNull ApexExpressionType defaultExpressionType,
    @NotNull String defaultName,
    @NotNull PsiElement expression,
    boolean replaceAll) {
    String statementText = super.getDeclarationStatementText(defaultExpressionType, defaultName, expression, replaceAll);

    Project project = expression.getProject();
    // Wraps the base statement in the modifiers that make it a constant, giving text like "private
    // static final Integer LIMIT = 5;" plus a newline; each keyword is rendered through
    // getApexForm using the project's settings.
    String text = ApexDeclaration.Visibility.PRIVATE.getApexForm(project) + " " +
                  ApexLanguageElement.getApexForm(project, ApexTypes.STATIC) + " " +
                  ApexLanguageElement.getApexForm(project, ApexTypes.FINAL) + " " +
                  statementText + "\n";

    // Only correct if getNewDeclarationStartOffset has already run for this insertion, since the
    // flag is only updated there.
    if (isFirstConstant) {
      text += "\n";
    }

    return text;
  }

  @Nullable
  @Override
  protected ApexFieldDeclaration getDeclarationStatement(@NotNull PsiFile file, int offset) {
    return getDeclaration(file, offset);
  }

  @Nullable
  @Override
  protected ApexFieldDeclaration getDeclaration(@NotNull PsiFile file, int offset) {
    PsiElement element = PsiUtilCore.getElementAtOffset(file, offset);

    // A whitespace offset, such as the start of the inserted line, has no enclosing field, so the
    // next sibling field is taken; otherwise the search moves upward from the element at the
    // offset.
    return (element instanceof PsiWhiteSpace)
           ? PsiTreeUtil.getNextSiblingOfType(element, ApexFieldDeclaration.class)
           : IcPsiUtil.getParentOfType(element, ApexFieldDeclaration.class, false);
  }

  @Nullable
  @Override
  protected PsiElement getDeclarationTypeElement() {
    ApexFieldDeclaration field = getVariable();
    return field != null ? field.getType() : null;
  }

  @Override
  protected void addAdditionalVariables(TemplateBuilderImpl builder) {
    ApexFieldDeclaration field = getVariable();
    if (field != null) {
      ApexFieldModifiers modifiers = field.getFieldModifiers();
      if (modifiers != null) {
        // Only a PRIVATE token is looked for, which matches the modifier written by
        // getDeclarationStatementText; if there is none, no visibility variable is added.
        PsiElement[] visibilityModifiers = PsiTreeUtil.collectElements(modifiers,
                                                                       (e) -> IcPsiUtil.getElementType(e) ==
                                                                              ApexTypes.PRIVATE);
        PsiElement visibilityModifier = ArrayUtil.getFirstElement(visibilityModifiers);
        if (visibilityModifier != null) {
          // Turns that keyword into a template variable so the user can choose another visibility
          // while editing in place.
          builder.replaceElement(
            visibilityModifier,
            "Variable_Visibility",
            new AbstractApexInplaceIntroducer.VisibilityTemplateExpression(),
            true,
            true
          );
        }
      }
    }

    // The visibility variable is registered before the base class adds its own variables.
    super.addAdditionalVariables(builder);
  }

  @Override
  protected int getNewDeclarationStartOffset(int wholeExprOffset, boolean replaceAll) {
    // The first element of the pair is the offset and the second is the first-constant flag.
    Pair<Integer, Boolean> info = getNewConstantInfo(getExpr(), wholeExprOffset);
    isFirstConstant = info.second;
    return info.first;
  }

  @NotNull
  public static Pair<Integer, Boolean> getNewConstantInfo(@NotNull PsiElement referenceElement, int defaultOffset) {
    boolean isFirstLocalVar = false;
    int offset = defaultOffset;
    PsiFile file = IcPsiUtil.getContainingFile(referenceElement);
    if (file instanceof ApexClassFile) {
      ApexTypeDeclaration typeDecl = ((ApexClassFile) file).getTypeDeclaration();
      if (typeDecl instanceof ApexClassDeclaration) {
        ApexClassDeclaration classDecl = (ApexClassDeclaration) typeDecl;
        VirtualFile vFile = IcPsiUtil.getVirtualFile(classDecl);
        Document document = vFile != null ? FileDocumentManager.getInstance().getDocument(vFile) : null;

        List<ApexDeclaration> bodyDecls = classDecl.getBodyDeclarations();
        // Non-physical declarations have no real text position, so they are dropped before the
        // list is sorted by start offset into source order.
        bodyDecls.removeIf(decl -> !decl.isPhysical());
        bodyDecls.sort((a, b) -> IcPsiUtil.getStartOffset(a) - IcPsiUtil.getStartOffset(b));

        // Place the new constant after the leading run of static final fields, or else before the first declaration
        ApexFieldDeclaration lastConstantField = null;
        // The loop stops at the first declaration that is not a static final field; for example,
        // with the order constant, constant, method, constant, only the second constant counts,
        // and the later one is ignored.
        for (ApexDeclaration declaration : bodyDecls) {
          if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration) &&
              declaration.hasModifier(ApexTypes.STATIC) &&
              declaration.hasModifier(ApexTypes.FINAL)) {
            ApexVariableDeclaration varDecl = (ApexVariableDeclaration) declaration;
            lastConstantField = varDecl.getFieldDeclaration();
          } else {
            break;
          }
        }

        if (lastConstantField != null && document != null) {
          TextRange textRange = lastConstantField.getTextRange();
          int endOffset = textRange.getEndOffset();
          int lineNumber = document.getLineNumber(endOffset) + 1;
          offset = document.getLineStartOffset(lineNumber);
        } else {
          // This branch also runs when constants exist but no document is found, which places the
          // new constant before the first declaration.
          ApexDeclaration firstDecl = ContainerUtil.getFirstItem(bodyDecls);
          if (firstDecl != null) {
            offset = IcPsiUtil.getStartOffset(firstDecl);
            // Moves the offset up to the earliest preceding comment so the new constant does not
            // come between a declaration and its comment.
            for (PsiElement commentElement : firstDecl.getPrecedingComments()) {
              offset = Math.min(offset, IcPsiUtil.getStartOffset(commentElement));
            }
            if (document != null) {
              // Snaps to the start of the line so the inserted text begins in column zero.
              int lineNumber = document.getLineNumber(offset);
              offset = document.getLineStartOffset(lineNumber);
            }
            isFirstLocalVar = true;
          }
        }
      }
    }

    return Pair.create(offset, isFirstLocalVar);
  }

  @Override
  public ApexExpression restoreExpression(@NotNull PsiFile file, @NotNull ApexFieldDeclaration fieldDeclaration, @NotNull
    RangeMarker marker, @Nullable String exprText) {
    // Ignores the marker and the original text, and reads the initializer of the field's first
    // variable, or returns null if the field declares no variables.
    ApexVariableDeclaration varDecl = ContainerUtil.getFirstItem(fieldDeclaration.getVariableDeclarationList());
    return varDecl != null ? varDecl.getExpression() : null;
  }
}
