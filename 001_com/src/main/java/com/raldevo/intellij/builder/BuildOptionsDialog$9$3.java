/*
 * Comparator for checkbox tree nodes that puts leaves before non-leaf nodes and orders nodes of
 * the same kind by name, ignoring case.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

class BuildOptionsDialog$9$3 implements Comparator<BuildOptionsCheckboxTreeNode> {
   final BuildOptionsDialog$9 this$1;

   BuildOptionsDialog$9$3(BuildOptionsDialog$9 outer) {
      this.this$1 = outer;
   }

   public int compare(BuildOptionsCheckboxTreeNode thisNode, BuildOptionsCheckboxTreeNode thatNode) {
      // Returning 1 when only thisNode has children pushes it after the leaf; for example, a leaf
      // 'b' sorts before a non-leaf 'a', while two leaves 'B' and 'a' fall back to names and give
      // 'a' first.
      if(!thisNode.isLeaf() && thatNode.isLeaf()) {
         return 1;
      } else if(thisNode.isLeaf() && !thatNode.isLeaf()) {
         return -1;
      } else {
         String thisPackagePath = thisNode.getName();
         String thatPackagePath = thatNode.getName();
         int result = StringUtil.compare(thisPackagePath, thatPackagePath, true);
         return result;
      }
   }
}
