/*
 * Runnable that sorts the captured module list in place, using the module dependency comparator
 * from the dialog project's ModuleManager.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.module.ModuleManager;

import java.util.Collections;
import java.util.List;

class BuildOptionsDialog$9$2 implements Runnable {
   final List val$projectModules;
   final BuildOptionsDialog$9 this$1;

   BuildOptionsDialog$9$2(BuildOptionsDialog$9 outer, List projectModules) {
      this.this$1 = outer;
      this.val$projectModules = projectModules;
   }

   public void run() {
      ModuleManager moduleManager = ModuleManager.getInstance(this.this$1.this$0.project);
      // The list is reordered in place, so any holder of the same list sees the sorted order after
      // run returns.
      Collections.sort(this.val$projectModules, moduleManager.moduleDependencyComparator());
   }
}
