/*
 * Colours ApexDoc comments in the editor. For each comment element, ApexDocUtil walks the text and
 * calls back into an anonymous visitor for each recognised construct: markdown, doc tags, HTML
 * tags, {@code}, {@link}, type references and tag values. Each callback gets offsets relative to
 * the comment text. It shifts them by the comment's document offset and creates INFORMATION
 * annotations that carry a colour key. Fenced code blocks are lexed with the highlighter of the
 * language named after the opening fence; that name is resolved by fuzzy matching in getLanguage
 * and getFileType. isAtLineStart limits block-level constructs to text that follows only the
 * comment line's leading '*'.
 */
package com.raldevo.intellij.apex.apexdoc.editor.highlighting;

import com.raldevo.intellij.apex.apexdoc.ApexDocCommentVisitor;
import com.raldevo.intellij.apex.apexdoc.ApexDocUtil;
import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.settings.colors.ApexHighlightingColors;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.lang.Language;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.impl.AbstractFileType;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ui.ColorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Color;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link Annotator} for Apex documentation comments
 */
public class ApexDocSyntaxAnnotator implements Annotator, DumbAware {

    /**
     * Matches a whole table separator line, including the comment's leading '*'. Group 1 holds the
     * pipe-and-dash part, so " * | --- | --- |" yields "| --- | --- |". Colons or other characters
     * between the pipes make the match fail.
     */
    static final Pattern HEADER_SEPARATOR_ROW_PATTERN =
            Pattern.compile("^\\s*\\*\\s+(\\|(?:\\s*-+[ \t]*\\|)+)\\s*$");

    /**
     * Group 1 is the '*' prefix plus the whitespace after it; group 2 is the first run of
     * non-space characters. For " *   - item", group 1 is " *   " and group 2 is "-". Text with no
     * whitespace after the marker does not match.
     */
    static final Pattern LIST_ITEM_MARKER_PATTERN =
            Pattern.compile("^(\\s*\\*\\s+)(\\S+)\\s.*$");

    @Override
    public void annotate(@NotNull final PsiElement element, @NotNull final AnnotationHolder holder) {
        // While the product is reported disabled, no annotations are produced at all; this check
        // runs before any comment is inspected.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // Only elements that ApexCommenter accepts as ApexDoc comments are processed; every other
        // element returns with no annotations.
        if (!ApexCommenter.isApexDocComment(element)) {
            return;
        }

        // The cast assumes that any element passing the check above is a PsiComment.
        PsiComment match = (PsiComment) element;

        // The visitor reports start/end as offsets into the comment text. Every range below adds
        // this document offset, so a construct at comment offset 10 in a comment starting at 200
        // lands at 210.
        final int startOffset = IcPsiUtil.getStartOffset(match);

        // The order and choice of callbacks come from ApexDocUtil. Each callback only adds
        // annotations to the shared holder and keeps no state between calls.
        ApexDocUtil.visitApexDocComment(match, new ApexDocCommentVisitor() {

            // Bold, italic and strikethrough only apply their colour key. Unlike code spans, they
            // do not first add an erase-marker annotation on the range.
            @Override
            public void visitMarkdownBold(@NotNull final PsiComment comment,
                                          final int start,
                                          final int end,
                                          @NotNull final String boldText) {
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.MARKDOWN_BOLD)
                        .create();
            }

            @Override
            public void visitMarkdownItalic(@NotNull final PsiComment comment,
                                            final int start, final int end,
                                            @NotNull final String italicText) {
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.MARKDOWN_ITALIC)
                        .create();
            }

            @Override
            public void visitMarkdownStrikethrough(@NotNull final PsiComment comment,
                                                   final int start,
                                                   final int end,
                                                   @NotNull final String strikethroughText) {
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.MARKDOWN_STRIKETHROUGH)
                        .create();
            }

