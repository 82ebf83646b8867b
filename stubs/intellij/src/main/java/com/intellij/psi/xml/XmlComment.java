// Stand-in for the IntelliJ Platform: an XML or HTML comment.
package com.intellij.psi.xml;

import com.intellij.psi.PsiComment;

public interface XmlComment extends XmlElement, PsiComment {
}
