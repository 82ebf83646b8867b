// Stand-in for the IntelliJ Platform: Python token types (Python plugin, not present here).
package com.jetbrains.python;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

public interface PyTokenTypes {
    IElementType ASYNC_KEYWORD = new IElementType("Py:ASYNC_KEYWORD", Language.ANY);
}
