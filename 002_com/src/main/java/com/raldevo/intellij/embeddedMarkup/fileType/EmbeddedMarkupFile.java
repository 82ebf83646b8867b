/*
 * Abstract PSI file in the embedded markup language that can also reach the HTML tree parsed from
 * the same document.
 */
package com.raldevo.intellij.embeddedMarkup.fileType;

import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.xml.XmlFile;

/**
 * Base class for the Aura and Visualforce markup files.
 */
public abstract class EmbeddedMarkupFile extends PsiFileBase {
    public EmbeddedMarkupFile(FileViewProvider fileViewProvider) {
        super(fileViewProvider, EmbeddedMarkupLanguage.INSTANCE);
    }

    /**
     * Returns null unless the view provider is the combined markup/HTML provider; the cast expects
     * that provider to return an XmlFile for HTML.
     */
    public XmlFile getHtmlFile() {
        FileViewProvider fileViewProvider = getViewProvider();
        if (fileViewProvider instanceof EmbeddedMarkupFileViewProvider) {
            return (XmlFile) ((EmbeddedMarkupFileViewProvider) fileViewProvider)
                    .getPsi(HTMLLanguage.INSTANCE);
        }
        return null;
    }
}
