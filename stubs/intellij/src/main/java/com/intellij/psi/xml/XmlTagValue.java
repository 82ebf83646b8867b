// Stand-in for the IntelliJ Platform: the content between a tag's start and end.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;

public interface XmlTagValue {
    String getText();

    String getTrimmedText();

    XmlText[] getTextElements();

    TextRange getTextRange();
}
