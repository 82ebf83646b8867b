/*
 * Orders generic tree elements by presentable text through String.compareTo and places null
 * elements first. The constructor is private, so only the shared INSTANCE exists.
 */
package com.raldevo.intellij.structureview;

import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;

import java.util.Comparator;

public class TreeElementComparator implements Comparator<TreeElement> {
    public static final TreeElementComparator INSTANCE = new TreeElementComparator();
    
    private TreeElementComparator() {}
    
    @Override
    public int compare(TreeElement treeElement1, TreeElement treeElement2) {
        // Two nulls compare as equal, and a lone null sorts before any element, so nulls in a list
        // end up at the front.
        if (null == treeElement1 && null == treeElement2) {
            return 0;
        } else if (null == treeElement1) {
            return -1;
        } else if (null == treeElement2) {
            return 1;
        }
        
        ItemPresentation presentation1 = treeElement1.getPresentation();
        String presentableText1 = presentation1.getPresentableText();
    
        ItemPresentation presentation2 = treeElement2.getPresentation();
        String presentableText2 = presentation2.getPresentableText();
        
        // Plain compareTo compares character codes and is case-sensitive, so B sorts before a.
        return presentableText1.compareTo(presentableText2);
    }
}
