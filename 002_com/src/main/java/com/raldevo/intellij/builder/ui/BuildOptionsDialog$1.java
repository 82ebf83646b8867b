/*
 * Opens the dialog's contentsCheckboxTreePopupMenu at the pointer when a mouse event is the
 * platform's popup trigger.
 */
package com.raldevo.intellij.builder.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BuildOptionsDialog$1 extends MouseAdapter {
      private final BuildOptionsDialog dialog;

      BuildOptionsDialog$1(BuildOptionsDialog dialog) {
         super();
         this.dialog = dialog;
      }

      @Override
      public void mousePressed(MouseEvent e) {
         this.maybeShowPopupMenu(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
         this.maybeShowPopupMenu(e);
      }

      /**
       * Called for both press and release because platforms differ on which one reports the popup
       * trigger.
       */
      private void maybeShowPopupMenu(MouseEvent e) {
         if (e.isPopupTrigger()) {
            dialog.contentsCheckboxTreePopupMenu.show(e.getComponent(), e.getX(), e.getY());
         }

      }
   }
