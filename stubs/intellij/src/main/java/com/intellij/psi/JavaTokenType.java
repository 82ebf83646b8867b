// Stand-in for the IntelliJ Platform: Java token types (Java plugin, not present here).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

public interface JavaTokenType {
    IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", Language.ANY);
}
