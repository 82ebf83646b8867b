/*
 * Colors text embedded in HTML with the syntax table of a custom file type, either the body of one
 * named tag or the attribute values a filter accepts. annotate sends XmlText under a matching tag,
 * and XmlAttribute elements, to one shared lexing routine, along with the document offset where
 * the embedded text begins. That routine runs the custom type's highlighting lexer over the text.
 * For each token it erases the existing coloring and applies the token's colors, skipping any
 * {!...} expression spans so those keep their own highlighting.
 */
package com.raldevo.intellij.editor;

import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.ide.highlighter.custom.CustomFileHighlighter;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlights the body of a given tag, or of selected attribute values, using the syntax table of a custom file type.
 * Only active in the community edition.
 */
public abstract class EmbeddedCustomFileTypeSyntaxAnnotator implements Annotator {

    /**
     * Delimiters of an embedded expression; the end marker is searched for starting at the index
     * of the start marker.
     */
    private static final String EXPRESSION_START = "{!";
    private static final String EXPRESSION_END = "}";

    private final FileType fileType;
    private final String tagName;
    /**
     * When null, no attribute values are annotated, only tag bodies.
     */
    private final Filter<String> attributeNameFilter;

    protected EmbeddedCustomFileTypeSyntaxAnnotator(@NotNull final FileType fileType,
                                                    @NotNull final String tagName,
                                                    @Nullable final Filter<String> attributeNameFilter) {
        this.fileType = fileType;
        this.tagName = tagName;
        this.attributeNameFilter = attributeNameFilter;
    }

