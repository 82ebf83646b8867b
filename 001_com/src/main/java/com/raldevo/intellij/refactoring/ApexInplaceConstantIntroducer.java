/*
 * Supplies the constant-specific steps of an in-place introduce refactoring in Apex class files.
 * It builds the text of a private static final field and decides where that field is inserted. It
 * finds the inserted field again by offset and exposes its type and private keyword as editable
 * template parts. getNewDeclarationStartOffset calls getNewConstantInfo, which picks the insertion
 * offset and stores in isFirstConstant whether any leading constant was found.
 * getDeclarationStatementText reads that flag, so the flag only affects declaration text built
 * after the offset has been computed.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFieldModifiers;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInplaceConstantIntroducer extends AbstractApexInplaceIntroducer<ApexFieldDeclaration> {
  private static final String INTRODUCE_CONSTANT_TITLE = RefactoringBundle.message("introduce.constant.title");
  /**
   * Set by getNewDeclarationStartOffset. It is true when the new field is placed above the first
   * member instead of below existing leading constants, and it then makes
   * getDeclarationStatementText add a separating blank line.
   */
  private boolean isFirstConstant = false;

  public ApexInplaceConstantIntroducer(Project project, Editor editor, @Nullable ApexExpression expr, ApexExpression[] occurrences, boolean isInvokedOnDeclaration) {
    super(project, editor, expr, occurrences, isInvokedOnDeclaration, INTRODUCE_CONSTANT_TITLE);
  }

  protected String getActionName() {
    return "IntroduceConstant";
  }

  @Override
  protected boolean isConstant() {
    return true;
  }

  @Override
  @NotNull
  protected String getDeclarationStatementText(@NotNull ApexExpressionType defaultExpressionType, @NotNull String defaultName, @NotNull PsiElement expression, boolean replaceAll) {
    // The base text is prefixed with the preferred spellings of private, static and final, in that
    // order, and always ends with one newline.
    String statementText = super.getDeclarationStatementText(defaultExpressionType, defaultName, expression, replaceAll);
    String visibility = Visibility.PRIVATE.getPreferredForm();
    String staticKeyword = ApexLanguageElement.getPreferredApexForm(ApexTypes.STATIC);
    String finalKeyword = ApexLanguageElement.getPreferredApexForm(ApexTypes.FINAL);
    statementText = visibility + " " + staticKeyword + " " + finalKeyword + " " + statementText + "\n";
    // When the constant opens the member list, a second newline leaves an empty line between it
    // and the member that now follows it.
    if (this.isFirstConstant) {
      statementText = statementText + "\n";
    }

    return statementText;
  }

  @Override
  @Nullable
  protected ApexFieldDeclaration getDeclarationStatement(@NotNull PsiFile file, int startOffset) {
    // The field declaration serves as both the statement and the declaration, so both lookups
    // share one offset search.
    return this.getDeclaration(file, startOffset);
  }

  @Override
  @Nullable
  protected ApexFieldDeclaration getDeclaration(@NotNull PsiFile file, int startOffset) {
    PsiElement atOffset = PsiUtilCore.getElementAtOffset(file, startOffset);
    // An offset on whitespace, such as a line start before indentation, is resolved to the next
    // field sibling. Any other element is resolved by climbing to its enclosing field declaration.
    // Both paths give null when no field is found.
    return atOffset instanceof PsiWhiteSpace ? (ApexFieldDeclaration)PsiTreeUtil.getNextSiblingOfType(atOffset, ApexFieldDeclaration.class) : (ApexFieldDeclaration)ApexPsiUtil.getParentOfType(atOffset, ApexFieldDeclaration.class, false);
  }

  @Override
  @Nullable
  protected PsiElement getDeclarationTypeElement() {
    // Gives null while no field is available. Otherwise it gives the field's type node.
    ApexFieldDeclaration variable = this.getVariable();
    PsiElement typeElement = null;
    if (variable != null) {
      typeElement = variable.getType();
    }

    return typeElement;
  }

  @Override
  protected void addAdditionalVariables(TemplateBuilderImpl builder) {
    ApexFieldDeclaration variable = this.getVariable();
    ApexFieldModifiers fieldModifiers = null;
    if (variable != null) {
      fieldModifiers = variable.getFieldModifiers();
    }

    ApexFieldModifiers modifiers = fieldModifiers;
    if (modifiers != null) {
      // Collects every node under the modifiers whose element type is PRIVATE. Only the first
      // match is used.
      PsiElement[] modifierList = PsiTreeUtil.collectElements(modifiers, (element) -> {
        return ApexPsiUtil.getElementType(element) == ApexTypes.PRIVATE ? true : false;
      });
      PsiElement privateModifier = (PsiElement) ArrayUtil.getFirstElement(modifierList);
      if (privateModifier != null) {
        // Turns the inserted private keyword into the template variable Variable_Visibility, so
        // the user can pick another visibility in place. A field without a private keyword keeps
        // its modifiers fixed.
        builder.replaceElement(privateModifier, "Variable_Visibility", new AbstractApexInplaceIntroducer.VisibilityTemplateExpression(), true, true);
      }
    }

    super.addAdditionalVariables(builder);
  }

  @Override
  protected int getNewDeclarationStartOffset(int startOffset, boolean replaceAll) {
    // replaceAll is ignored. The constant's position depends only on the class members and falls
    // back to startOffset.
    Pair<Integer, Boolean> info = getNewConstantInfo(getExpr(), startOffset);
    this.isFirstConstant = (Boolean)info.getSecond();
    return (Integer) info.getFirst();
  }

  // Places a new constant after the leading run of static final fields, or before the first member otherwise
  @NotNull
  public static Pair<Integer, Boolean> getNewConstantInfo(@NotNull PsiElement focusedExpr, int offset) {
    // This offset is returned unchanged, with the flag still false, when the file is not an Apex
    // class file, its type is not a class, or the class has no physical members.
    int newDeclarationStartOffset = offset;
    boolean isFirstConstant = false;
    PsiFile focusedFile = ApexPsiUtil.getContainingFile(focusedExpr);
    if (focusedFile instanceof ApexClassFile) {
      ApexTypeDeclaration typeDeclaration = ((ApexClassFile)focusedFile).getTypeDeclaration();
      if (typeDeclaration instanceof ApexClassDeclaration) {
        ApexClassDeclaration classDeclaration = (ApexClassDeclaration)typeDeclaration;
        Document document = null;
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(classDeclaration);
        if (virtualFile != null) {
          // The document is only needed to snap offsets to line boundaries. It stays null when the
          // class has no virtual file.
          document = FileDocumentManager.getInstance().getDocument(virtualFile);
        }

        List<ApexDeclaration> declarations = classDeclaration.getBodyDeclarations();
        // Drops non-physical members so that only elements with real positions in the file text
        // are ordered and compared.
        declarations.removeIf((member) -> {
          if (!member.isPhysical()) {
            return true;
          }

          return false;
        });
        // Sorts by start offset so the scan below walks members in source order. For example,
        // members starting at 120, 40 and 80 are visited as 40, 80, 120.
        declarations.sort((first, second) -> {
          return ApexPsiUtil.getStartOffset(first) - ApexPsiUtil.getStartOffset(second);
        });
        ApexFieldDeclaration lastConstantDeclaration = null;
        Iterator declarationIterator = declarations.iterator();

        // The scan stops at the first member that is not a static final field. For example,
        // members [static final A, static final B, method m, static final C] leave
        // lastConstantDeclaration at B, so C is never considered.
        while(declarationIterator.hasNext()) {
          ApexDeclaration declaration = (ApexDeclaration)declarationIterator.next();
          if (!(declaration instanceof ApexVariableDeclaration) ||
                  !((ApexVariableDeclaration)declaration).isFieldDeclaration() ||
                  !declaration.hasModifier(ApexTypes.STATIC) ||
                  !declaration.hasModifier(ApexTypes.FINAL)) {
            break;
          }

          lastConstantDeclaration = ((ApexVariableDeclaration)declaration).getFieldDeclaration();
        }

        // Without a document this branch is skipped even when constants exist. The else path then
        // places the field above the first member and sets isFirstConstant.
        if (lastConstantDeclaration != null && document != null) {
          newDeclarationStartOffset = document.getLineStartOffset(document.getLineNumber(lastConstantDeclaration.getTextRange().getEndOffset()) + 1);
        } else {
          ApexDeclaration firstMember = (ApexDeclaration)ContainerUtil.getFirstItem(declarations);
          if (firstMember != null) {
            newDeclarationStartOffset = ApexPsiUtil.getStartOffset(firstMember);
            // Moves the offset back to the earliest comment attached to the first member. The
            // constant then lands above those comments instead of between them and the member.
            Iterator commentIterator = firstMember.getPrecedingComments().iterator();
            while(commentIterator.hasNext()) {
              PsiElement comment = (PsiElement) commentIterator.next();
              newDeclarationStartOffset = Math.min(newDeclarationStartOffset, ApexPsiUtil.getStartOffset(comment));
            }

            if (document != null) {
              // Snaps the offset to the start of its line, so the inserted text begins at column
              // zero, before any indentation.
              newDeclarationStartOffset = document.getLineStartOffset(document.getLineNumber(newDeclarationStartOffset));
            }

            isFirstConstant = true;
          }
        }
      }
    }

    Pair<Integer, Boolean> result = Pair.create(newDeclarationStartOffset, isFirstConstant);
    return result;
  }

  @Override
  public ApexExpression restoreExpression(@NotNull PsiFile file, @NotNull ApexFieldDeclaration fieldDeclaration, @NotNull RangeMarker exprMarker, @Nullable String varText) {
    // Gives the initializer of the field's first variable, whatever the file, marker or text
    // passed in. It is null when the field has no variables or that variable has no initializer.
    List declarations = fieldDeclaration.getVariableDeclarationList();
    ApexVariableDeclaration declaration = (ApexVariableDeclaration) ContainerUtil.getFirstItem(declarations);
    ApexExpression expression = null;
    if (declaration != null) {
      expression = declaration.getExpression();
    }

    return expression;
  }
}
