/*
 * Shows each visibility entry in its Apex form, which depends on the project passed in when the
 * renderer is created.
 */
package com.raldevo.intellij.apex.apexdoc.generator;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.ui.ColoredListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

class VisibilityListCellRenderer extends ColoredListCellRenderer<ApexDeclaration.Visibility> {

  private final Project project;

  VisibilityListCellRenderer(@NotNull Project project) {
    this.project = project;
  }

  @Override
  protected void customizeCellRenderer(@NotNull JList<? extends ApexDeclaration.Visibility> list, ApexDeclaration.Visibility visibility, int index, boolean selected, boolean hasFocus) {
    // The visible text comes entirely from getApexForm; no icon is set.
    append(visibility.getApexForm(project));
  }
}
