package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An extension point used by various Refactoring handlers for introducing declarations inplace.
 */
public abstract class  AbstractApexInplaceIntroduceHandler<T extends ApexDeclaration> extends AbstractApexIntroduceHandler {

  protected AbstractApexInplaceIntroduceHandler(@NotNull String declarationType) {
    super(declarationType);
  }

  @Override
  protected void introduceDeclarationFromExpression(@NotNull final Project project,
                                                    @NotNull final Editor editor,
                                                    @NotNull final ApexExpression expression,
                                                    @NotNull final ApexExpression[] occurrences) {
    // The chooser lets the user pick which occurrences to replace, and the introducer starts only
    // once that choice is passed back.
    OccurrencesChooser.<ApexExpression>simpleChooser(editor)
            .showChooser(expression, Arrays.asList(occurrences), new Pass<OccurrencesChooser.ReplaceChoice>() {
              public void pass(final OccurrencesChooser.ReplaceChoice choice) {
                final AbstractApexInplaceIntroducer<T> inplaceIntroducer = getInplaceIntroducer(choice,
                    project, editor, expression, occurrences);
                inplaceIntroducer.startInplaceIntroduceTemplate();
              }
            }
            );
  }

  /**
   * The full occurrences array is passed in, and choice decides which of them the introducer
   * replaces.
   */
  @NotNull
  protected abstract AbstractApexInplaceIntroducer<T> getInplaceIntroducer(OccurrencesChooser.ReplaceChoice choice,
                                                                           @NotNull Project project,
                                                                           @NotNull final Editor editor,
                                                                           @NotNull final ApexExpression expression,
                                                                           final ApexExpression[] occurrences);

  @Override
  @NotNull
  protected ApexExpression[] getOccurrences(@NotNull final PsiElement expressionOrStatement) {
    final PsiElement occurrenceScope = getOccurrenceScope(expressionOrStatement);
    // No scope means no occurrences. An empty array rather than null keeps callers' loops valid.
    if (occurrenceScope == null) {
      return new ApexExpression[0];
    }

    // Get an end-to-end list of all non-expandable elements in our selected element.
    PsiElement[] expressionLeaves = PsiTreeUtil.collectElements(expressionOrStatement, new PsiElementFilter() {
      public boolean isAccepted(final PsiElement element) {

        // Ignore whitespace and comments
        if (element instanceof PsiWhiteSpace || element instanceof PsiComment) {
          return false;
        }
        final PsiElement[] children = element.getChildren();

        // Only accept non-expandable elements (elements that have no children)
        return ArrayUtil.isEmpty(children);
      }
    });

    // Examine the occurrenceScope and find all AST elements of the same type
    // TODO: This will always provide a false positive if the string happens to have the exact same string we
    //       are referencing even if it isnt explicitly the same string.
    PsiElement[] occurrencesLeaves = PsiTreeUtil.collectElements(occurrenceScope, new PsiElementFilter() {
      public boolean isAccepted(final PsiElement element) {

        // Include the element that is sourcing the refactor.
        if (expressionOrStatement == element) {
          return true;
        }

        // This uses exact class equality rather than instanceof, so a subclass or another
        // expression kind never counts as an occurrence.
        if (element.getClass().equals(expressionOrStatement.getClass())) {

          // Collect each leaf element.
          final PsiElement[] e2leaves = PsiTreeUtil.collectElements(element, new PsiElementFilter() {
            public boolean isAccepted(final PsiElement element) {

              // This is mostly a duplicate of the above method. Consider merging these somehow.
              if (element instanceof PsiWhiteSpace || element instanceof PsiComment) {
                return false;
              }

              // Only collect non-expandable elements.
              final PsiElement[] children = element.getChildren();
              return ArrayUtil.isEmpty(children);
            }
          });

          // If the array length is the same then compare each node in the AST to see if we have something in common.
          if (expressionLeaves.length == e2leaves.length) {
            for (int i = 0; i < expressionLeaves.length; i++) {
              final PsiElement e1Leaf = expressionLeaves[i];
              final PsiElement e2Leaf = e2leaves[i];

              // Compare that these types of leaves matched
              if (ApexPsiUtil.getElementType(e1Leaf) == ApexPsiUtil.getElementType(e2Leaf)
                      && StringUtil.equalsIgnoreCase(e1Leaf.getText(), e2Leaf.getText())) {
                continue;
              }

              // The type or literal string that makes up this leaf is different so this is not a match.
              return false;
            }

            // This is a match.
            return true;
          }
        }
        return false;
      }
    });

    // Convert this into an ApexExpression array.
    final ApexExpression[] expressionOccurrences = new ApexExpression[occurrencesLeaves.length];
    for (int i = 0; i < occurrencesLeaves.length; i++) {
      // Every accepted element is either expressionOrStatement itself or has exactly its runtime
      // class, so this cast holds only when expressionOrStatement is an ApexExpression.
      expressionOccurrences[i] = (ApexExpression) occurrencesLeaves[i];
    }
    return expressionOccurrences;
  }

  /**
   * Returning null makes getOccurrences return an empty array.
   */
  @Nullable
  protected abstract PsiElement getOccurrenceScope(@NotNull final PsiElement element);
}
