// Stand-in for the IntelliJ Platform: the document node of a markup file.
package com.intellij.psi.xml;

public interface XmlDocument extends XmlElement {
    XmlTag getRootTag();
}
