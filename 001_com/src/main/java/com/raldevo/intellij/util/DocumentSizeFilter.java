/*
 * Swing document filter that caps a document at maxLength characters. Each insert or replace first
 * builds the text the edit would produce. If that text fits, the edit goes through unchanged;
 * otherwise the whole document is replaced by the first maxLength characters of that text.
 */
package com.raldevo.intellij.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class DocumentSizeFilter extends DocumentFilter {

    private final int maxLength;

    public DocumentSizeFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(
            FilterBypass fb,
            int offset,
            String string,
            AttributeSet attr) throws BadLocationException {

        Document doc;
        String start = (doc = fb.getDocument()).getText(0, offset);
        String end = doc.getText(offset, doc.getLength() - offset);

        // falsify holds the full text after the edit, so the check counts existing content as well
        // as the inserted string.
        String falsify = start + string + end;

        if (falsify.length() <= maxLength) {
            super.insertString(fb, offset, string, attr);
        } else {
            // Truncation keeps the start, so text after the insertion point can be lost: with
            // maxLength 5, inserting xyz at offset 1 into abc gives axyzbc, which becomes axyzb.
            String subString = falsify.substring(0, Math.min(falsify.length(), maxLength));

            fb.remove(0, doc.getLength());
            fb.insertString(0, subString, attr);
        }
    }

    @Override
    public void replace(
            FilterBypass fb,
            int offset,
            int length,
            String string,
            AttributeSet attrs) throws BadLocationException {

        Document doc;

        String start = (doc = fb.getDocument()).getText(0, offset);
        // The replaced span from offset to offset plus length is left out, so it does not count
        // toward the limit.
        String end = doc.getText(offset + length, doc.getLength() - (offset + length));

        String falsify = start + string + end;

        if (falsify.length() <= maxLength) {
            super.replace(fb, offset, length, string, attrs);
        } else {
            String subString = falsify.substring(0, Math.min(falsify.length(), maxLength));
            fb.remove(0, doc.getLength());
            fb.insertString(0, subString, attrs);
        }
    }
}
