/*
 * Base PSI file for the embedded-markup language that can hand out the HTML tree kept alongside it
 * in the same document.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.xml.XmlFile;

public abstract class EmbeddedMarkupFile extends PsiFileBase {
  public EmbeddedMarkupFile(FileViewProvider viewProvider) {
    super(viewProvider, EmbeddedMarkupLanguage.INSTANCE);
  }

  /**
   * Returns the HTML layer only when the view provider is the multi-tree
   * EmbeddedMarkupFileViewProvider, and null for any other provider.
   */
  public XmlFile getHtmlFile() {
    FileViewProvider viewProvider = getViewProvider();
    if (viewProvider instanceof EmbeddedMarkupFileViewProvider) {
      EmbeddedMarkupFileViewProvider provider = (EmbeddedMarkupFileViewProvider)viewProvider;
      return (XmlFile)provider.getPsi(HTMLLanguage.INSTANCE);
    } 
    return null;
  }
}
