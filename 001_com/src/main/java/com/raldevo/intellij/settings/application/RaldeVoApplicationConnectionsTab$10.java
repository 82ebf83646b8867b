/*
 * Key listener that reacts to each key release in its field by enabling the test button, marking
 * the settings modified and flagging that the connection must be tested again.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaldeVoApplicationConnectionsTab$10 extends KeyAdapter {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$10(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void keyReleased(KeyEvent event) {
      this.this$0.setTestButtonEnabled(true);
      this.this$0.setModified(true);
      this.this$0.needsTest = true;
   }
}
