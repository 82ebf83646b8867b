/*
 * Builds HTML fragments for IntelliJ plugin text by joining fixed tags around caller-supplied
 * strings. Most helpers return a complete element, while the start/end pairs let callers open an
 * element, append content piece by piece and close it later. codeToHtml instead builds an
 * in-memory PSI file from source text and has IntelliJ's HTMLTextPainter render it as highlighted
 * HTML with inline styles.
 */
package com.raldevo.intellij.util;

import com.intellij.codeEditor.printing.HTMLTextPainter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection UnusedDeclaration
 */
public final class IcHtmlUtil {

    /**
     * A regular-expression character class matching one space or one tab, for callers that split
     * or match on whitespace.
     */
    public static final String WS = "[ \t]";
    public static final String NBSP = "&nbsp;";
    /**
     * Four non-breaking spaces in a row, so the indent survives HTML whitespace collapsing.
     */
    public static final String NBSPx4 = NBSP + NBSP + NBSP + NBSP;

    /**
     * The trailing newline also breaks the generated HTML source, which keeps it readable.
     */
    public static final String BR = "<br/>\n";

    public static final String H2_START = "<h2><b>";
    public static final String H2_END = "</b></h2>";

    public static final String H3_START = "<h3><b>";
    public static final String H3_END = "</b></h3>";

    @NotNull
    public static String img(@NotNull final String src, @NotNull final String altText) {
        return "<img src=\"" + src + "\" alt=\"" + altText + "\"/>";
    }

    @NotNull
    public static String link(@NotNull final String url, @NotNull final String text) {
        return link(url, text, false);
    }

    @NotNull
    public static String link(@NotNull final String url, @NotNull final String text, final boolean newTab) {
        // The target attribute is added only when newTab is true, e.g. link("u", "t", true) gives
        // <a href="u" target="_blank">t</a>.
        return "<a href=\"" + url + "\"" + (newTab ? " target=\"_blank\"" : "") + ">" + text + "</a>";
    }

    @NotNull
    public static String bold(@NotNull final String text) {
        return "<b>" + text + "</b>";
    }

    @NotNull
    public static String italic(@NotNull final String text) {
        return "<i>" + text + "</i>";
    }

    @NotNull
    public static String strikethrough(@NotNull final String text) {
        return "<del>" + text + "</del>";
    }

    @NotNull
    public static String blockquote(@NotNull final String text) {
        // The text sits on its own line between the styled opening tag and the closing tag.
        return blockquoteStart() + "\n" + text + "\n" + blockquoteEnd();
    }

    @NotNull
    public static String blockquoteStart() {
        return "<blockquote style=\"border-left: 5px solid #ccc; padding: 0.5em 10px; margin: 1em 10px 10px;\">";
    }

    @NotNull
    public static String blockquoteEnd() {
        return "</blockquote>";
    }

    /**
     * num goes straight into both tags and is not checked, so h(2, "x") gives <h2>x</h2>.
     */
    @NotNull
    public static String h(final int num, @NotNull final String text) {
        return "<h" + num + ">" + text + "</h" + num + ">";
    }

    @NotNull
    public static String code(@NotNull final String text) {
        return code(text, null);
    }

    @NotNull
    public static String code(@NotNull final String text, @Nullable final String className) {
        return codeStart(className) + text + codeEnd();
    }

    @NotNull
    public static String codeStart() {
        return codeStart(null);
    }

    @NotNull
    private static String codeStart(@Nullable final String className) {
        // A null or empty className yields a bare <code> tag rather than an empty class attribute.
        return StringUtil.isNotEmpty(className) ? "<code class=\"" + className + "\">" : "<code>";
    }

    @NotNull
    public static String codeEnd() {
        return "</code>";
    }

    @NotNull
    public static String explicitCode(@NotNull final String text) {
        // Closes with codeEnd, because the styled opening tag is also a code element.
        return explicitCodeStart() + text + codeEnd();
    }

    @NotNull
    public static String explicitCodeStart() {
        return "<code style=\"background-color: rgba(174, 184, 193, 0.2);\">";
    }

    @NotNull
    public static String pre(@NotNull final String text) {
        return "<pre>" + text + "</pre>";
    }

    @NotNull
    public static String codeToHtml(@NotNull final Project project,
                                    @NotNull final FileType fileType,
                                    @NotNull final String code) {
        // Without an extension the name gets no dot, as the check below shows.
        final String defaultExtension = fileType.getDefaultExtension();
        // The current time in milliseconds makes each name distinct, e.g. extension "java" gives
        // "code2html<millis>.java".
        final String filename =
                "code2html" +
                        System.currentTimeMillis() +
                        (StringUtil.isNotEmpty(defaultExtension) ? ("." + defaultExtension) : "");
        final PsiFile psiFile = PsiFileFactory.getInstance(project).createFileFromText(filename, fileType, code);
        // The original text is passed alongside the PSI file built from it.
        return HTMLTextPainter.convertCodeFragmentToHTMLFragmentWithInlineStyles(psiFile, code);
    }

    private IcHtmlUtil() {
    }
}
