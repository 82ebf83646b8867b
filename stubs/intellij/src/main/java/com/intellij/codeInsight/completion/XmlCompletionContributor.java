// Stand-in for the IntelliJ Platform: the XML completion contributor (here only its name-position test).
package com.intellij.codeInsight.completion;

import com.intellij.lang.ASTNode;
import com.intellij.psi.xml.XmlTokenType;

public class XmlCompletionContributor extends CompletionContributor {
    /** True when completion runs on a tag or attribute name. */
    public static boolean isXmlNameCompletion(CompletionParameters parameters) {
        ASTNode node = parameters.getPosition().getNode();
        return node != null && node.getElementType() == XmlTokenType.XML_NAME;
    }
}
