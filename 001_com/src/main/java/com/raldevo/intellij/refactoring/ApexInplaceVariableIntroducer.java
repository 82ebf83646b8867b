/*
 * Supplies the local-variable steps of an in-place introduce refactoring. It builds the
 * declaration text, picks where the declaration goes, finds the inserted declaration statement
 * again by offset, and gives the base class the declared type and initializer. With replaceAll and
 * more than one occurrence, the declaration is placed before the statement, directly inside the
 * nearest shared declaration owner, that contains the earliest occurrence. In every other case it
 * goes at the given offset.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInplaceVariableIntroducer extends AbstractApexInplaceIntroducer<ApexLocalVariableDeclaration> {
  private static final String INTRODUCE_VARIABLE_TITLE = RefactoringBundle.message("introduce.variable.title");

  public ApexInplaceVariableIntroducer(Project project, Editor editor, @Nullable ApexExpression expr, ApexExpression[] occurrences, boolean isInvokedOnDeclaration) {
    super(project, editor, expr, occurrences, isInvokedOnDeclaration, INTRODUCE_VARIABLE_TITLE);
  }

  protected String getActionName() {
    return "IntroduceVariable";
  }

  @Override
  @NotNull
  protected String getDeclarationStatementText(@NotNull ApexExpressionType defaultExpressionType, @NotNull String defaultName, @NotNull PsiElement expression, boolean replaceAll) {
    String statementText = super.getDeclarationStatementText(defaultExpressionType, defaultName, expression, replaceAll);
    // Only text for a single occurrence gets a trailing newline here. With replaceAll, the base
    // text is returned as built.
    if (!replaceAll) {
      statementText = statementText + "\n";
    }

    return statementText;
  }

  @Override
  @Nullable
  protected ApexLocalVariableDeclarationStatement getDeclarationStatement(@NotNull PsiFile file, int startOffset) {
    PsiElement atOffset = PsiUtilCore.getElementAtOffset(file, startOffset);
    // Climbs from the element at the offset to its enclosing local declaration statement. It gives
    // null when the offset lies outside any such statement.
    return (ApexLocalVariableDeclarationStatement)ApexPsiUtil.getParentOfType(atOffset, ApexLocalVariableDeclarationStatement.class, false);
  }

  @Override
  @Nullable
  protected ApexLocalVariableDeclaration getDeclaration(@NotNull PsiFile file, int startOffset) {
    // Reuses the statement lookup, then unwraps the declaration inside it. The result is null when
    // no statement is found at the offset.
    ApexLocalVariableDeclarationStatement statement = this.getDeclarationStatement(file, startOffset);
    ApexLocalVariableDeclaration localDeclaration = null;
    if (statement != null) {
      localDeclaration = statement.getLocalVariableDeclaration();
    }

    return localDeclaration;
  }

  @Override
  @Nullable
  protected PsiElement getDeclarationTypeElement() {
    // Gives null while no variable is available. Otherwise it gives the declared type node.
    ApexLocalVariableDeclaration variable = this.getVariable();
    PsiElement typeElement = null;
    if (variable != null) {
      typeElement = variable.getType();
    }

    return typeElement;
  }

  @Override
  protected int getNewDeclarationStartOffset(int startOffset, boolean replaceAll) {
    // Stays at the caller's offset unless replaceAll is set, there are at least two occurrences,
    // and an owner encloses all of them.
    int retVal = startOffset;
    if (replaceAll) {
      ApexExpression[] occurrences = this.getOccurrences();
      if (occurrences != null && occurrences.length > 1) {
        PsiElement commonParent = !ArrayUtil.isEmpty(occurrences) ? PsiTreeUtil.findCommonParent(occurrences) : null;
        // The owner is searched from the common parent of all occurrences upward. It is the scope
        // in which the new variable must be visible to every occurrence.
        ApexDeclarationOwner declarationOwner = commonParent != null ? (ApexDeclarationOwner)ApexPsiUtil.getParentOfType(commonParent, ApexDeclarationOwner.class, false) : null;
        if (declarationOwner != null) {
          List<ApexExpression> sortedOccurrences = new ArrayList(occurrences.length);
          // Null entries in the occurrence array are skipped.
          ContainerUtil.addAllNotNull(sortedOccurrences, occurrences);

          sortedOccurrences.sort((expr1, expr2) -> {
            Document document = this.myEditor.getDocument();
            return document.getLineNumber(ApexPsiUtil.getStartOffset(expr1)) - document.getLineNumber(ApexPsiUtil.getStartOffset(expr2));
          });
          PsiElement firstDeclOccurrence = (PsiElement)ContainerUtil.getFirstItem(sortedOccurrences);

          // Walk up from the earliest occurrence to the statement directly inside the owner
          PsiElement declaration;
          // If climbing reaches null before finding a direct child of the owner, declaration stays
          // null and retVal keeps startOffset.
          for(declaration = firstDeclOccurrence; declaration != null && declaration.getParent() != declarationOwner; declaration = declaration.getParent()) {
            ;
          }

          if (declaration != null) {
            // Uses the exact start of that statement, not its line start, so the new declaration
            // is inserted directly before it.
            retVal = ApexPsiUtil.getStartOffset(declaration);
          }
        }
      }
    }

    return retVal;
  }

  @Override
  public ApexExpression restoreExpression(@NotNull PsiFile file, @NotNull ApexLocalVariableDeclaration declaration, @NotNull RangeMarker exprMarker, @Nullable String varText) {
    // Gives the initializer of the first declared variable, ignoring the file, marker and text. It
    // is null when there is no variable or no initializer.
    List declarations = declaration.getVariableDeclarationList();
    ApexVariableDeclaration firstDeclaration = (ApexVariableDeclaration)ContainerUtil.getFirstItem(declarations);
    ApexExpression expression = null;
    if (firstDeclaration != null) {
      expression = firstDeclaration.getExpression();
    }

    return expression;
  }
}