            @Override
            public void visitMarkdownFencedBlock(@NotNull final PsiComment comment,
                                                 final int start,
                                                 final int end,
                                                 @NotNull final String fencedBlockText) {
                // A fence that does not follow the line's leading '*' is treated as inline code
                // only when the whole text is a same-line span such as "`` a ``": two or more
                // backticks, a space, content, a space, and the same backticks again. Any other
                // text gets no highlighting, and since '.' does not cross newlines, multi-line
                // text never qualifies.
                if (!isAtLineStart(comment, start)) {
                    if (fencedBlockText.matches("(`{2,}) .*? \\1")) {
                        // found same line closing sequence
                        visitMarkdownCode(comment, start, end, fencedBlockText);
                    }
                    return;
                }

                // The split drops the separators but keeps empty strings, so blank code lines stay
                // in place and the line indexes match the text.
                List<String> lines = StringUtil.split(fencedBlockText, "\n", true, false);

                // The first line is the opening fence, with the optional language name after the
                // backticks.
                String startLine = ContainerUtil.getFirstItem(lines);

                // The language is everything after the last backtick on the opening line, trimmed,
                // so "```apex" gives "apex". A bare "```" gives an empty name, which later falls
                // back to plain text.
                String language = StringUtil.trim(StringUtil.substringAfterLast(startLine, "`"));

                // The fence range spans as many characters as the opening line holds backticks,
                // starting at the block start; "```apex" gives a 3-character range.
                TextRange fenceRange = TextRange.create(startOffset + start,
                        startOffset + start + StringUtil.countChars(startLine, '`'));

                // start fence char '`'
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(fenceRange)
                        .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                        .create();

                // This is paired with the erase-marker annotation on the same range just before.
                // The comment's own colouring is cleared first, then the fence takes the code
                // colour.
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(fenceRange)
                        .textAttributes(ApexHighlightingColors.MARKDOWN_CODE)
                        .create();
                // start fence char '`' - end

                TextRange langRange = TextRange.create(fenceRange.getEndOffset(),
                        fenceRange.getEndOffset() + language.length());

                // language start
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(langRange)
                        .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                        .create();

                // The language range starts directly after the backticks and is as long as the
                // trimmed name, so "```apex" covers "apex". It is erased first and then shown
                // italic.
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(langRange)
                        .textAttributes(ApexHighlightingColors.MARKDOWN_ITALIC)
                        .create();
                // language start - end

                List<String> codeLines = lines.size() > 2 ? lines.subList(1, lines.size() - 1) : Collections.emptyList();
                // Only the lines strictly between the opening and closing fences are code. With
                // two or fewer lines the list is empty and nothing is lexed. The base offset
                // passed in is the document offset at the end of the opening line.
                highlightCodeBlock(comment, startOffset + start + startLine.length(), codeLines, language);

                // closing fence chars '`'
                TextRange endFenceRange = TextRange.create(startOffset + end -
                                StringUtil.countChars(startLine, '`'),
                        startOffset + end);

                // The closing fence is taken to be the last N characters of the block, where N is
                // the opening line's backtick count. An opening "````" therefore marks the final 4
                // characters.
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(endFenceRange)
                        .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                        .create();

                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(endFenceRange)
                        .textAttributes(ApexHighlightingColors.MARKDOWN_CODE)
                        .create();
                // end fence char '`' - end
            }

            @Override
            public void visitMarkdownCode(@NotNull final PsiComment comment,
                                          final int start,
                                          final int end,
                                          @NotNull final String codeText) {
                // Inline code is erased and then recoloured over its whole range, delimiters
                // included.
                TextRange range = TextRange.create(startOffset + start, startOffset + end);

                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                        .create();

                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .textAttributes(ApexHighlightingColors.MARKDOWN_CODE)
                        .create();
            }

