/*
 * Toolbar button that adds a scratch org and chooses the module to attach it to. actionPerformed
 * first tries the module of the file in the selected editor, if that module has an SFDX project
 * file. Failing that, it uses the only SFDX module in the project. Otherwise it passes null to the
 * tab's addScratchOrg. The button has a fixed key shortcut and stays usable during indexing.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

class RaldeVoApplicationConnectionsTab$3 extends BgtActionButton {
   final Project val$project;
   final RaldeVoApplicationConnectionsTab this$0;

   RaldeVoApplicationConnectionsTab$3(RaldeVoApplicationConnectionsTab tab, String text, String description, Icon icon, Project project) {
      super(text, description, icon);
      this.this$0 = tab;
      this.val$project = project;
   }

   public void actionPerformed(@NotNull AnActionEvent e) {
      if (e == null) {
         $$$reportNull$$$0(0);
      }

      Module module = null;
      // With a null project, module detection is skipped entirely and addScratchOrg receives null.
      if (this.val$project != null) {
         FileEditor selectedEditor = FileEditorManager.getInstance(this.val$project).getSelectedEditor();
         // When no editor is selected, a null file is passed, and findModuleForFile's result for
         // null then decides the context module.
         Module contextModule = IcFileUtil.findModuleForFile(selectedEditor != null ? selectedEditor.getFile() : null, this.val$project);
         module = SfdxUtil.getSfdxProjectFile(contextModule) != null ? contextModule : null;
         if (module == null) {
            // Fall back to the only SFDX module in the project, if there is exactly one
            Map<Module, RaldeVoModuleFacetState> map = RaldeVoModuleFacetState.getAll(this.val$project);
            // Copied into a new set so that removeIf filters the copy and not the map returned by
            // getAll.
            Set<Module> set = new HashSet<>(map.keySet());
            set.removeIf((m) -> {
               return SfdxUtil.getSfdxProjectFile(m) == null;
            });
            // Zero or several SFDX modules leave module null. For example, modules A (with an SFDX
            // project file) and B (without) reduce to {A}, so A is chosen.
            if (set.size() == 1) {
               module = ContainerUtil.getFirstItem(set);
            }
         }
      }

      this.this$0.addScratchOrg(module);
   }

   public ShortcutSet getShortcut() {
      // Returns a new shortcut set on each call, built from one fixed key code and modifier mask.
      return new CustomShortcutSet(KeyStroke.getKeyStroke(155, 576));
   }

   /**
    * Keeps the button available while indexes are being built.
    */
   public boolean isDumbAware() {
      return true;
   }

   private static void $$$reportNull$$$0(int index) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "e", "com/raldevo/intellij/plugin/settings/application/RaldeVoApplicationConnectionsTab$3", "actionPerformed"));
   }
}
