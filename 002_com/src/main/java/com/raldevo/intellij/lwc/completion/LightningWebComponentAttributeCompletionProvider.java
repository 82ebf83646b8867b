/*
 * Completes attribute names in Lightning Web Component files and, after an attribute is inserted,
 * removes an empty pair of quotes left around the caret. addCompletions acts only when the caret
 * is on an XML attribute reference in such a file. It adds the standard attribute variants with
 * its own insert handler, then stops later providers from adding results. The handler first runs
 * the standard XML attribute insertion and then inspects the text on both sides of the caret.
 */
package com.raldevo.intellij.lwc.completion;

import com.raldevo.intellij.lwc.util.LightningWebComponentsUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.XmlAttributeInsertHandler;
import com.intellij.codeInsight.completion.XmlAttributeReferenceCompletionProvider;
import com.intellij.codeInsight.editorActions.XmlEditUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.xml.XmlAttributeReference;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class LightningWebComponentAttributeCompletionProvider extends XmlAttributeReferenceCompletionProvider {
    /**
     * One shared instance, returned by getInstance; the insert handler is shared too, since it
     * holds no fields.
     */
    private static final LightningWebComponentAttributeCompletionProvider INSTANCE = new LightningWebComponentAttributeCompletionProvider();
    private static final LightningWebComponentAttributeInsertHandler INSERT_HANDLER = new LightningWebComponentAttributeInsertHandler();

    public static LightningWebComponentAttributeCompletionProvider getInstance() {
        return INSTANCE;
    }

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        final PsiElement position = parameters.getPosition();
        final PsiFile file = position.getContainingFile();
        if (LightningWebComponentsUtil.isLightningWebComponent(file)) {
            final PsiReference reference = file.findReferenceAt(parameters.getOffset());
            if (reference instanceof XmlAttributeReference) {
                final XmlAttributeReference xmlAttrRef = (XmlAttributeReference) reference;
                addAttributeReferenceCompletionVariants(xmlAttrRef, result, INSERT_HANDLER);
                // stopHere keeps later contributors from adding their own variants to this
                // completion session.
                result.stopHere();
            }
        }
    }

    static class LightningWebComponentAttributeInsertHandler extends XmlAttributeInsertHandler {
        @Override
        public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
            // The superclass inserts the attribute text first; the check below works on what that
            // leaves in the document.
            super.handleInsert(context, item);
            PsiFile file = context.getFile();
            // A null quote means no quote style applies, so nothing is removed.
            String quote = XmlEditUtil.getAttributeQuote(file);
            if (quote != null) {
                Editor editor = context.getEditor();
                Document document = editor.getDocument();
                int offset = editor.getCaretModel().getOffset();
                // Example: with a one-character double quote and the caret at 10 just after
                // name=", pre covers 9 to 10 and post covers 10 to 11; if both hold the quote, the
                // pair is removed.
                int startOffset = offset - quote.length();
                int endOffset = offset + quote.length();
                TextRange preTextRange = TextRange.create(startOffset, offset);
                TextRange postTextRange = TextRange.create(offset, endOffset);
                String preQuoteString = document.getText(preTextRange);
                String postQuoteString = document.getText(postTextRange);
                // Remove an empty quote pair surrounding the caret
                if (quote.equalsIgnoreCase(preQuoteString) && quote.equalsIgnoreCase(postQuoteString)) {
                    // The later range is deleted first, so startOffset and offset still mark the
                    // opening quote for the second deletion; the caret then moves to where that
                    // quote was.
                    document.deleteString(offset, endOffset);
                    document.deleteString(startOffset, offset);
                    editor.getCaretModel().moveToOffset(startOffset);
                }
            }
        }
    }
}