    @Override
    public final void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder annotationHolder) {
        if (!RaldeVoPlatformUtil.isCommunityEdition()) {
            return;
        }

        // Text nodes are handled through their parent tag, so a matching tag's whole body is
        // annotated once for each of its text children.
        if (psiElement instanceof XmlText) {
            final PsiElement parent = psiElement.getParent();

            if (parent instanceof HtmlTag) {
                annotateTagBody((HtmlTag) parent, annotationHolder);
            }
        } else if (psiElement instanceof XmlAttribute) {
            annotateAttributeValue((XmlAttribute) psiElement, annotationHolder);
        }
    }

    private void annotateTagBody(@NotNull final HtmlTag htmlTag, @NotNull final AnnotationHolder annotationHolder) {
        // Tag names match without regard to case, so with tagName "script" a <SCRIPT> tag matches
        // too.
        if (StringUtil.equalsIgnoreCase(tagName, htmlTag.getName())) {
            final XmlTagValue xmlTagValue = htmlTag.getValue();

            if (xmlTagValue != null) {
                final String text = xmlTagValue.getText();

                if (StringUtil.isNotEmpty(text)) {
                    // The start of the tag value's range in the document is the base offset that
                    // lexer positions are added to.
                    annotate(annotationHolder, text, xmlTagValue.getTextRange().getStartOffset());
                }
            }
        }
    }

    private void annotateAttributeValue(@NotNull final XmlAttribute xmlAttribute,
                                        @NotNull final AnnotationHolder annotationHolder) {
        if (attributeNameFilter != null && attributeNameFilter.accept(xmlAttribute.getName())) {
            final String text = xmlAttribute.getValue();

            if (StringUtil.isNotEmpty(text)) {
                final XmlAttributeValue attributeValue = xmlAttribute.getValueElement();
                // getValueTextRange excludes the quotes, so lexer offset 0 maps to the first
                // character inside them.
                annotate(annotationHolder, text, attributeValue.getValueTextRange().getStartOffset());
            }
        }
    }

    /**
     * Lexer token offsets are relative to embeddedFileBody, and offset shifts them into the
     * document. Nothing is annotated when the file type is not a CustomSyntaxTableFileType or has
     * no syntax table.
     */
    protected void annotate(@NotNull final AnnotationHolder annotationHolder, @NotNull final String embeddedFileBody, int offset) {
        if (fileType instanceof CustomSyntaxTableFileType) {
            final CustomSyntaxTableFileType syntaxTableFileType = (CustomSyntaxTableFileType) fileType;
            final SyntaxTable syntaxTable = syntaxTableFileType.getSyntaxTable();

            if (syntaxTable != null) {
                final CustomFileHighlighter highlighter = new CustomFileHighlighter(syntaxTable);
                final Lexer lexer = highlighter.getHighlightingLexer();
                lexer.start(embeddedFileBody);

                // The first token is read before the loop and each later one after advance; a null
                // token type marks the end of the text.
                IElementType tokenType = lexer.getTokenType();
                int start = lexer.getTokenStart();
                int end = lexer.getTokenEnd();
                String tokenText = lexer.getTokenText();

                while (tokenType != null) {
                    final List<TextRange> highlightedRanges = new LinkedList<TextRange>();
                    final List<TextRange> expressionRanges = getExpressionTextRanges(tokenText);

                    // sometimes we have expressions containing text, so we then need to annotate ranges around them (to clear expressions of highlighting)
                    if (!ContainerUtil.isEmpty(expressionRanges)) {
                        final TextRange firstEl = ContainerUtil.getFirstItem(expressionRanges);
                        // Example: token text "ab{!x}cd" with start 0 and end 8 gives one
                        // expression range (2,5), where 5 is the index of "}". The ranges become
                        // (0,2) for "ab" and (6,8) for "cd", so characters 2 to 5 stay
                        // unannotated. An expression at the very start of the token yields an
                        // empty first range.
                        highlightedRanges.add(new TextRange(start, start + firstEl.getStartOffset()));

                        TextRange last = firstEl;
                        final int size = expressionRanges.size();
                        for (int i = 1; i < size; i++) {
                            final TextRange next = expressionRanges.get(i);
                            // The +1 steps past the previous expression's closing brace; the gap
                            // runs up to the next expression's opening marker.
                            highlightedRanges.add(new TextRange(start + last.getEndOffset() + 1, start + next.getStartOffset()));
                            last = next;
                        }

                        highlightedRanges.add(new TextRange(start + ContainerUtil.getLastItem(expressionRanges).getEndOffset() + 1, end));

                    } else {
                        highlightedRanges.add(new TextRange(start, end));
                    }

                    final TextAttributesKey[] tokenHighlights = highlighter.getTokenHighlights(tokenType);

                    for (final TextRange tr : highlightedRanges) {
                        final TextRange range = new TextRange(offset + tr.getStartOffset(), offset + tr.getEndOffset());

                        final Annotation annotation = annotationHolder.createInfoAnnotation(range,  null);
                        // The erase marker wipes the coloring under the range before the token's
                        // own colors are layered on. Tokens with no colors keep only this, so they
                        // are shown uncolored.
                        annotation.setEnforcedTextAttributes(TextAttributes.ERASE_MARKER);

                        if (tokenHighlights != null && tokenHighlights.length > 0) {
                            for (final TextAttributesKey key : tokenHighlights) {
                                final Annotation info = annotationHolder.createInfoAnnotation(range, null);
                                info.setTextAttributes(key);
                            }
                        }
                    }

                    lexer.advance();
                    tokenType = lexer.getTokenType();
                    start = lexer.getTokenStart();
                    end = lexer.getTokenEnd();
                    tokenText = lexer.getTokenText();
                }
            }
        }
    }

    /**
     * EL expressions can be mixed in text - like {!name} is awesome being annotated
     * which would create the need to 'erase' the whole span when annotating which clears the text, so we find them here
     * and each side individually gets annotated as highlighted by the file type rules, and the expression gets left out
     * which lets it be annotated by IJ.
     *
     * @param expressionHolder Text representing a portion expression containing an EL expression
     * @return {@link List<TextRange>} expression start/end to assist partial annotation
     */
    @NotNull
    private List<TextRange> getExpressionTextRanges(@NotNull final String expressionHolder) {
        // Each range holds the index of "{!" and the index of its "}", both relative to the token
        // text; the caller adds one to the end to skip the brace.
        final List<TextRange> ranges = new LinkedList<TextRange>();

        int start = expressionHolder.indexOf(EXPRESSION_START);

        while (start != -1) {
            int end = expressionHolder.indexOf(EXPRESSION_END, start);

            // An opening marker with no later closing brace ends the scan, so that trailing text
            // stays inside the highlighted range.
            if (end != -1) {
                ranges.add(new TextRange(start, end));
                // The next search starts at the closing brace, so expressions are found left to
                // right without overlapping.
                start = expressionHolder.indexOf(EXPRESSION_START, end);
            } else {
                start = -1;
            }
        }

        return ranges;
    }
}
