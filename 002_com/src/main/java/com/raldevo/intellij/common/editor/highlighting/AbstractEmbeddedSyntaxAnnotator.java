package com.raldevo.intellij.common.editor.highlighting;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlights embedded script within tags and attributes.
 * <p>
 * Expressions delimited by {@code {!} or {@code {#} and {@code }} are left out of the highlighted ranges.
 */
public abstract class AbstractEmbeddedSyntaxAnnotator implements Annotator, DumbAware {

    private static final String BOUND_EXPRESSION_START = "{!";
    private static final String UNBOUND_EXPRESSION_START = "{#";
    private static final String EXPRESSION_END = "}";

    protected final FileType fileType;
    private final Filter<HtmlTag> tagFilter;
    private final Filter<String> attributeNameFilter;

    protected AbstractEmbeddedSyntaxAnnotator(@NotNull FileType fileType, @NotNull Filter<HtmlTag> tagFilter, @Nullable Filter<String> attributeNameFilter) {
        super();
        this.fileType = fileType;
        this.tagFilter = tagFilter;
        this.attributeNameFilter = attributeNameFilter;
    }

    /**
     * @return true if this annotator should be used
     */
    protected boolean shouldAnnotate() {
        // Runs only on the community edition and only while the product is not disabled.
        return !LicenseValidator.isProductDisabled() && IcPlatformUtil.isCommunityEdition();
    }

    @Override
    public final void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (!shouldAnnotate()) {
            return;
        }
        if (element instanceof XmlText) {
            // Only text whose direct parent is an HTML tag is handled. The whole tag value is
            // highlighted, not just this text element.
            final PsiElement parent = element.getParent();
            if (parent instanceof HtmlTag) {
                annotateTagBody((HtmlTag) parent, holder);
            }
        } else if (element instanceof XmlAttribute) {
            annotateAttributeValue((XmlAttribute) element, holder);
        }
    }

    /**
     * Computes tag body offset, scans tag body contents, and highlights tokens as appropriate.
     *
     * @param htmlTag tag to check (must not be null)
     * @param holder   result holder (must not be null)
     */
    private void annotateTagBody(@NotNull HtmlTag htmlTag, @NotNull AnnotationHolder holder) {
        if (tagFilter.accept(htmlTag)) {
            final XmlTagValue value = htmlTag.getValue();
            if (value != null) {
                final String embeddedFileBody = value.getText();
                if (StringUtil.isNotEmpty(embeddedFileBody)) {
                    annotate(holder, embeddedFileBody, value.getTextRange().getStartOffset());
                }
            }
        }
    }

    /**
     * Computes attribute value offset, scans attribute contents, and highlights tokens as appropriate.
     *
     * @param xmlAttribute attribute to check (must not be null)
     * @param holder       result holder (must not be null)
     */
    private void annotateAttributeValue(@NotNull XmlAttribute xmlAttribute, @NotNull AnnotationHolder holder) {
        if (attributeNameFilter != null && attributeNameFilter.accept(xmlAttribute.getName())) {
            final String attributeValue = xmlAttribute.getValue();
            if (StringUtil.isNotEmpty(attributeValue)) {
                // A brace-wrapped value is skipped when it has references. Every other non-empty
                // value is highlighted.
                final boolean isBoundExpression = attributeValue.startsWith("{") && attributeValue.endsWith("}");
                if (!isBoundExpression || ArrayUtil.isEmpty(xmlAttribute.getReferences())) {
                    // Uses the start of the value text range, which excludes the quotes, so lexer
                    // offsets line up with the document.
                    annotate(holder, attributeValue, xmlAttribute.getValueElement().getValueTextRange().getStartOffset());
                }
            }
        }
    }

    /**
     * Implementing classes should return a {@link com.intellij.openapi.fileTypes.SyntaxHighlighter} of the embedded language.
     *
     * @return {@link com.intellij.openapi.fileTypes.SyntaxHighlighter} of embedded language, or null to skip highlighting
     */
    @Nullable
    protected abstract SyntaxHighlighter getSyntaxHighlighter();

    /**
     * Annotates the given embedded file body having the given text offset.
     *
     * @param holder           result holder (must not be null)
     * @param embeddedFileBody string representation of embedded code
     * @param textOffset       absolute text offset of the file body
     */
    private void annotate(@NotNull AnnotationHolder holder, @NotNull String embeddedFileBody, int textOffset) {
        final SyntaxHighlighter syntaxHighlighter = getSyntaxHighlighter();
        if (syntaxHighlighter != null) {
            final EditorColorsScheme scheme = EditorColorsManager.getInstance().getGlobalScheme();
            final Lexer lexer = syntaxHighlighter.getHighlightingLexer();
            // The lexer sees only the extracted text, so token offsets are relative to it.
            // textOffset is added when annotations are created.
            lexer.start(embeddedFileBody);
            IElementType tokenType = lexer.getTokenType();
            int tokenStart = lexer.getTokenStart();
            int tokenEnd = lexer.getTokenEnd();
            String tokenText = lexer.getTokenText();
            while (tokenType != null) {
                final List<TextRange> textRanges = new LinkedList<>();
                // Each token is split into highlighted pieces around any embedded expressions. For
                // token "a{!x}b" at tokenStart 10, the expression range is (1,4) and the pieces
                // are [10,11) and [15,16).
                final List<TextRange> expressionRanges = getExpressionTextRanges(tokenText);
                if (!ContainerUtil.isEmpty(expressionRanges)) {
                    // There is at least one expression in the text range.
                    TextRange prevTextRange = ContainerUtil.getFirstItem(expressionRanges);
                    // The piece before the first expression runs from the token start to the
                    // expression's opening brace.
                    textRanges.add(
                            new TextRange(tokenStart,
                                    tokenStart + prevTextRange.getStartOffset())
                    );
                    // Iterate exclusive bounds of expression ranges.
                    for (int i = 1, expressionRangesSize = expressionRanges.size(); i < expressionRangesSize; i++) {
                        final TextRange textRange = expressionRanges.get(i);
                        // Expression end offsets point at the closing "}", so its length is added
                        // to resume after it.
                        textRanges.add(
                                new TextRange(tokenStart + prevTextRange.getEndOffset() + EXPRESSION_END.length(),
                                        tokenStart + textRange.getStartOffset())
                        );
                        // Reset for next pass.
                        prevTextRange = textRange;
                    }
                    // Capture the last region.
                    textRanges.add(
                            new TextRange(tokenStart + ContainerUtil.getLastItem(expressionRanges).getEndOffset() + EXPRESSION_END.length(),
                                    tokenEnd)
                    );
                } else {
                    // There are not expressions in the current text range: the text range encompasses the token.
                    textRanges.add(new TextRange(tokenStart, tokenEnd));
                }
                final TextAttributesKey[] textAttributesKeys = syntaxHighlighter.getTokenHighlights(tokenType);
                // The first non-null scheme attributes are copied, and any later ones are merged
                // on top. If none are found, the token gets empty attributes.
                TextAttributes tokenAttributes = new TextAttributes();
                boolean isFirst = true;
                for (TextAttributesKey textAttributesKey : textAttributesKeys) {
                    final TextAttributes textAttributes = scheme.getAttributes(textAttributesKey);
                    if (textAttributes != null) {
                        if (isFirst) {
                            tokenAttributes.copyFrom(textAttributes);
                            isFirst = false;
                        } else {
                            tokenAttributes = TextAttributes.merge(tokenAttributes, textAttributes);
                        }
                    }
                }
                for (final TextRange textRange : textRanges) {
                    final TextRange expressionTextRange = new TextRange(textOffset + textRange.getStartOffset(), textOffset + textRange.getEndOffset());
                    // The erase marker clears existing highlighting for the range first. The token
                    // attributes in the next annotation then apply on a clean range, so this order
                    // matters.
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "").range(expressionTextRange).enforcedTextAttributes(TextAttributes.ERASE_MARKER).create();
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "").range(expressionTextRange).enforcedTextAttributes(tokenAttributes).create();
                }
                // Inspect the next token.
                lexer.advance();
                tokenType = lexer.getTokenType();
                tokenStart = lexer.getTokenStart();
                tokenEnd = lexer.getTokenEnd();
                tokenText = lexer.getTokenText();
            }
        }
    }

    /**
     * Computes a list of non-overlapping {@link TextRange} instances that bound an expression delimited either by {@link #BOUND_EXPRESSION_START} or {@link #UNBOUND_EXPRESSION_START}
     * and {@link #EXPRESSION_END}.
     *
     * @param expressionHolder Text holding expression to inspect (must not be null)
     * @return a list of non-overlapping {@link TextRange} instances or an empty list if there is no expression (never null)
     */
    @NotNull
    private List<TextRange> getExpressionTextRanges(@NotNull String expressionHolder) {
        // Stays empty when the text has no "{!" or "{#", so the caller highlights the whole token.
        final List<TextRange> expressionRanges = new LinkedList<>();
        final int nextBoundExpressionStartOffset = expressionHolder.indexOf(BOUND_EXPRESSION_START);
        final int nextUnboundExpressionStartOffset = expressionHolder.indexOf(UNBOUND_EXPRESSION_START);
        // Picks whichever opener appears first. The result is -1 only when neither is present.
        int currentExpressionStartOffset = nextBoundExpressionStartOffset > -1 && nextUnboundExpressionStartOffset > -1 ?
                Math.min(nextBoundExpressionStartOffset, nextUnboundExpressionStartOffset) :
                nextBoundExpressionStartOffset > -1 ? nextBoundExpressionStartOffset : nextUnboundExpressionStartOffset;
        // Iterate expression ranges.
        while (currentExpressionStartOffset != -1) {
            // Search for the next expression end.
            final int expressionEnd = expressionHolder.indexOf(EXPRESSION_END, currentExpressionStartOffset);
            // The range stored runs from the opener to the index of "}" (exclusive), so callers
            // add the "}" length themselves.
            if (expressionEnd != -1) {
                // Add the range of the current expression.
                expressionRanges.add(new TextRange(currentExpressionStartOffset, expressionEnd));
                // Update bounds.
                final int boundExpressionStartOffset = expressionHolder.indexOf(BOUND_EXPRESSION_START, expressionEnd);
                final int unboundExpressionStartOffset = expressionHolder.indexOf(UNBOUND_EXPRESSION_START, expressionEnd);
                currentExpressionStartOffset = boundExpressionStartOffset > -1 && unboundExpressionStartOffset > -1 ?
                        Math.min(boundExpressionStartOffset, unboundExpressionStartOffset) :
                        boundExpressionStartOffset > -1 ? boundExpressionStartOffset : unboundExpressionStartOffset;
            } else {
                // No end offset: terminate.
                currentExpressionStartOffset = -1;
            }
        }
        return expressionRanges;
    }
}
