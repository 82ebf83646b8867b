// Stand-in for the IntelliJ Platform: creates AST nodes for element types.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

public class ASTFactory {
    protected ASTFactory() {}

    public static CompositeElement composite(IElementType type) {
        return type instanceof IFileElementType ? new FileElement(type) : new CompositeElement(type);
    }

    public static LeafElement leaf(IElementType type, CharSequence text) {
        // Only whitespace is special here, while the platform also honours ILeafElementType and
        // LanguageASTFactory factories.
        return type == TokenType.WHITE_SPACE ? new PsiWhiteSpaceImpl(text) : new LeafPsiElement(type, text);
    }

    public LeafElement createLeaf(IElementType type, CharSequence text) { return leaf(type, text); }
}
