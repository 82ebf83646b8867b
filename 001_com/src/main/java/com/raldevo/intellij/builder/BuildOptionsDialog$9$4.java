/*
 * Runnable that installs the captured model in the dialog's contents checkbox tree and then
 * expands it through CheckboxTreeUtil.expandChecked.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.util.CheckboxTreeUtil;

import javax.swing.tree.TreeModel;

class BuildOptionsDialog$9$4 implements Runnable {
   final TreeModel val$contentsCheckboxTreeModel;
   final BuildOptionsDialog$9 this$1;

   BuildOptionsDialog$9$4(BuildOptionsDialog$9 outer, TreeModel contentsCheckboxTreeModel) {
      this.this$1 = outer;
      this.val$contentsCheckboxTreeModel = contentsCheckboxTreeModel;
   }

   public void run() {
      this.this$1.this$0.contentsCheckboxTree.setModel(this.val$contentsCheckboxTreeModel);
      // Expansion runs after setModel so that it acts on the newly installed nodes rather than the
      // previous model's.
      CheckboxTreeUtil.expandChecked(this.this$1.this$0.contentsCheckboxTree);
   }
}
