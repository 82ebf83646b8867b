/*
 * Action listener for the conflict-check checkbox that keeps the login sharing model combo box in
 * step with it and marks the settings modified.
 */
package com.raldevo.intellij.settings.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RaldeVoApplicationConnectionsTab$14 implements ActionListener {
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$14(RaldeVoApplicationConnectionsTab tab) {
      this.this$0 = tab;
   }

   public void actionPerformed(ActionEvent event) {
      // The combo box is usable only while the checkbox is both enabled and selected, so a
      // disabled but ticked checkbox still turns it off.
      this.this$0.loginSharingModelComboBox.setEnabled(this.this$0.checkForConflictsCheckBox.isEnabled() && this.this$0.checkForConflictsCheckBox.isSelected());
      this.this$0.setModified(true);
   }
}
