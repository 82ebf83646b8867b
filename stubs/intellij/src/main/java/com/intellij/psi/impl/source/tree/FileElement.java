// Stand-in for the IntelliJ Platform: the root AST node of a file; its PSI is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.FileASTNode;
import com.intellij.psi.tree.IElementType;

public class FileElement extends CompositeElement implements FileASTNode {
    public FileElement(IElementType type) { super(type); }

    @Override
    public FileElement clone() {
        FileElement copy = new FileElement(getElementType());
        for (TreeElement c = getFirstChildNode(); c != null; c = c.getTreeNext()) copy.addChild(c.copyElement());
        return copy;
    }
}
