/*
 * Stops the editor from choosing a wrap position while the caret sits in a string literal nested
 * inside an annotation, switch literal, SOQL query or SOSL query, and otherwise defers to the
 * default strategy. It walks from the document to its PSI file, open editor and caret offset. Any
 * missing link along the way leaves the caret element null, so wrapping falls through to the
 * superclass.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.psi.ApexAnnotation;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.psi.ApexSwitchLiteral;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.DefaultLineWrapPositionStrategy;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Do not allow wrapping string literals at the caret when they are inside an {@link ApexAnnotation},
 * an {@link ApexSwitchLiteral}, an {@link ApexSoqlQuery} or an {@link ApexSoslQuery}.
 */
public class ApexStringLiteralLineWrapStrategy extends DefaultLineWrapPositionStrategy {

  @Override
  public int calculateWrapPosition(@NotNull Document document, @Nullable Project project, int startOffset, int endOffset, int maxPreferredOffset, boolean allowToBeyondMaxPreferredOffset, boolean isSoftWrap) {
    PsiFile psiFile = project != null ? PsiDocumentManager.getInstance(project).getPsiFile(document) : null;
    Editor editor = psiFile != null ? PsiEditorUtil.findEditor(psiFile) : null;
    CaretModel caretModel = editor != null ? editor.getCaretModel() : null;
    int caretOffset = caretModel != null ? caretModel.getOffset() : -1;
    // The PSI lookup happens only when the caret lies within the inclusive range from startOffset
    // to endOffset; a caret outside that range leaves the element null and wrapping proceeds
    // normally.
    PsiElement caretElement = caretOffset >= startOffset && caretOffset <= endOffset ? psiFile.findElementAt(caretOffset) : null;
    IElementType elementType = caretElement != null ? IcPsiUtil.getElementType(caretElement) : null;
    // A caret placed right after a literal finds the following token instead, so the lookup is
    // retried one character back while that stays in range. For example, a literal ending at
    // offset 10 with the caret at 10 is found at offset 9.
    if (elementType != null && elementType != ApexTypes.STRING_LITERAL && caretOffset - 1 >= startOffset) {
      caretElement = psiFile.findElementAt(caretOffset - 1);
      elementType = caretElement != null ? IcPsiUtil.getElementType(caretElement) : null;
    }
    // Ancestors are searched only when the caret token is a string literal; a literal outside the
    // four listed parent types still wraps.
    PsiElement parentOfTranslatableString = elementType == ApexTypes.STRING_LITERAL
            ? PsiTreeUtil.getParentOfType(caretElement, ApexAnnotation.class, ApexSwitchLiteral.class, ApexSoqlQuery.class, ApexSoslQuery.class)
            : null;
    if (parentOfTranslatableString != null) {
      // A result of -1 means no wrap position, so the line is not broken here.
      return -1;
    }
    return super.calculateWrapPosition(document, project, startOffset, endOffset, maxPreferredOffset, allowToBeyondMaxPreferredOffset, isSoftWrap);
  }

}
