/*
 * Offers a quick fix that rewrites a method's declared return type, or its void keyword, to match
 * the types its return expressions produce. The candidate types are gathered once in the
 * constructor, and both the displayed name and the edit read them. With exactly one candidate the
 * new type name is written straight into the document. With several, the old type is removed and a
 * live template at that spot lets the user choose one from a lookup list, with the first candidate
 * preselected.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.livetemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ChangeMethodReturnTypeQuickFix extends AbstractApexLocalQuickFix<ApexMethodDeclaration> {

  /**
   * Insertion-ordered set: duplicate types collapse to one entry, and the first candidate stays
   * first, so it becomes the template default and heads the option list.
   */
  private final Set<ApexExpressionType> returnExpressionTypes = new LinkedHashSet<>();

  ChangeMethodReturnTypeQuickFix(@NotNull final ApexMethodDeclaration methodDeclaration,
                                 @NotNull final ApexExpressionType... returnExpressionTypes) {
    super(methodDeclaration);
    // Null entries in the varargs are skipped, so the set holds only real types and its size
    // counts distinct candidates.
    ContainerUtil.addAllNotNull(this.returnExpressionTypes, returnExpressionTypes);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getName() {
    final ApexMethodDeclaration methodDeclaration = getElement();

    final String methodFullName = methodDeclaration.getFullName();
    final String returnTypes;
    // A lone void candidate is shown by its own toString rather than through the option-list
    // formatter; every other case, including a single non-void type, goes through the formatter
    // with "or" as the joining word.
    if (returnExpressionTypes.size() == 1 &&
        ContainerUtil.getFirstItem(returnExpressionTypes).getDataType() ==
            ApexDataType.VOID) {
      returnTypes = ContainerUtil.getFirstItem(returnExpressionTypes).toString();
    } else {
      returnTypes = RaldeVoStringUtil.formatOptionList(new ArrayList<>(returnExpressionTypes), "or");
    }
    return "Make '" + methodFullName + "' return " + returnTypes;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return "Change method return type";
  }

  @Override
  public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
    final ApexMethodDeclaration methodDeclaration = getElement();

    final PsiFile containingFile = ApexPsiUtil.getContainingFile(methodDeclaration);
    if (containingFile != null) {
      final Document document =
          PsiDocumentManager.getInstance(project).getDocument(containingFile);
      if (document != null) {
        // A method declared void has no type element, so the void keyword is the text to replace
        // instead.
        PsiElement returnTypeElement = methodDeclaration.getType();
        if (returnTypeElement == null) {
          returnTypeElement = methodDeclaration.getVoid();
        }
        if (returnTypeElement != null) {
          // The start offset is kept because both the single-type insertion and the editor opened
          // for the template are placed there after the old text is deleted.
          final int startOffset = returnTypeElement.getTextRange().getStartOffset();
          document.deleteString(startOffset, returnTypeElement.getTextRange().getEndOffset());
          // With several candidates nothing is inserted here; the template fills the gap instead.
          if (returnExpressionTypes.size() == 1) {
            final ApexExpressionType resultExpressionType = ContainerUtil.getFirstItem(returnExpressionTypes);
            document.insertString(startOffset, resultExpressionType.toTypeName(methodDeclaration));
          }
          // The commit brings the PSI in line with the edited document before an editor and
          // template are started over that text.
          PsiDocumentManager.getInstance(project).commitDocument(document);

          // Several candidate types: let the user pick one through a live template
          if (returnExpressionTypes.size() > 1) {
            final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(containingFile);
            final OpenFileDescriptor openFileDescriptor =
                new OpenFileDescriptor(project, virtualFile, startOffset);
            openFileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);
            final Editor editor =
                FileEditorManager.getInstance(project).openTextEditor(openFileDescriptor, true);

            final TemplateManager templateManager = TemplateManager.getInstance(project);
            // The template has empty text and a single variable, so it inserts only the chosen
            // type name at the caret, which the descriptor above placed at the removed type's
            // start offset.
            final Template template = templateManager.createTemplate("", "");
            template.setToReformat(true);
            final ApexExpressionType firstItem = ContainerUtil.getFirstItem(returnExpressionTypes);
            final List<LookupElement> lookupElements = new ArrayList<>(returnExpressionTypes.size());
            for (ApexExpressionType returnExpressionType : returnExpressionTypes) {
              lookupElements.add(ApexExpressionTypeResult.createLookupElement(returnExpressionType, methodDeclaration));
            }
            // The variable is always stopped at, so the user sees the lookup of every candidate,
            // each rendered against this method, with the first candidate as the default value.
            template.addVariable("RETURN_TYPE", new ConstantNode(new ApexExpressionTypeResult(firstItem)).withLookupItems(lookupElements), true);
            templateManager.startTemplate(editor, template);
          }
        }
      }
    }
  }
}
