// Stand-in for the IntelliJ Platform: the leaf holding a template language fragment in the template data tree.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

public class OuterLanguageElementImpl extends LeafPsiElement implements OuterLanguageElement {
    public OuterLanguageElementImpl(IElementType type, CharSequence text) { super(type, text); }
}
