/*
 * Singleton comparator for generic tree elements. A null element sorts before a non-null one, and
 * two nulls compare as equal. Non-null elements are ordered by their presentable text.
 */
package com.raldevo.intellij.structureview;

import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;

import java.util.Comparator;

public class TreeElementComparator implements Comparator<TreeElement> {

    public static final TreeElementComparator INSTANCE = new TreeElementComparator();

    private TreeElementComparator() {

    }

    @Override
    public int compare(TreeElement treeElement1, TreeElement treeElement2) {

        /*
         * Account for nulls
         * --------------------
         */

        if(treeElement1 == null && treeElement2 == null) {
            return 0;
        } else if(treeElement1 == null) {
            return -1;
        } else if(treeElement2 == null) {
            return 1;
        }

        /*
         * compare
         * --------------------
         */

        ItemPresentation p1 = treeElement1.getPresentation();
        ItemPresentation p2 = treeElement2.getPresentation();

        // String.compareTo orders by UTF-16 code units. Uppercase letters therefore sort before
        // lowercase ones, so "Zeta" comes before "alpha".
        return p1.getPresentableText().compareTo(p2.getPresentableText());

    }
}
