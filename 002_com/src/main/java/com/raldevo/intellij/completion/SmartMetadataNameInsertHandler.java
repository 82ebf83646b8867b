/*
 * Completion insert handler for metadata names. After the plain metadata name is inserted, it asks
 * ApexNameUtil for the name the reference element requires, given the metadata's namespace. It
 * then prepends the leading part that the plain name lacks. The name and namespace either come
 * from a metadata file or are passed in directly.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.util.ApexNameUtil;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmartMetadataNameInsertHandler implements InsertHandler {

    private final String metadataName;
    private final String metadataNamespace;
    private final PsiElement referenceElement;

    public SmartMetadataNameInsertHandler(@NotNull final PsiFileSystemItem metadataFile, @NotNull final PsiElement referenceElement) {
        // Name and namespace are read from the file once, at construction; later changes to the
        // file do not affect this handler.
        metadataName = RaldeVoMetadataUtil.getMetadataName(metadataFile);
        metadataNamespace = ApexLanguage.getNamespace(metadataFile);
        this.referenceElement = referenceElement;
    }

    public SmartMetadataNameInsertHandler(@NotNull final String metadataName, @Nullable final String metadataNamespace,
                                          @NotNull final PsiElement referenceElement) {
        this.metadataName = metadataName;
        // A null namespace is allowed here.
        this.metadataNamespace = metadataNamespace;
        this.referenceElement = referenceElement;
    }

    @Override
    public void handleInsert(InsertionContext context, LookupElement lookupElement) {
        // If the reference needs a longer name than the plain metadata name, insert the missing leading portion
        // before the already inserted name
        final String insertedName = ApexNameUtil.getMetadataName(metadataName, metadataNamespace, referenceElement);
        // The comparison is case-sensitive, so any difference triggers the prefix insertion.
        if (!StringUtil.equals(metadataName, insertedName)) {
            // Takes the leading characters by length difference, so it relies on the required name
            // ending with the plain name. For example, a 10-character required name and a
            // 6-character plain name give the required name's first 4 characters.
            final String insertedPortion = insertedName.substring(0, insertedName.length() - metadataName.length());
            final Editor editor = context.getEditor();
            final Document document = editor.getDocument();
            final CaretModel caretModel = editor.getCaretModel();
            // Inserted at the start of the plain name, assuming the caret sits right after it.
            document.insertString(caretModel.getOffset() - metadataName.length(), insertedPortion);
        }
    }
}
