/*
 * Re-colours Salesforce formula text that sits inside Apex string literals or XML text, using the
 * formula file type's own highlighting lexer and the global colour scheme. For each qualifying
 * element it strips Apex quotes, lexes the text, merges the scheme attributes of each token's
 * highlight keys, and emits two enforced-attribute annotations per token: an erase marker, then
 * the merged attributes. No state is kept between calls, so each element is handled on its own.
 */
package com.raldevo.intellij.formula.editor;

import com.raldevo.intellij.formula.fileType.SalesforceFormulaFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Syntax Annotator that takes existing Salesforce Formula syntax highlighting configuration
 * and applies it to Apex string literals and XML text.
 */
public class SalesforceFormulaSyntaxAnnotator implements Annotator, DumbAware {

    /**
     * Called once per visited element; only elements that SalesforceFormulaFileType classes as an
     * Apex string literal formula or an XML text formula are annotated, and nothing is done at all
     * while the product is disabled.
     */
    @Override
    public void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder holder) {
        if (LicenseValidator.isProductDisabled()) return;

        final boolean isApexStringLiteralFormula = SalesforceFormulaFileType.isApexStringLiteralFormula(element);
        final boolean isXmlTextFormula = SalesforceFormulaFileType.isXmlTextFormula(element);

        if (isApexStringLiteralFormula || isXmlTextFormula) {

            String elementText = element.getText();
            // The lexer reports offsets relative to the text passed to it, so this document start
            // offset is the base added to every token range.
            int elementOffset = element.getTextRange().getStartOffset();

            // Remove quotation marks for Apex string literals
            if (isApexStringLiteralFormula) {
                // For an element at offset 100 holding 'a+b', the lexed text becomes a+b and the
                // base becomes 101, so token a at 0..1 maps to document range 101..102, just after
                // the opening quote.
                elementText = StringUtil.unquoteString(elementText, '\'');
                ++elementOffset;
            }

            // Reuse syntax highlighter to lex formula text and obtain text attributes
            final Project project = element.getProject();

            // The lookup may yield no highlighter, in which case the element gets no annotations.
            final SyntaxHighlighter syntaxHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(SalesforceFormulaFileType.INSTANCE, project, null);

            if (syntaxHighlighter != null) {
                final Lexer lexer = syntaxHighlighter.getHighlightingLexer();
                // Attributes come from the global scheme, not from the scheme of any particular
                // editor.
                final EditorColorsScheme colorScheme = EditorColorsManager.getInstance().getGlobalScheme();

                // Lexing starts at offset 0 of the extracted text; empty text yields no token, so
                // the loop below never runs.
                lexer.start(elementText);

                IElementType tokenType = lexer.getTokenType();
                int tokenStartOffset = lexer.getTokenStart();
                int tokenEndOffset = lexer.getTokenEnd();

                // The lexer signals the end of the text with a null token type, which ends the
                // loop.
                while (tokenType != null) {
                    final TextAttributesKey[] tokenTextAttributeKeys = syntaxHighlighter.getTokenHighlights(tokenType);

                    // A fresh attributes object per token: the first key that has attributes in
                    // the scheme is copied in, later keys are merged over it, and keys without
                    // scheme attributes are skipped, so a token with none gets empty attributes.
                    TextAttributes textAttributes = new TextAttributes();
                    boolean firstKey = true;

                    for (TextAttributesKey tokenTextAttributeKey: tokenTextAttributeKeys) {
                        final TextAttributes tokenTextAttributes = colorScheme.getAttributes(tokenTextAttributeKey);

                        // Merge text attributes encountered
                        if (tokenTextAttributes != null) {
                            if (firstKey) {
                                textAttributes.copyFrom(tokenTextAttributes);
                                firstKey = false;
                            } else {
                                textAttributes = TextAttributes.merge(textAttributes, tokenTextAttributes);
                            }
                        }
                    }

                    // Shifting by the base maps lexer offsets back into the document; for XML text
                    // the base is the element start itself.
                    final TextRange range = TextRange.create(elementOffset + tokenStartOffset, elementOffset + tokenEndOffset);

                    /*
                     * HACK to override previously set annotations.
                     * Annotator does not have a "clear annotations" method, so this erases existing
                     * text attributes on the same span before the new ones are applied.
                     */
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(range)
                            .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                            .create();

                    // Set new text attributes on annotation
                    holder
                        .newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .enforcedTextAttributes(textAttributes)
                        .create();

                    // The type and both offsets are read again after each advance so that the loop
                    // condition and the next range refer to the new token.
                    lexer.advance();
                    tokenType = lexer.getTokenType();
                    tokenStartOffset = lexer.getTokenStart();
                    tokenEndOffset = lexer.getTokenEnd();
                }
            }
        }
    }
}
