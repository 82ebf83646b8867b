/*
 * Accepts a proposed name only when it is not in the captured set of existing names, so it can be
 * used to reject duplicates; the set is read on each call, not copied.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.util.Condition;

import java.util.Set;

class RaldeVoApplicationConnectionsTab$23 implements Condition<String> {
   final Set val$existingNames;
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$23(RaldeVoApplicationConnectionsTab tab, Set existingNames) {
      this.this$0 = tab;
      this.val$existingNames = existingNames;
   }

   public boolean value(String name) {
      return !this.val$existingNames.contains(name);
   }
}