            @Override
            public void visitMarkdownHeading(@NotNull final PsiComment comment,
                                             final int start,
                                             final int end,
                                             @NotNull final String headingText) {
                // A heading is made bold only when nothing but the comment's '*' precedes it on
                // its line; a '#' in mid-sentence is left alone.
                if (isAtLineStart(comment, start)) {
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(TextRange.create(startOffset + start, startOffset + end))
                            .textAttributes(ApexHighlightingColors.MARKDOWN_BOLD)
                            .create();
                }
            }

            @Override
            public void visitMarkdownBlockquote(@NotNull final PsiComment comment,
                                                final int start,
                                                final int end,
                                                @NotNull final String blockquoteText) {
                // The blockquote is marked up only when the '>' directly follows the line's '*'.
                if (isAtLineStart(comment, start)) {
                    // '>' marker
                    TextRange marker = TextRange.create(startOffset + start, startOffset + start + 1);
                    // Only the single '>' character is erased; it keeps no colour of its own.
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(marker)
                            .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                            .create();

                    // Skips the whitespace after the '>' at index 0 to find the start of the
                    // quoted content.
                    int startIndex = 1;
                    while (startIndex < blockquoteText.length() &&
                            Character.isWhitespace(blockquoteText.charAt(startIndex))) startIndex++;
                    // Walks back over trailing whitespace. For "> quote  ", startIndex is 2 and
                    // endIndex is 6, so the range covers "quote".
                    int endIndex = blockquoteText.length() - 1;
                    while (endIndex > startIndex &&
                            Character.isWhitespace(blockquoteText.charAt(endIndex))) endIndex--;

                    // The check is strict, so content of a single character leaves startIndex
                    // equal to endIndex and gets no markup colour.
                    if (startIndex < endIndex) {
                        TextRange range = TextRange.create(startOffset + start + startIndex,
                                startOffset + start + endIndex + 1);
                        holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                .range(range)
                                .textAttributes(ApexHighlightingColors.DOC_COMMENT_MARKUP)
                                .create();
                    }
                }
            }

            @Override
            public void visitMarkdownHorizontalRule(@NotNull final PsiComment comment,
                                                    final int start,
                                                    final int end,
                                                    @NotNull final String horizontalRuleText) {
                // A horizontal rule is coloured only at line start.
                if (isAtLineStart(comment, start)) {
                    String text = horizontalRuleText.trim();

                    // The range starts at the rule's start and is as long as the trimmed text, so
                    // "---  " colours 3 characters.
                    TextRange range = TextRange.create(startOffset + start, startOffset + start + text.length());
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(range)
                            .textAttributes(ApexHighlightingColors.MARKDOWN_CODE)
                            .create();

                }
            }

