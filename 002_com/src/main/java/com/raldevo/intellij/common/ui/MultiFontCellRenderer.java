/*
 * Shows a table cell's text as HTML in which each run of characters is wrapped in a span naming a
 * font able to display it. setValue first splits the string into runs: it asks
 * ComplementaryFontsRegistry for a font for every character and starts a new run whenever that
 * font differs from the current one. It then writes one styled span per run and passes the markup
 * to the superclass.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.editor.impl.ComplementaryFontsRegistry;
import com.intellij.openapi.editor.impl.FontInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;

public class MultiFontCellRenderer extends DefaultTableCellRenderer {

    private final Font defaultFont;

    public MultiFontCellRenderer(@NotNull final Font defaultFont) {
        super();

        this.defaultFont = defaultFont;
    }

    @Override
    protected void setValue(final Object value) {
        final String rawStringValue = value != null
                ? value.toString()
                : "";
        // Runs in text order, each with its font; the first run starts from a FontInfo built from
        // the default font, so it is empty when the first character needs a different font.
        final List<Pair<String, FontInfo>> valueParts = new LinkedList<>();
        final String defaultFontFamilyName = this.defaultFont.getFamily();
        final int defaultFontSize = this.defaultFont.getSize();
        final int defaultFontStyle = this.defaultFont.getStyle();
        FontInfo currentFontInfo = new FontInfo(
                defaultFontFamilyName,
                defaultFontSize,
                defaultFontStyle,
                false,
                null);
        StringBuilder currentStringValuePart = new StringBuilder();
        FontInfo fontInfo;
        final int stringValueLength = rawStringValue.length();
        char nextChar;
        for (int idx = 0; idx < stringValueLength; idx++) {
            nextChar = rawStringValue.charAt(idx);
            fontInfo = ComplementaryFontsRegistry.getFontAbleToDisplay(
                    rawStringValue.codePointAt(idx),
                    defaultFontSize,
                    defaultFontStyle,
                    defaultFontFamilyName,
                    null);
            // A run is closed only when the font changes, so consecutive characters sharing a font
            // stay in one span.
            if (!Comparing.equal(fontInfo, currentFontInfo)) {
                valueParts.add(Pair.create(currentStringValuePart.toString(), currentFontInfo));
                currentFontInfo = fontInfo;
                currentStringValuePart = new StringBuilder();
            }
            currentStringValuePart.append(nextChar);
        }
        // Closes the last run; for a null or empty value this adds a single empty part, giving one
        // empty span.
        valueParts.add(Pair.create(currentStringValuePart.toString(), currentFontInfo));
        final StringBuilder sbHtmlValue = new StringBuilder("<html>");
        String valuePart;
        for (Pair<String, FontInfo> pair : valueParts) {
            valuePart = pair.getFirst();
            fontInfo = pair.getSecond();
            final String familyName = fontInfo.getFont().getFamily();
            // Scales the font size by 0.75 and rounds, e.g. size 16 gives 12px and size 13 gives
            // round(9.75) = 10px.
            final int htmlFontSize = (int) Math.round((double) fontInfo.getSize() * 0.75);
            // The run text is escaped with escapeHtml4, so characters such as < or & in a cell
            // value show as text instead of being read as markup.
            sbHtmlValue.append("<span").append(" style=\"")
                    .append("font-family:").append(familyName).append(";").append("font-size:").append(htmlFontSize).append("px;")
                    .append("\">")
                    .append(StringEscapeUtils.escapeHtml4(valuePart))
                    .append("</span>");
        }
        sbHtmlValue.append("</html>");
        super.setValue(sbHtmlValue.toString());
    }
}
