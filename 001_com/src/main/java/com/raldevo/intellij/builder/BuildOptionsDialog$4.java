/*
 * Action listener that opens the structure settings for the captured project and rebuilds the
 * contents checkbox tree, passing true, only when showStructureSettings returns true.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.module.RaldeVoModuleFacetEditor;
import com.intellij.openapi.project.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuildOptionsDialog$4 implements ActionListener {
   /**
    * The project is captured at construction and passed to showStructureSettings on every click.
    */
   final Project val$project;
   final BuildOptionsDialog this$0;

   BuildOptionsDialog$4(BuildOptionsDialog dialog, Project project) {
      this.this$0 = dialog;
      this.val$project = project;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      if(RaldeVoModuleFacetEditor.showStructureSettings(this.val$project)) {
         this.this$0.populateContentsCheckboxTree(true);
      }

   }
}
