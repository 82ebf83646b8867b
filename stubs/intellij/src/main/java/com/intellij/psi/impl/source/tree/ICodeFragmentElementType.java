// Stand-in for the IntelliJ Platform: the root element type of a code fragment.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IFileElementType;

public class ICodeFragmentElementType extends IFileElementType {
    public ICodeFragmentElementType(String debugName, Language language) { super(debugName, language); }
}
