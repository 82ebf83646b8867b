/*
 * The base PSI file for the embedded markup language. getHtmlFile returns the HTML tree of the
 * same file when the view provider is an EmbeddedMarkupFileViewProvider, and null for any other
 * provider.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.xml.XmlFile;

public abstract class EmbeddedMarkupFile extends PsiFileBase {
    public EmbeddedMarkupFile(FileViewProvider fileViewProvider) {
        super(fileViewProvider, EmbeddedMarkupLanguage.getInstance());
    }

    public XmlFile getHtmlFile() {
        FileViewProvider vp = getViewProvider();
        if (vp instanceof EmbeddedMarkupFileViewProvider) {
            EmbeddedMarkupFileViewProvider viewProvider = (EmbeddedMarkupFileViewProvider) vp;

            return (XmlFile) viewProvider.getPsi(HTMLLanguage.INSTANCE);
        }

        return null;
    }
}