            // Makes three layered annotations: markup colour over the whole construct, hyperlink
            // colour over the bracketed label, and tag-value colour over the parenthesised target.
            @Override
            public void visitMarkdownHyperlinkOrImage(@NotNull final PsiComment comment,
                                                      final int start,
                                                      final int end,
                                                      @NotNull final String hyperlinkOrImageText) {
                // whole hyperlink/image markup
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start,
                                startOffset + start + hyperlinkOrImageText.length()))
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_MARKUP)
                        .create();

                // hyperlink/image text
                String textPart = StringUtil.substringBefore(StringUtil.substringAfter(
                        hyperlinkOrImageText, "["), "]");
                // The label is taken between the first '[' and the next ']', then located by its
                // first occurrence. For "[Label](target)", textStart is 1.
                int textStart = hyperlinkOrImageText.indexOf(textPart);
                if (textStart > -1) {
                    TextRange textRange = TextRange.create(startOffset + start + textStart,
                            startOffset + start + textStart + textPart.length());
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(textRange)
                            .textAttributes(CodeInsightColors.HYPERLINK_ATTRIBUTES)
                            .create();
                }

                // hyperlink/image URL
                String urlPart = StringUtil.substringBeforeLast(StringUtil.substringAfter(
                        hyperlinkOrImageText, "]("), ")");
                // The target runs from after "](" to the last ')', and it is located by its last
                // occurrence. For "[Label](target)", urlStart is 8.
                int urlStart = hyperlinkOrImageText.lastIndexOf(urlPart);
                if (urlStart > -1) {
                    TextRange urlRange = TextRange.create(startOffset + start + urlStart,
                            startOffset + start + urlStart + urlPart.length());
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(urlRange)
                            .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                            .create();
                }
            }

            @Override
            public void visitMarkdownTableRow(@NotNull final PsiComment comment,
                                              final int start,
                                              final int end,
                                              @NotNull final String tableRowText) {
                // The row text includes the comment's leading '*', which the pattern requires, so
                // group offsets are relative to the row start.
                Matcher matcher = HEADER_SEPARATOR_ROW_PATTERN.matcher(tableRowText);
                if (matcher.matches()) {
                    // separator row
                    String separator = matcher.group(1);
                    // Only the pipe-and-dash part of a separator row is erased; the '*' prefix
                    // keeps its comment colouring.
                    int separatorStart = matcher.start(1);
                    TextRange range = TextRange.create(startOffset + start + separatorStart,
                            startOffset + start + separatorStart + separator.length());
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(range)
                            .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                            .create();
                } else {
                    // A row counts as a header when the very next comment line is a separator row,
                    // so its cells are made bold.
                    boolean headerRow = false;
                    String commentText = comment.getText();
                    // Finds the newline at or after the row's end and steps past it to the start
                    // of the following line.
                    int lineStart = commentText.indexOf("\n", end);
                    if (lineStart > -1 && lineStart < commentText.length()) lineStart++;
                    else lineStart = -1;
                    // If the following line is not ended by another newline, as with the final
                    // comment line, the row is not treated as a header.
                    int lineEnd = lineStart > -1 ? commentText.indexOf("\n", lineStart) : -1;
                    if (lineStart > -1 && lineEnd > lineStart) {
                        String line = commentText.substring(lineStart, lineEnd);
                        matcher = HEADER_SEPARATOR_ROW_PATTERN.matcher(line);
                        headerRow = matcher.matches();
                    }


                    // itemStart is 0 until a real pipe has been seen. After that it holds the
                    // index just past the latest pipe, which marks where the next cell starts.
                    int itemStart = 0;
                    int pipeIndex = tableRowText.indexOf("|");
                    while (pipeIndex > -1) {
                        // The previous character is null when the pipe is at index 0, so a leading
                        // pipe can never be escaped.
                        Character lastChar = pipeIndex > 0 ? tableRowText.charAt(pipeIndex - 1) : null;

                        // An unescaped pipe is erased. For " * | A | B |", pipes at 3, 7 and 11
                        // are erased, and in a header row the cells [4,7) and [8,11) become bold.
                        if (lastChar == null || lastChar != '\\') {
                            // end cell separator
                            TextRange cellSeparator = TextRange.create(startOffset + start + pipeIndex,
                                    startOffset + start + pipeIndex + 1);
                            holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                    .range(cellSeparator)
                                    .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                                    .create();

                            // The first pipe has no cell before it (itemStart is still 0), so it
                            // only gets erased.
                            if (headerRow && itemStart > 0) {
                                // markup header row cell
                                TextRange range = TextRange.create(startOffset + start + itemStart,
                                        startOffset + start + pipeIndex);
                                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                        .range(range)
                                        .textAttributes(ApexHighlightingColors.MARKDOWN_BOLD)
                                        .create();
                            }

                            // The next cell starts just after this pipe, and the search resumes
                            // from there.
                            itemStart = pipeIndex + 1;
                            pipeIndex = tableRowText.indexOf("|", pipeIndex + 1);
                        } else {
                            // An escaped "\|" is part of the cell text. The search moves past it
                            // without ending the current cell.
                            pipeIndex = tableRowText.indexOf("|", pipeIndex + 1);
                        }
                    }
                }
            }

            @Override
            public void visitMarkdownListItemMarker(@NotNull final PsiComment comment,
                                                    final int start,
                                                    final int end,
                                                    @NotNull final String rawListItemMarkerText) {
                // A marker that does not fit the pattern is left untouched.
                Matcher matcher = LIST_ITEM_MARKER_PATTERN.matcher(rawListItemMarkerText);
                if (matcher.matches()) {
                    String indentString = matcher.group(1);
                    String markerString = matcher.group(2);

                    // The marker begins right after the '*' prefix and its spacing; for " *   -
                    // item" it starts 5 characters in and spans just "-".
                    int markerStart = startOffset + start + indentString.length();
                    TextRange range = TextRange.create(markerStart, markerStart + markerString.length());
                    holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                            .range(range)
                            .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                            .create();
                }
            }

            @Override
            public void visitDocTag(@NotNull final PsiComment comment,
                                    final int start,
                                    final int end,
                                    @NotNull final String docTagText) {
                // The doc tag range gets only the tag colour; there is no erase step.
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG)
                        .create();
            }

            @Override
            public void visitHtmlTag(@NotNull final PsiComment comment,
                                     final int start,
                                     final int end,
                                     @NotNull final String htmlTagText) {
                // HTML tags get the markup colour over their whole range.
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_MARKUP)
                        .create();
            }

            @Override
            public void visitAtCode(@NotNull final PsiComment comment,
                                    final int start,
                                    final int end,
                                    @NotNull final String atCodeText) {
                // The whole {@code ...} construct first gets the markup colour; the inner text is
                // then recoloured as code.
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_MARKUP)
                        .create();

                // The inner range skips "{@code" plus one following character and drops the final
                // '}'. "{@code x = 1}" at 0..13 gives [7,12), which is "x = 1".
                TextRange innerTagRange = TextRange.create(startOffset + start + "{@code".length() + 1,
                        startOffset + end - 1);

                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(innerTagRange)
                        .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                        .create();

                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(innerTagRange)
                        .textAttributes(ApexHighlightingColors.MARKDOWN_CODE)
                        .create();
            }

            @Override
            public void visitAtLink(@NotNull final PsiComment comment,
                                    final int start,
                                    final int end,
                                    @NotNull final String atLinkText) {
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_MARKUP)
                        .create();

                // Extracts the reference with ApexDocUtil's capturing pattern. If that pattern
                // does not match, replaceAll returns the whole text, which is then searched for.
                String reference = atLinkText.replaceAll(ApexDocUtil.AT_LINK_CAPTURING_PATTERN, "$1");
                if (StringUtil.isNotEmpty(reference)) {
                    // The search starts after the 7-character "{@link " prefix. Otherwise a
                    // reference such as "link" would match inside the prefix, at index 2.
                    int index = atLinkText.indexOf(reference, "{@link ".length());
                    if (index > -1) {
                        holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                .range(TextRange.create(startOffset + start + index,
                                        startOffset + start + index + reference.length()))
                                .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                                .create();
                    }
                }
            }

            @Override
            public void visitTypeReference(@NotNull final PsiComment comment,
                                           final int start,
                                           final int end,
                                           @NotNull final String typeReferenceText) {
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(TextRange.create(startOffset + start, startOffset + end))
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_MARKUP)
                        .create();

                // Strips the double angle brackets and surrounding spaces: "<< Foo >>" gives
                // "Foo", found at index 3. Text without the brackets is returned unchanged and
                // matches at index 0.
                String reference = typeReferenceText.replaceAll("<<\\s*(.*?)\\s*>>", "$1");
                if (StringUtil.isNotEmpty(reference)) {
                    int index = typeReferenceText.indexOf(reference);
                    if (index > -1) {
                        holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                .range(TextRange.create(startOffset + start + index,
                                        startOffset + start + index + reference.length()))
                                .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                                .create();
                    }
                }
            }

            @Override
            public void visitParamName(@NotNull final PsiComment comment,
                                       final int start,
                                       final int end,
                                       @NotNull final String paramName) {
                // Parameter names, exception type names, @see identifiers, group names and group
                // content paths all share the tag-value colour over their exact range.
                TextRange range = TextRange.create(startOffset + start, startOffset + end);

                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                        .create();
            }

            @Override
            public void visitExceptionTypeName(@NotNull final PsiComment comment,
                                               final int start,
                                               final int end,
                                               @NotNull final String exceptionTypeName) {
                TextRange range = TextRange.create(startOffset + start, startOffset + end);
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                        .create();
            }

            @Override
            public void visitSeeIdentifierName(@NotNull final PsiComment comment,
                                               final int start,
                                               final int end,
                                               @NotNull final String seeIdentifierName) {
                TextRange range = TextRange.create(startOffset + start, startOffset + end);
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                        .create();
            }

            @Override
            public void visitGroupName(@NotNull final PsiComment comment,
                                       final int start,
                                       final int end,
                                       @NotNull final String groupName) {
                TextRange range = TextRange.create(startOffset + start, startOffset + end);
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                        .create();
            }

            @Override
            public void visitGroupContentPath(@NotNull final PsiComment comment,
                                              final int start,
                                              final int end,
                                              @NotNull final String groupContentPath) {
                TextRange range = TextRange.create(startOffset + start, startOffset + end);
                holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                        .range(range)
                        .textAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE)
                        .create();
            }

            // Lexes each code line on its own with the resolved highlighter. It overlays the token
            // colours plus a tinted background, converting each token's line-relative offsets to
            // document offsets.
            private void highlightCodeBlock(@NotNull final PsiComment comment,
                                            final int commentCodeBlockStart,
                                            @NotNull final List<String> commentCodeBlockLines,
                                            @Nullable final String language) {

                Project project = comment.getProject();
                // An unknown or empty language name yields no file type, and a file type without a
                // highlighter falls back to the plain text highlighter.
                FileType fileType = getFileType(language);
                SyntaxHighlighter highlighter = fileType != null ? SyntaxHighlighterFactory.getSyntaxHighlighter(fileType,
                        project, null) : null;
                if (highlighter == null) {
                    highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(PlainTextLanguage.INSTANCE,
                            project, null);
                }

                if (highlighter != null) {
                    Lexer highlightingLexer = highlighter.getHighlightingLexer();
                    // The tint comes from the global scheme's default background. Dark schemes get
                    // a colour 4 steps brighter, light schemes one 1 step darker; only the
                    // background is set.
                    EditorColorsScheme colorsScheme = EditorColorsManager.getInstance().getGlobalScheme();
                    Color colorSchemeBackground = colorsScheme.getDefaultBackground();
                    TextAttributes codeBlockAttributes = new TextAttributes(null,
                            ColorUtil.isDark(colorSchemeBackground) ?
                                    ColorUtil.brighter(colorSchemeBackground, 4) :
                                    ColorUtil.darker(colorSchemeBackground, 1),
                            null, null, 0);

                    // This shadows the outer startOffset. It already includes the comment's
                    // document offset and advances line by line.
                    int startOffset = commentCodeBlockStart;
                    for (String lineText : commentCodeBlockLines) {
                        // Removes the comment's '*' and one following space or tab. For "   * int
                        // x;", the code is "int x;" and codeOffset is 5.
                        String codeLineText = lineText.replaceFirst("^[ \t]*\\*[ \t]", "");
                        int codeOffset = lineText.length() - codeLineText.length();

                        // The lexer restarts on each line alone, so tokens that span lines, such
                        // as block comments or multi-line strings, are lexed without carrying
                        // state across lines.
                        highlightingLexer.start(codeLineText);
                        IElementType token = highlightingLexer.getTokenType();
                        int tokenStart = highlightingLexer.getTokenStart();
                        int tokenEnd = highlightingLexer.getTokenEnd();

                        // The lexer signals the end of the line with a null token type.
                        while (token != null) {
                            TextAttributesKey[] attributeKeys = highlighter.getTokenHighlights(token);

                            // Attributes for all of the token's keys are combined in the order the
                            // highlighter returns them. The first non-null set is copied, and
                            // later ones are merged over it; keys missing from the scheme are
                            // skipped.
                            TextAttributes targetAttributes = new TextAttributes();
                            boolean first = true;
                            for (TextAttributesKey key : attributeKeys) {
                                TextAttributes sourceAttributes = colorsScheme.getAttributes(key);
                                if (sourceAttributes != null) {
                                    if (first) {
                                        targetAttributes.copyFrom(sourceAttributes);
                                        first = false;
                                    } else {
                                        targetAttributes = TextAttributes.merge(targetAttributes, sourceAttributes);
                                    }
                                }
                            }

                            TextRange tokenRange = TextRange.create(startOffset + codeOffset + tokenStart,
                                    startOffset + codeOffset + tokenEnd);

                            // Erases the comment colouring for the token, then enforces the token
                            // colours merged with the block background. Because the background is
                            // merged on top, it wins over any background the token had.
                            holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                    .range(tokenRange)
                                    .enforcedTextAttributes(TextAttributes.ERASE_MARKER)
                                    .create();

                            holder.newAnnotation(HighlightSeverity.INFORMATION, "")
                                    .range(tokenRange)
                                    .enforcedTextAttributes(TextAttributes.merge(targetAttributes, codeBlockAttributes))
                                    .create();

                            highlightingLexer.advance();
                            token = highlightingLexer.getTokenType();
                            tokenStart = highlightingLexer.getTokenStart();
                            tokenEnd = highlightingLexer.getTokenEnd();
                        }

                        // Advances by the raw line length plus one for the newline the split
                        // removed.
                        startOffset += lineText.length() + 1;
                    }
                }
            }
        });
    }

    /**
     * True only when the text between the preceding newline and the offset, once trimmed, is
     * exactly "*". For "\n * # Title" with the offset at '#', the text is " * ", so the result is
     * true. The first line of a comment has no preceding newline, so the result is false.
     */
    static boolean isAtLineStart(@NotNull final PsiComment comment, final int offset) {
        String commentText = comment.getText();
        int lineStart = commentText.lastIndexOf("\n", offset);
        String textAtLineStart = lineStart > -1 ? commentText.substring(lineStart + 1, offset) : null;
        return textAtLineStart != null && "*".equals(textAtLineStart.trim());
    }

    @Nullable
    private static Language getLanguage(@Nullable final String name) {
        // A null or empty name resolves to no language.
        if (StringUtil.isEmpty(name)) {
            return null;
        }

        List<Language> languagesWithSameSubstring = new LinkedList<>();
        // A case-insensitive match on the ID returns at once, in registration order. Otherwise,
        // languages whose ID or display name contains the name are collected as candidates.
        for (Language language : Language.getRegisteredLanguages()) {
            if (StringUtil.equalsIgnoreCase(name, language.getID())) {
                return language;
            } else if (StringUtil.containsIgnoreCase(language.getID(), name) ||
                    StringUtil.containsIgnoreCase(language.getDisplayName(), name)) {
                languagesWithSameSubstring.add(language);
            }
        }

        if (!languagesWithSameSubstring.isEmpty()) {
            // Languages without a base language sort first. Within the same group, the smallest
            // edit distance between the uppercased name and the ID wins; for "ab", ID "ABC"
            // (distance 1) beats "ABCDEF" (distance 4). A display-name match is still measured
            // against the ID.
            languagesWithSameSubstring.sort((lang1, lang2) -> {
                if (lang1.getBaseLanguage() == null && lang2.getBaseLanguage() != null) return -1;
                else if (lang1.getBaseLanguage() != null && lang2.getBaseLanguage() == null) return 1;
                String nameUpper = name.toUpperCase();
                int distance1 = StringUtils.getLevenshteinDistance(nameUpper, lang1.getID().toUpperCase());
                int distance2 = StringUtils.getLevenshteinDistance(nameUpper, lang2.getID().toUpperCase());
                return distance1 - distance2;
            });
            return ContainerUtil.getFirstItem(languagesWithSameSubstring);
        }

        return null;
    }

    /**
     * Resolves a fenced block's language name to a file type. It prefers the file type associated
     * with the matching language, then falls back to registered file types whose name contains the
     * given name.
     */
    @Nullable
    public static FileType getFileType(@Nullable final String name) {
        if (StringUtil.isEmpty(name)) {
            return null;
        }

        Language language = getLanguage(name);
        LanguageFileType associatedType = language != null ? language.getAssociatedFileType() : null;
        if (associatedType != null) {
            return associatedType;
        }

        List<FileType> fileTypesWithSameSubstring = new LinkedList<>();
        for (FileType fileType : FileTypeManager.getInstance().getRegisteredFileTypes()) {
            if (StringUtil.containsIgnoreCase(fileType.getName(), name)) {
                fileTypesWithSameSubstring.add(fileType);
            }
        }

        // With zero candidates this returns null; with one, it returns that type without sorting.
        if (fileTypesWithSameSubstring.size() < 2) {
            return ContainerUtil.getFirstItem(fileTypesWithSameSubstring);
        }

        // File types that are not AbstractFileType sort first. Between two AbstractFileTypes, the
        // one with the richer syntax table wins; otherwise the smaller edit distance between the
        // uppercased names decides.
        fileTypesWithSameSubstring.sort((type1, type2) -> {
            if (!(type1 instanceof AbstractFileType) && type2 instanceof AbstractFileType) {
                return -1;
            } else if (type1 instanceof AbstractFileType && !(type2 instanceof AbstractFileType)) {
                return 1;
            } else if (type1 instanceof AbstractFileType && type2 instanceof AbstractFileType) {
                AbstractFileType abstractType1 = (AbstractFileType) type1;
                AbstractFileType abstractType2 = (AbstractFileType) type2;
                SyntaxTable syntaxTable1 = abstractType1.getSyntaxTable();
                SyntaxTable syntaxTable2 = abstractType2.getSyntaxTable();

                // Richness is one point for each non-empty comment, hex-prefix or number-postfix
                // setting, plus the sizes of the four keyword sets. A line comment, block start
                // and block end plus 10 keywords score 13.
                int richness1 = (StringUtil.isNotEmpty(syntaxTable1.getLineComment()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable1.getStartComment()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable1.getEndComment()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable1.getHexPrefix()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable1.getNumPostfixChars()) ? 1 : 0) +
                        syntaxTable1.getKeywords1().size() +
                        syntaxTable1.getKeywords2().size() +
                        syntaxTable1.getKeywords3().size() +
                        syntaxTable1.getKeywords4().size();

                int richness2 = (StringUtil.isNotEmpty(syntaxTable2.getLineComment()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable2.getStartComment()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable2.getEndComment()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable2.getHexPrefix()) ? 1 : 0) +
                        (StringUtil.isNotEmpty(syntaxTable2.getNumPostfixChars()) ? 1 : 0) +
                        syntaxTable2.getKeywords1().size() +
                        syntaxTable2.getKeywords2().size() +
                        syntaxTable2.getKeywords3().size() +
                        syntaxTable2.getKeywords4().size();

                if (richness1 != richness2) {
                    // The subtraction is reversed so that higher richness sorts earlier; equal
                    // richness falls through to the edit distance.
                    return richness2 - richness1;
                }
            }

            String nameUpper = name.toUpperCase();

            int distance1 = StringUtils.getLevenshteinDistance(nameUpper, type1.getName().toUpperCase());
            int distance2 = StringUtils.getLevenshteinDistance(nameUpper, type2.getName().toUpperCase());
            return distance1 - distance2;
        });

        return ContainerUtil.getFirstItem(fileTypesWithSameSubstring);
    }
}
