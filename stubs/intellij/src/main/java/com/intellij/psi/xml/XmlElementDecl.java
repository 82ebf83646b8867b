// Stand-in for the IntelliJ Platform: an element declaration of a DTD.
package com.intellij.psi.xml;

public interface XmlElementDecl extends XmlElement {
    String getName();
}
