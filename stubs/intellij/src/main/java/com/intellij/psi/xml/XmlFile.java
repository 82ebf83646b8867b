// Stand-in for the IntelliJ Platform: a markup file.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;

public interface XmlFile extends PsiFile, XmlElement {
    XmlDocument getDocument();

    XmlTag getRootTag();
}
