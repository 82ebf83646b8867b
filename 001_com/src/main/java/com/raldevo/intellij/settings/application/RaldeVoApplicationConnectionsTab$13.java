/*
 * Runs the tab's testConnectionConfiguration each time the attached control fires an action, such
 * as a button press.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaldeVoApplicationConnectionsTab$13 implements ActionListener {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$13(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void actionPerformed(ActionEvent event) {
      this.this$0.testConnectionConfiguration();
   }
}
