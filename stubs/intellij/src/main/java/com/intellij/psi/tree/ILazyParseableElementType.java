// Stand-in for the IntelliJ Platform: an element type whose content is parsed on demand.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class ILazyParseableElementType extends IElementType {
    public ILazyParseableElementType(String debugName, Language language) { super(debugName, language); }
}
