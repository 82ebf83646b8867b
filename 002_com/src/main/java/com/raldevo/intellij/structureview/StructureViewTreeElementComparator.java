/*
 * Orders structure view elements by presentable text using case-sensitive comparison. The
 * constructor is private, so only the shared INSTANCE exists. SimpleJavaScriptTypeTreeElement uses
 * it to order identifiers of the same kind.
 */
package com.raldevo.intellij.structureview;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public final class StructureViewTreeElementComparator implements Comparator<StructureViewTreeElement> {
    public static final StructureViewTreeElementComparator INSTANCE = new StructureViewTreeElementComparator();
    
    private StructureViewTreeElementComparator() {}
    
    @Override
    public int compare(StructureViewTreeElement treeElement1, StructureViewTreeElement treeElement2) {
        // With ignoreCase false, uppercase letters sort before lowercase ones, so Zeta comes
        // before alpha.
        return StringUtil.compare(treeElement1.getPresentation().getPresentableText(), treeElement2.getPresentation().getPresentableText(), false);
    }
}
