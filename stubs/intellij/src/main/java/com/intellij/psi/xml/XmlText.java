// Stand-in for the IntelliJ Platform: character data inside a tag.
package com.intellij.psi.xml;

public interface XmlText extends XmlElement {
    XmlTag getParentTag();

    /** The text with character entities decoded. */
    String getValue();
}
