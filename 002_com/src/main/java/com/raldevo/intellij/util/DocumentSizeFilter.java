package com.raldevo.intellij.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Limits the document to maxLength characters. Edits that would exceed it are truncated rather
 * than rejected.
 */
public class DocumentSizeFilter extends DocumentFilter {

    private final int maxLength;

    public DocumentSizeFilter(int maxLength) {
        this.maxLength = maxLength;
    }


    @Override
    public void insertString(FilterBypass fb, int offset, String str, AttributeSet attr) throws BadLocationException {
        Document doc = fb.getDocument();
        // This is the text as it would read after the insert. For example, with maxLength 5 and
        // document "abc", inserting "XYZ" at 0 gives "XYZabc", stored as "XYZab". Truncation keeps
        // the start, so existing text after the insert point can be cut.
        String currentText = doc.getText(0, offset) + str + doc.getText(offset, doc.getLength() - offset);

        // if the current text is within bounds
        if(currentText.length() <= maxLength){
            super.insertString(fb, offset, str, attr);
        } else {
            // truncate to the max length
            currentText = currentText.substring(0, Math.min(currentText.length(), maxLength));

            // clear the document
            fb.remove(0, doc.getLength());

            // insert the truncated text
            fb.insertString(0, currentText, attr);
        }
    }


    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        Document doc = fb.getDocument();
        // The replaced range of length characters at offset is excluded before the total is
        // measured against maxLength.
        String currentText = doc.getText(0, offset) + text + doc.getText(offset + length, doc.getLength() - (offset + length));

        // if the current text is within bounds
        if(currentText.length() <= maxLength){
            super.replace(fb, offset, length, text, attrs);
        } else {
            // truncate to the max length
            currentText = currentText.substring(0, Math.min(currentText.length(), maxLength));

            // clear the document
            fb.remove(0, doc.getLength());

            // insert the truncated text
            fb.insertString(0, currentText, attrs);
        }
    }
}
