/*
 * Comparator that orders modules by name, alphabetically and ignoring case; for example, 'core'
 * sorts before 'Web'.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

class BuildOptionsDialog$9$1 implements Comparator<Module> {
   final BuildOptionsDialog$9 this$1;

   BuildOptionsDialog$9$1(BuildOptionsDialog$9 outer) {
      this.this$1 = outer;
   }

   public int compare(Module o1, Module o2) {
      return StringUtil.compare(o1.getName(), o2.getName(), true);
   }
}
