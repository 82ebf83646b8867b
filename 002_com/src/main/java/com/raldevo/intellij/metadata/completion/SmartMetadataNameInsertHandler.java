/*
 * Completes a metadata name by inserting any leading text, such as a namespace and delimiter, that
 * the name needs in front of what completion already placed in the editor. The constructors either
 * take the name and namespace directly or derive them from a metadata file, defaulting the
 * delimiter to "__". handleInsert asks IcMetadataUtil for the name as it should appear relative to
 * the reference element and inserts only the extra leading part.
 */
package com.raldevo.intellij.metadata.completion;

import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmartMetadataNameInsertHandler implements InsertHandler<LookupElement>
{
    public SmartMetadataNameInsertHandler(@NotNull final PsiFileSystemItem metadataFile, @NotNull final PsiElement referenceElement)
    {
        // The public file-based constructor fixes the delimiter at "__" and lets the private one
        // derive the name and namespace.
        this(metadataFile, "__", referenceElement);
    }

    private SmartMetadataNameInsertHandler(@NotNull final PsiFileSystemItem metadataFile, @NotNull final String delimiter, @NotNull final PsiElement referenceElement)
    {
        // Name and namespace are read from the file through IcMetadataUtil and NamespaceUtil.
        this(IcMetadataUtil.getMetadataName(metadataFile), NamespaceUtil.getNamespace(metadataFile), delimiter, referenceElement);
    }

    public SmartMetadataNameInsertHandler(@NotNull final String metadataName, @Nullable final String metadataNamespace, @NotNull final PsiElement referenceElement)
    {
        this(metadataName, metadataNamespace, "__", referenceElement);
    }

    public SmartMetadataNameInsertHandler(@NotNull final String metadataName, @Nullable final String metadataNamespace, @NotNull final String delimiter, @NotNull final PsiElement referenceElement)
    {
        this.metadataName = metadataName;
        this.metadataNamespace = metadataNamespace;
        this.referenceElement = referenceElement;
        this.delimiter = delimiter;
    }

    @Override
    public void handleInsert(@NotNull final InsertionContext context, @NotNull final LookupElement lookupElement)
    {
        // The suggested name either equals the bare name, in which case nothing is inserted, or
        // carries extra leading text before it.
        final String suggestedName = IcMetadataUtil.getMetadataName(metadataName, metadataNamespace, delimiter, referenceElement);

        // Example: with name "Invoice__c" (10 chars) and suggestion "ns__Invoice__c" (14 chars),
        // substring(0, 4) gives the prefix "ns__".
        if (!StringUtil.equals(metadataName, suggestedName))
        {
            // Insert the missing leading part (e.g., namespace and delimiter) before the already-typed name
            final String suffix = suggestedName.substring(0, suggestedName.length() - metadataName.length());

            final Editor editor = context.getEditor();
            Document document = editor.getDocument();
            // The caret sits right after the inserted name, so stepping back by its length finds
            // where the name starts; a caret at 20 with a 10-character name inserts the prefix at
            // 10.
            final int offset = editor.getCaretModel().getOffset() - metadataName.length();
            document.insertString(offset, suffix);
        }
    }

    /**
     * Stored so the suggestion can be recomputed at insert time, when the element's context is
     * known.
     */
    private final String metadataName;
    private final String metadataNamespace;
    private final PsiElement referenceElement;
    private final String delimiter;
}
