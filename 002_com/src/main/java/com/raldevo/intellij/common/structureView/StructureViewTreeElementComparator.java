/*
 * Orders structure view elements by the presentable text of their presentations, through one
 * shared, stateless comparator exposed as INSTANCE.
 */
package com.raldevo.intellij.common.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public final class StructureViewTreeElementComparator
    implements Comparator<StructureViewTreeElement>
{
    public static final StructureViewTreeElementComparator INSTANCE = new StructureViewTreeElementComparator();

    private StructureViewTreeElementComparator() {

    }

    @Override
    public int compare(StructureViewTreeElement o1, StructureViewTreeElement o2) {
        // The false argument leaves case-insensitive matching off, so "Beta" sorts before "alpha"
        // because 'B' has a lower character code than 'a'.
        return StringUtil.compare(
            o1.getPresentation().getPresentableText(),
            o2.getPresentation().getPresentableText(),
            false
        );
    }
}
