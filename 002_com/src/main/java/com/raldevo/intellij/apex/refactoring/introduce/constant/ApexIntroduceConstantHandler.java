/*
 * Starts the Apex "introduce constant" refactoring by filtering the candidate expressions and then
 * handing the chosen one to an in-place introducer. Each selected expression is kept only if
 * isValidForConstant finds that its references can be evaluated without an instance, and light
 * virtual files get no candidates. Occurrences are searched only within the body of the file's
 * top-level class. The user's replace-all choice is passed to ApexInplaceConstantIntroducer.
 */
package com.raldevo.intellij.apex.refactoring.introduce.constant;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.refactoring.introduce.AbstractApexInplaceIntroduceHandler;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.testFramework.LightVirtualFile;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIntroduceConstantHandler extends AbstractApexInplaceIntroduceHandler<ApexFieldDeclaration> {
  public ApexIntroduceConstantHandler() {
    super("Constant");
  }

  @Override
  protected @NotNull List<ApexExpression> getSelectedExpressions(@NotNull Editor editor, @NotNull PsiFile file) {
    // Files backed by a LightVirtualFile exist only in memory, so no expression is offered for
    // them.
    if (IcPsiUtil.getVirtualFile(file) instanceof LightVirtualFile) {
      return Collections.emptyList();
    }
    List<ApexExpression> expressions = super.getSelectedExpressions(editor, file);
    // Drops expressions whose references need instance state, which a static final initializer
    // could not use.
    expressions.removeIf((expr) -> !isValidForConstant(expr));
    return expressions;
  }

  /**
   * Decides validity from the first reference holder within the expression whose callback gives a
   * non-null verdict; if none gives one, as with a plain literal such as 42, the result is true.
   */
  private static boolean isValidForConstant(@NotNull PsiElement expression) {
    Collection<PsiReferenceCache.PsiReferenceCacheHolder> references = PsiTreeUtil.collectElementsOfType(
      expression,
      PsiReferenceCache.PsiReferenceCacheHolder.class
    );
    for (PsiReferenceCache.PsiReferenceCacheHolder reference : references) {
      // In the callback, true accepts and false rejects, while null gives no verdict for that
      // declaration.
      Boolean result = ApexDeclarationReference.findFirstReferencedDeclaration(reference,
                                                                                (declaration) -> {
                                                                                  // Types, enum constants and static members can be
                                                                                  // reached without an instance; for example, in
                                                                                  // "Limits.MAX" the reference to a type accepts the
                                                                                  // expression at once, even if later references are
                                                                                  // not checked.
                                                                                  if (declaration instanceof ApexTypeDeclaration) {
                                                                                    return true;
                                                                                  } else if (declaration instanceof ApexEnumConstant) {
                                                                                    return true;
                                                                                  } else if (declaration.hasModifier(
                                                                                    ApexTypes.STATIC)) {
                                                                                    return true;
                                                                                  } else if (reference instanceof ApexSimpleRefExpression) {
                                                                                    // For a reference to a non-static member, the
                                                                                    // previous sibling expression is taken as its
                                                                                    // qualifier and checked recursively.
                                                                                    PsiElement prevExpr =
                                                                                      PsiTreeUtil.getPrevSiblingOfType(
                                                                                        (ApexSimpleRefExpression)
                                                                                          reference,
                                                                                        ApexExpression.class
                                                                                      );
                                                                                    // A valid qualifier gives no verdict, so the search
                                                                                    // goes on; a local or unqualified instance
                                                                                    // reference, such as "count" in "count + 1", returns
                                                                                    // false and rejects the expression.
                                                                                    if (prevExpr != null && isValidForConstant(
                                                                                      prevExpr)) {
                                                                                      return null;
                                                                                    }
                                                                                    return false;
                                                                                  }
                                                                                  return null;
                                                                                });
      // The first reference with a definite answer ends the loop, so the order of references
      // within the expression matters.
      if (result != null) {
        return result;
      }
    }

    return true;
  }

  @Override
  protected @Nullable PsiElement getOccurrenceScope(@NotNull PsiElement element) {
    PsiFile file = IcPsiUtil.getContainingFile(element);
    if (file instanceof ApexClassFile) {
      ApexTypeDeclaration classDecl = ((ApexClassFile) file).getTypeDeclaration();
      if (classDecl instanceof ApexClassDeclaration) {
        return ((ApexClassDeclaration) classDecl).getClassBody();
      }
    }

    return null;
  }

  @Override
  protected @NotNull ApexInplaceConstantIntroducer getInplaceIntroducer(
    OccurrencesChooser.ReplaceChoice choice,
    @NotNull Project project,
    @NotNull Editor editor,
    @NotNull ApexExpression expression,
    ApexExpression[] occurrences
  ) {
    // choice.isAll() decides whether every occurrence or only the selected expression is replaced.
    return new ApexInplaceConstantIntroducer(project, editor, expression, occurrences, choice.isAll());
  }
}
