// Stand-in for the IntelliJ Platform: an attribute value with its quotes.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;

public interface XmlAttributeValue extends XmlElement {
    /** The value without its quotes. */
    String getValue();

    /** The range of the value without its quotes, in the file. */
    TextRange getValueTextRange();
}
