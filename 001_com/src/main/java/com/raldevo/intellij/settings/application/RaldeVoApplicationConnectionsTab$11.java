/*
 * Marks the tab's settings modified on each key release in its field, without enabling the test
 * button or setting needsTest.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RaldeVoApplicationConnectionsTab$11 extends KeyAdapter {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$11(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void keyReleased(KeyEvent event) {
      this.this$0.setModified(true);
   }
}
