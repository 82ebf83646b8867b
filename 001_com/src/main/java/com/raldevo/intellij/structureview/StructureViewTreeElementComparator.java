/*
 * Singleton comparator that orders structure view elements by their presentable text. It passes
 * ignoreCase false, so the comparison is case-sensitive.
 */
package com.raldevo.intellij.structureview;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public final class StructureViewTreeElementComparator implements Comparator<StructureViewTreeElement> {

    public static final StructureViewTreeElementComparator INSTANCE = new StructureViewTreeElementComparator();

    private StructureViewTreeElementComparator() {

    }

    @Override
    public final int compare(StructureViewTreeElement element1, StructureViewTreeElement element2) {
        return StringUtil.compare(element1.getPresentation().getPresentableText(), element2.getPresentation().getPresentableText(), false);
    }
}
