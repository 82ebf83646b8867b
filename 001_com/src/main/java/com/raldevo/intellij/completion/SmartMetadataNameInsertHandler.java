/*
 * Inserts a namespace prefix in front of a completed metadata name when the reference site needs
 * the qualified spelling. Both constructors store the bare name, an optional namespace and the
 * reference element. For a file, the name is the file name without its extension and the namespace
 * comes from ApexLanguage. handleInsert asks ApexNameUtil for the name as it must read at the
 * reference. If that differs from the bare name, it inserts only the extra leading part, just
 * before the text that completion already put at the caret.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.util.ApexNameUtil;
import com.intellij.codeInsight.completion.DefaultInsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link com.intellij.codeInsight.completion.InsertHandler} that inserts the name of metadata with functionality like {@link com.raldevo.intellij.completion.SmartDeclarationNameInsertHandler}.
 *
 */
public class SmartMetadataNameInsertHandler extends DefaultInsertHandler {

    private final String metadataName;
    private final String metadataNamespace;
    /**
     * The element where the name is being inserted; ApexNameUtil uses it to decide whether a
     * prefix is needed.
     */
    private final PsiElement referenceElement;

    public SmartMetadataNameInsertHandler(@NotNull PsiFileSystemItem metadataFile, @NotNull PsiElement referenceElement) {
        this.metadataName = FileUtil.getNameWithoutExtension(metadataFile.getName());
        this.metadataNamespace = ApexLanguage.getNamespace(metadataFile);
        this.referenceElement = referenceElement;
    }

    /**
     * The namespace may be null, and it is passed to ApexNameUtil as given.
     */
    public SmartMetadataNameInsertHandler(@NotNull String metadataName, @Nullable String metadataNamespace, @NotNull PsiElement referenceElement) {
        this.metadataName = metadataName;
        this.metadataNamespace = metadataNamespace;
        this.referenceElement = referenceElement;
    }

    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
        // the name as it should appear at the reference may carry a namespace prefix that the inserted text lacks
        String insertedString = ApexNameUtil.getMetadataName(metadataName, this.metadataNamespace, referenceElement);
        // When the qualified form equals the bare name, nothing is changed and the completed text
        // stays as inserted.
        if (!StringUtil.equals(metadataName, insertedString)) // insert the missing prefix in front of the inserted name
        {
            // This takes the leading characters beyond the bare name's length, which assumes the
            // qualified form ends with the bare name; for example "Foo" qualified as "ns__Foo"
            // gives "ns__".
            final String toInsert = insertedString.substring(0, insertedString.length() - metadataName.length());
            final Editor editor = context.getEditor();
            final Document document = editor.getDocument();
            CaretModel caretModel = editor.getCaretModel();
            // The caret sits right after the inserted name, so subtracting the name's length finds
            // where it starts; for example, caret 20 with "Foo" inserts the prefix at 17.
            document.insertString(caretModel.getOffset() - metadataName.length(), toInsert);
        }
    }
}
