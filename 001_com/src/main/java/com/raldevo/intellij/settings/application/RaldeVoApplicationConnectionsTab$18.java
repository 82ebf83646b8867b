/*
 * Marks the tab's settings modified whenever the attached control fires an action event, with no
 * check of what changed.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaldeVoApplicationConnectionsTab$18 implements ActionListener {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$18(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void actionPerformed(ActionEvent event) {
      this.this$0.setModified(true);
   }
}
