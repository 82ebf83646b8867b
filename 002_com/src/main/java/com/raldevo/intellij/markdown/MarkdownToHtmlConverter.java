/*
 * Converts a Markdown string to HTML by running an ordered series of regex passes over one mutable
 * field, each pass replacing the field's text. Every pass goes through applyTransform, which
 * leaves a match alone when it starts inside a region wrapped in code-block marker tags. As a
 * result, code produced by the early passes is shielded from the later emphasis, heading, link and
 * table rules. Dollar signs are first swapped for a marker tag, because Matcher.replaceAll reads $
 * in a replacement as a group reference. Tables and lists are handed to MarkdownTable and
 * MarkdownList, and problems are gathered in an issues list that can be read after convert
 * returns.
 */
package com.raldevo.intellij.markdown;

import com.raldevo.intellij.util.IcHtmlUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MarkdownToHtmlConverter {

    public static final String MARKDOWN_FILE_EXTENSION = "md";
    public static final String DOT_MARKDOWN_FILE_EXTENSION = ".md";

    static final String HTML_INDENT = "    ";

    /**
     * Convert all instances of {@code $} because they have special properties that will be lost otherwise.
     */
    private static final String REG_EXP_MARKER =
            "apexdoc-reg-exp";
    /**
     * Tag written in place of each $ while the passes run; unescapeRegularExpressions turns it
     * back into $ at the end.
     */
    private static final String REG_EXP_DOLLAR =
            "<" + REG_EXP_MARKER + "-dollar/>";

    /**
     * Some passes XML-escape their content, which turns the dollar tag into an entity-escaped
     * form, so both forms must be restored.
     */
    private static final String ESCAPED_REG_EXP_DOLLAR =
            StringUtil.escapeXmlEntities(REG_EXP_DOLLAR);

    /**
     * Add indicators for start/end of code blocks so replacements know what not to do.
     */
    private static final String CODE_BLOCK_MARKER =
            "apexdoc-code-block";
    /**
     * isInCodeBlock finds the nearest begin tag before an index and then checks whether its
     * matching end tag lies beyond that index.
     */
    private static final String CODE_BLOCK_BEGIN =
            "<" + CODE_BLOCK_MARKER + ">";

    private static final String ESCAPED_CODE_BLOCK_BEGIN =
            StringUtil.escapeXmlEntities(CODE_BLOCK_BEGIN);

    private static final String CODE_BLOCK_END =
            "</" + CODE_BLOCK_MARKER + ">";

    private static final String ESCAPED_CODE_BLOCK_END =
            StringUtil.escapeXmlEntities(CODE_BLOCK_END);

    /**
     * addCodeBlockMarkers replaces *, _, ~ and | inside code with these tags, so emphasis,
     * strikethrough and table patterns find no delimiter there; removeCodeBlockMarkers puts the
     * characters back.
     */
    private static final String CODE_BLOCK_STAR =
            "<" + CODE_BLOCK_MARKER + "-star/>";

    private static final String ESCAPED_CODE_BLOCK_STAR =
            StringUtil.escapeXmlEntities(CODE_BLOCK_STAR);

    private static final String CODE_BLOCK_UNDERSCORE =
            "<" + CODE_BLOCK_MARKER + "-underscore/>";

    private static final String ESCAPED_CODE_BLOCK_UNDERSCORE =
            StringUtil.escapeXmlEntities(CODE_BLOCK_UNDERSCORE);

    private static final String CODE_BLOCK_TILDE =
            "<" + CODE_BLOCK_MARKER + "-tilde/>";

    private static final String ESCAPED_CODE_BLOCK_TILDE =
            StringUtil.escapeXmlEntities(CODE_BLOCK_TILDE);

    private static final String CODE_BLOCK_PIPE =
            "<" + CODE_BLOCK_MARKER + "-pipe/>";

    private static final String ESCAPED_CODE_BLOCK_PIPE =
            StringUtil.escapeXmlEntities(CODE_BLOCK_PIPE);

    /**
     * removeCodeBlockMarkers turns any remaining escaped copy of this opening code tag into a
     * backtick.
     */
    private static final String ESCAPED_CODE_START =
            StringUtil.escapeXmlEntities(IcHtmlUtil.explicitCodeStart());

    /**
     * Group 1 is the indent, group 2 the run of three or more backticks, group 3 an optional
     * language word, and group 4 the body, which extends lazily to the first line with the same
     * indent and the same backtick run. For example, "  ```java\n  int x;\n  ```" gives indent "
     * " and language "java".
     */
    private static final Pattern FENCED_CODE_BLOCK_PATTERN =
            Pattern.compile("(?ms)^([ \t]*)(`{3,})(\\w+)?\n(.*?\n)\\1\\2");

    private static final String HIGHLIGHT_JS_LANGUAGE_CLASS_PREFIX =
            "language-";

    /**
     * Content may not begin or end with whitespace or a backtick, so `a b` matches but ` a ` does
     * not; the padded form is left to ESCAPED_CODE_PATTERN.
     */
    private static final Pattern CODE_PATTERN =
            Pattern.compile("(?ms)(`+)([^\\s`]+|[^\\s`]+ .*?[^\\s`])\\1");

    /**
     * Needs two or more backticks with one space of padding on each side. In `` `x` ``,
     * CODE_PATTERN has already converted the inner `x`.
     */
    private static final Pattern ESCAPED_CODE_PATTERN =
            Pattern.compile("(?ms)(`{2,}) (.+?) \\1");

    /**
     * Group 1 may be empty ("****"), a single word character, or text that opens and closes with a
     * word character, _, ~, `, < or > (or an escaped star) and contains no "**". The < and > let
     * bold wrap tags made by earlier passes.
     */
    private static final Pattern BOLD_STAR_PATTERN =
            Pattern.compile("(?ms)\\*{2}(|\\w|(?:[\\w_~`<]|\\\\\\*)(?:\\\\\\*|[^*]|\\*[^*])*?(?:[\\w_~`>]|\\\\\\*|\\*[^*]|))\\*{2}");

    /**
     * Underscore is a word character, so \b demands a non-word character or a text edge outside
     * each "__". This keeps identifiers such as a__b__c unchanged.
     */
    private static final Pattern BOLD_UNDERSCORE_PATTERN =
            Pattern.compile("(?ms)\\b_{2}(\\w|(?:[\\w*_~`<]|\\\\_)(?:\\\\_|[^_]|_[^_])*?(?:[\\w*_~`>]|\\\\_|_[^_]))_{2}\\b");

    /**
     * Runs after both bold passes, so any "**" has already been consumed and the body may not hold
     * a bare star.
     */
    private static final Pattern ITALIC_STAR_PATTERN =
            Pattern.compile("(?ms)\\*(\\w|(?:[\\w~`<]|\\\\\\*)(?:\\\\\\*|[^*])*?(?:[\\w~`>]|\\\\\\*))\\*");

    private static final Pattern ITALIC_UNDERSCORE_PATTERN =
            Pattern.compile("(?ms)\\b_(\\w|(?:[\\w*~`<]|\\\\_)(?:\\\\_|[^_])*?(?:[\\w*~`>]|\\\\_))_\\b");

    private static final Pattern STRIKETHROUGH_PATTERN =
            Pattern.compile("(?ms)~{2}(\\w|(?:[\\w*_`<]|\\\\~)(?:\\\\~|[^~]|~[^~])*?(?:[\\w*_`>]|\\\\~|~[^~]))~{2}");

    /**
     * The number of hashes sets the heading level, so "### Title" becomes h(3, "Title").
     */
    private static final Pattern HEADING_PATTERN =
            Pattern.compile("(?ms)^(#{1,6})[ \t]+(.*?)$");

    private static final Pattern BLOCKQUOTE_PATTERN =
            Pattern.compile("(?ms)^>[ \t]+(.*?)$");

    /**
     * Each "> text" line becomes its own blockquote; this pattern finds the end/start seam between
     * two consecutive quoted lines so they can be joined.
     */
    private static final Pattern ADJACENT_BLOCKQUOTES_PATTERN =
            Pattern.compile("(?ms)\n" + IcHtmlUtil.blockquoteEnd() + "\n" + IcHtmlUtil.blockquoteStart() + "\n");

    private static final String SIMPLE_LINK_PATTERN =
            "\\[([^]]+?)]\\((.+?)\\)";

    private static final String SIMPLE_IMAGE_PATTERN =
            "!" + SIMPLE_LINK_PATTERN;

    private static final Pattern INLINE_IMAGE_PATTERN =
            Pattern.compile("(?ms)" + SIMPLE_IMAGE_PATTERN);

    /**
     * Matches an image standing alone on its line, trailing newline included; it must run before
     * INLINE_IMAGE_PATTERN, which would otherwise take the same text.
     */
    private static final Pattern OWN_LINE_IMAGE_PATTERN =
            Pattern.compile("(?ms)^[ \t]*!\\[([^]]+?)]\\((.+?)\\)[ \t]*\n");

    /**
     * Runs after both image passes, since it also matches the "[alt](url)" part of an image. The
     * text may not contain ']', and the url ends at the first ')'.
     */
    private static final Pattern HYPERLINK_PATTERN =
            Pattern.compile("(?ms)\\[([^]]+?)]\\((.+?)\\)");

    private static final Pattern BLANK_LINE_PATTERN =
            Pattern.compile("(?ms)^[ \t]*\n");

    /**
     * Collapses a run of "<p/>\n" lines, produced from consecutive blank lines, into one.
     */
    private static final Pattern ADJACENT_PARAGRAPHS_PATTERN =
            Pattern.compile("(?ms)(<p/>\n)(?:<p/>\n)+");

    private static final Pattern HORIZONTAL_RULE_PATTERN =
            Pattern.compile("(?ms)^-{3,}$");

    /**
     * The pair holds the code body first and the language, possibly null, second.
     */
    public static final Function<Pair<String, String>, String> DEFAULT_CODE_BLOCK_PROCESSOR =
            pair -> {
                String code = pair.getFirst();
                String language = pair.getSecond();
                return IcHtmlUtil.pre(IcHtmlUtil.code(StringUtil.escapeXmlEntities(code), getHighlightJsClass(language)));
            };

    /**
     * Holds the text only while convert runs and is null otherwise. Every pass reads and replaces
     * it, which is why convert is synchronized.
     */
    private String markdownText = null;

    /**
     * Takes (link text, url); when null, IcHtmlUtil.link is used.
     */
    private Function<Pair<String, String>, String> linkProcessor = null;
    private Function<Pair<String, String>, String> codeBlockProcessor = DEFAULT_CODE_BLOCK_PROCESSOR;

    /**
     * Cleared at the start of each convert, and getIssues returns this same list, so its contents
     * change on the next conversion.
     */
    private final List<String> issues = new LinkedList<>();

    @NotNull
    public MarkdownToHtmlConverter withLinkProcessor(@Nullable Function<Pair<String, String>, String> linkProcessor) {
        this.linkProcessor = linkProcessor;
        return this;
    }

    @NotNull
    public MarkdownToHtmlConverter withCodeBlockProcessor(@Nullable Function<Pair<String, String>, String> codeBlockProcessor) {
        // Passing null restores the default, so codeBlockProcessor is never null.
        this.codeBlockProcessor = codeBlockProcessor != null ? codeBlockProcessor : DEFAULT_CODE_BLOCK_PROCESSOR;
        return this;
    }

    @NotNull
    public synchronized String convert(@NotNull String markdownText) {
        this.markdownText = markdownText;
        issues.clear();
        String html = toHtml();
        this.markdownText = null;
        return html;
    }

    @NotNull
    private String toHtml() {

        // needs to be first so other patterns don't change any $ in regular expressions
        markdownText = escapeRegularExpressions(markdownText);

        // Fenced blocks are handled first so their bodies are marked as code before any other pass
        // can touch them.
        markdownText = applyTransform(FENCED_CODE_BLOCK_PATTERN, result -> {
            String indent = result.group(1);
            String language = result.group(3);
            String contents = result.group(4);

            // The indent holds only spaces and tabs, so it can go into the regex as is. With
            // indent "  ", the line "    x\n" becomes "  x\n".
            if (StringUtil.isNotEmpty(indent)) {
                contents = contents.replaceAll("(?ms)^" + indent + "(.*?\n)", "$1");
            }

            // The processor sees real $ characters; its output is escaped again because it becomes
            // a replaceAll replacement.
            contents = unescapeRegularExpressions(contents);

            return escapeRegularExpressions(codeBlock(codeBlockProcessor.apply(Pair.create(contents, language))));
        });

        markdownText = applyTransform(CODE_PATTERN, result -> {
            return codeBlock(IcHtmlUtil.explicitCode(StringUtil.escapeXmlEntities(result.group(2))));
        });

        // The replace calls turn an inner span already wrapped by CODE_PATTERN back into backtick
        // form before it is escaped.
        markdownText = applyTransform(ESCAPED_CODE_PATTERN, result -> {
            return codeBlock(IcHtmlUtil.explicitCode(StringUtil.escapeXmlEntities(result.group(2)
                    .replace(CODE_BLOCK_BEGIN + IcHtmlUtil.codeStart(), "`")
                    .replace(IcHtmlUtil.codeEnd() + CODE_BLOCK_END, "`"))));
        });

        // Blank lines inside code survive, because those matches start within the code markers.
        markdownText = applyTransform(BLANK_LINE_PATTERN, result -> {
            return "<p/>\n";
        });

        markdownText = applyTransform(ADJACENT_PARAGRAPHS_PATTERN, result -> {
            return result.group(1);
        });

        // Bold runs before italic so that "**" is not read as two single-star delimiters.
        markdownText = applyTransform(BOLD_STAR_PATTERN, result -> {
            return IcHtmlUtil.bold(result.group(1));
        });

        markdownText = applyTransform(BOLD_UNDERSCORE_PATTERN, result -> {
            return IcHtmlUtil.bold(result.group(1));
        });

        markdownText = applyTransform(ITALIC_STAR_PATTERN, result -> {
            return IcHtmlUtil.italic(result.group(1));
        });

        markdownText = applyTransform(ITALIC_UNDERSCORE_PATTERN, result -> {
            return IcHtmlUtil.italic(result.group(1));
        });

        markdownText = applyTransform(STRIKETHROUGH_PATTERN, result -> {
            return IcHtmlUtil.strikethrough(result.group(1));
        });

        markdownText = applyTransform(HEADING_PATTERN, result -> {
            String hashes = result.group(1);
            String text = result.group(2);
            return IcHtmlUtil.h(hashes.length(), text);
        });

        markdownText = applyTransform(BLOCKQUOTE_PATTERN, result -> {
            return IcHtmlUtil.blockquote(result.group(1));
        });

        // The two quoted lines end up in one blockquote, separated by a line break.
        markdownText = applyTransform(ADJACENT_BLOCKQUOTES_PATTERN, result -> {
            return "<br/>\n";
        });

        markdownText = applyTransform(OWN_LINE_IMAGE_PATTERN, result -> {
            String alt = result.group(1);
            String url = result.group(2);

            return "<p/>\n" +
                    IcHtmlUtil.img(url, alt) + "\n" +
                    "<p/>\n";
        });

        markdownText = applyTransform(INLINE_IMAGE_PATTERN, result -> {
            String alt = result.group(1);
            String url = result.group(2);

            return IcHtmlUtil.img(url, alt);
        });

        markdownText = applyTransform(HYPERLINK_PATTERN, result -> {
            String text = result.group(1);
            String url = result.group(2);

            return linkProcessor != null ? linkProcessor.apply(Pair.create(text, url)) : IcHtmlUtil.link(url, text);
        });

        markdownText = applyTransform(HORIZONTAL_RULE_PATTERN, result -> {
            return "<hr/>";
        });

        // Table matches are checked against the code markers here, and each table's issues are
        // added to this converter's list.
        markdownText = MarkdownTable.processTables(markdownText, (result, table, tableText) ->
                applyIfNotInCodeBlock(result, unused -> {
                    ContainerUtil.addAllNotNull(issues, table.getIssues());

                    return table.toHtml(tableText);
                }));

        markdownText = MarkdownList.processLists(markdownText, list -> {
            ContainerUtil.addAllNotNull(issues, list.getIssues());

            return list.toHtml();
        });

        // The markers are removed only after every pass, since isInCodeBlock depends on them; the
        // dollar tags are restored after that.
        markdownText = removeCodeBlockMarkers(markdownText);

        markdownText = unescapeRegularExpressions(markdownText);

        // drop empty paragraphs directly before or after block elements
        markdownText = markdownText.replaceAll("<p/>\n(<(?:ul|ol|pre|h{1,6})>)", "$1")
                .replaceAll("(</(?:ul|ol|pre)>)\n<p/>", "$1");

        return markdownText;
    }

    public List<String> getIssues() {
        return issues;
    }

    @NotNull
    private static String escapeRegularExpressions(@NotNull String s) {
        return s.replace("$", REG_EXP_DOLLAR);
    }

    @NotNull
    private static String unescapeRegularExpressions(@NotNull String s) {
        return s.replace(REG_EXP_DOLLAR, "$")
                .replace(ESCAPED_REG_EXP_DOLLAR, "$");
    }

    @NotNull
    private static String codeBlock(@NotNull String content) {
        // Backslashes are doubled because the returned text is used as a replaceAll replacement,
        // where a single backslash escapes the next character. For example, "a\b" becomes "a\\b"
        // and is written out as "a\b".
        return addCodeBlockMarkers(content.replace("\\", "\\\\"));
    }

    @NotNull
    private static String addCodeBlockMarkers(@NotNull String content) {
        return CODE_BLOCK_BEGIN +
                content.replace("*", CODE_BLOCK_STAR)
                        .replace("_", CODE_BLOCK_UNDERSCORE)
                        .replace("~", CODE_BLOCK_TILDE)
                        .replace("|", CODE_BLOCK_PIPE) +
                CODE_BLOCK_END;
    }

    @NotNull
    private static String removeCodeBlockMarkers(@NotNull String content) {
        return content
                .replace(CODE_BLOCK_BEGIN, "")
                .replace(ESCAPED_CODE_BLOCK_BEGIN, "")

                .replace(CODE_BLOCK_STAR, "*")
                .replace(ESCAPED_CODE_BLOCK_STAR, "*")

                .replace(CODE_BLOCK_UNDERSCORE, "_")
                .replace(ESCAPED_CODE_BLOCK_UNDERSCORE, "_")

                .replace(CODE_BLOCK_TILDE, "~")
                .replace(ESCAPED_CODE_BLOCK_TILDE, "~")

                .replace(CODE_BLOCK_PIPE, "|")
                .replace(ESCAPED_CODE_BLOCK_PIPE, "|")

                .replace(CODE_BLOCK_END, "")
                .replace(ESCAPED_CODE_BLOCK_END, "")

                .replace(ESCAPED_CODE_START, "`");
    }

    private boolean isInCodeBlock(int index) {
        return isInCodeBlock(markdownText, index);
    }

    /**
     * Returns true when the last begin tag at or before the index is followed by an end tag past
     * the index. In "x<B>ab</B>", the index of 'a' is inside. An index sitting exactly on a begin
     * tag also counts as inside; with no begin tag, the result is false.
     */
    static boolean isInCodeBlock(@NotNull String markdownText, int index) {
        final int lastIndexOf = markdownText.lastIndexOf(CODE_BLOCK_BEGIN, index);

        final int lastIndexOfEnd = lastIndexOf > -1 ?
                markdownText.indexOf(CODE_BLOCK_END, lastIndexOf) :
                -1;

        return lastIndexOfEnd > index;
    }

    @NotNull
    private String applyTransform(@NotNull Pattern pattern,
                                  @NotNull Function<MatchResult, String> replacementTransform) {
        // The field is not reassigned until replaceAll returns, so isInCodeBlock checks the same
        // text the match offsets refer to. If any exception is thrown, such as an illegal group
        // reference in a replacement, an issue with the pattern and the text is recorded, the text
        // is left unchanged for this pass, and the later passes still run.
        try {
            return pattern.matcher(markdownText)
                    .replaceAll(result -> applyIfNotInCodeBlock(result, replacementTransform));
        } catch (Exception e) {
            issues.add("Failed to apply transform pattern:\n" + pattern.pattern() +
                    "\nto Markdown text:\n" + markdownText + "\n");
            return markdownText;
        }
    }

    @NotNull
    private String applyIfNotInCodeBlock(@NotNull MatchResult innerMatch,
                                         @NotNull Function<MatchResult, String> replacementTransform) {
        int start = innerMatch.start();
        String innerText = innerMatch.group();

        // A match inside code is returned as its own full text, so the replacement leaves that
        // span unchanged.
        return !isInCodeBlock(start) ? replacementTransform.apply(innerMatch) : innerText;
    }

    @Nullable
    @Contract("null -> null")
    private static String getHighlightJsClass(@Nullable String language) {

        // A null or empty language gives null, meaning no class; "Apex" in any case gives
        // "language-java", and "sql" gives "language-sql".
        if (StringUtil.isNotEmpty(language)) {
            if ("apex".equalsIgnoreCase(language)) {
                // hljs uses Java highlighting for Apex
                language = "java";
            }
            return HIGHLIGHT_JS_LANGUAGE_CLASS_PREFIX + language;
        }
        return null;
    }
}
