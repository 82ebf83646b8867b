/*
 * Clears a file's earlier build failure markers as soon as its text really changes in an editor.
 * It does no work while the product is disabled, or when the file is not one this builder handles.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

class ForceComBuilderDocumentListener implements DocumentListener
{
    final ForceComBuilder builder;

    ForceComBuilderDocumentListener(ForceComBuilder builder)
    {
        this.builder = builder;
    }

    @Override
    public void beforeDocumentChange(@NotNull DocumentEvent event)
    {
    }

    @Override
    public void documentChanged(@NotNull DocumentEvent event)
    {
        // Checked first, so a disabled product does no per-edit file lookups at all.
        if (LicenseValidator.isProductDisabled())
        {
            if (ForceComBuilder.LOG.isDebugEnabled())
            {
                ForceComBuilder.LOG.debug("Skipping for disabled product.");
            }

            return;
        }

        Document document = event.getDocument();
        if (document == null)
        {
            return;
        }

        // A document with no backing file gives null here and is ignored.
        VirtualFile file = FileDocumentManager.getInstance().getFile(document);
        if (file == null)
        {
            return;
        }

        if (builder.isResponsibleFor(file))
        {
            // An edit that puts back identical text leaves the failures in place, for example when
            // the old and new fragments are both "ab" with length 2. Any difference in length or
            // content clears them.
            if (event.getOldLength() != event.getNewLength() || !StringUtil.equals(event.getOldFragment(),
                                                                                   event.getNewFragment()))
            {
                // input text changed, so mark any previous compiler messages as invalid
                builder.clearBuildFailures(file);
            }
        }
    }
}
