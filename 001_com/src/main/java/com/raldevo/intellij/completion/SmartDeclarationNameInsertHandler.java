/*
 * Completes an Apex declaration name by inserting, before the caret, the extra leading text that
 * ApexNameUtil gives for the name at the insertion point. The declaration and the reference
 * element are fixed at construction. handleInsert assumes the lookup has already written the
 * declaration's plain name directly before the caret.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.util.ApexNameUtil;
import com.intellij.codeInsight.completion.DefaultInsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

public class SmartDeclarationNameInsertHandler extends DefaultInsertHandler {
    private final ApexDeclaration declaration;
    private final PsiElement referenceElement;

    public SmartDeclarationNameInsertHandler(@NotNull ApexDeclaration declaration, @NotNull PsiElement referenceElement) {
        super();
        this.declaration = declaration;
        this.referenceElement = referenceElement;
    }

    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
        final String oldName = declaration.getName();
        final PsiElement psiElement = PsiUtilCore.getElementAtOffset(context.getFile(), context.getStartOffset());
        final String newName = ApexNameUtil.getDeclarationName(declaration, psiElement, psiElement);
        // Acts only when the computed name differs beyond case and is longer. The part to insert
        // is the computed name minus as many trailing characters as the old name has. For example,
        // old "Inner" and new "Outer.Inner" give "Outer.", which is inserted five characters
        // before the caret, just ahead of "Inner".
        if (!StringUtil.equalsIgnoreCase(oldName, newName) && newName.length() > oldName.length()) {
            final String insertionString = newName.substring(0, newName.length() - oldName.length());
            final Editor editor = context.getEditor();
            final Document document = editor.getDocument();
            final CaretModel caretModel = editor.getCaretModel();
            final int carretOffset = caretModel.getOffset();
            int offset = carretOffset - oldName.length();
            document.insertString(offset, insertionString);
        }
    }
}
