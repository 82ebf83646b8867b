/*
 * Combo box model listing every BuildScope constant in declaration order; MODULE comes first and
 * so is selected initially.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.project.Project;

import javax.swing.DefaultComboBoxModel;

public class BuildScopeComboBoxModel extends DefaultComboBoxModel {

   private final Project project;

   public BuildScopeComboBoxModel(final Project project) {
      super(BuildScope.values());
      this.project = project;
   }
}
