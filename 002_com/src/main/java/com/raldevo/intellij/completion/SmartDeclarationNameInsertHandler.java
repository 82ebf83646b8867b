/*
 * Completion insert handler that widens a declaration's inserted namespace-relative name to the
 * full name required at the insertion point. It asks ApexNameUtil for the needed name in the
 * context of the element at the insertion start. When that name is longer and differs ignoring
 * case, it prepends the extra leading characters before the inserted text.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.util.ApexNameUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

public class SmartDeclarationNameInsertHandler implements InsertHandler {

    /**
     * Source of both the inserted name and the needed name.
     */
    private final ApexDeclaration declaration;
    private final PsiElement referenceElement;

    public SmartDeclarationNameInsertHandler(@NotNull final ApexDeclaration declaration, @NotNull final PsiElement referenceElement) {
        this.declaration = declaration;
        this.referenceElement = referenceElement;
    }

    @Override
    public void handleInsert(InsertionContext context, LookupElement lookupElement) {
        // If the name needed at the insertion point is longer than the inserted name, insert the missing prefix
        // before the already inserted name
        final String insertedName = ApexLanguage.toNamespaceRelativeName(declaration.getProject(), declaration.getName());
        // The element at the start of the inserted text serves as the context for the name lookup.
        final PsiElement currentElement = PsiUtilCore.getElementAtOffset(context.getFile(), context.getStartOffset());
        final String declarationName = ApexNameUtil.getDeclarationName(declaration, currentElement, currentElement);
        // The comparison ignores case; a needed name that is equal or shorter leaves the text as
        // it is.
        if (!StringUtil.equalsIgnoreCase(insertedName, declarationName) && (declarationName.length() > insertedName.length())) {
            // The prefix is the leading length difference. For example, needed "Outer.Inner" (11)
            // and inserted "Inner" (5) give the prefix "Outer." (6).
            final String prefix = declarationName.substring(0, declarationName.length() - insertedName.length());
            final Editor editor = context.getEditor();
            final Document document = editor.getDocument();
            final CaretModel caretModel = editor.getCaretModel();
            // Assumes the caret sits right after the inserted name, so the prefix lands at its
            // start.
            document.insertString(caretModel.getOffset() - insertedName.length(), prefix);
        }
    }
}
