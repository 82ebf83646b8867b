/*
 * Draws a scope list entry for a project or a module as its type name, its quoted name and the
 * matching node icon, for example "Module 'core'". Any value that is not a Project is treated as a
 * Module.
 */
package com.raldevo.intellij.apex.apexdoc.generator;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

class ScopeListCellRenderer extends ColoredListCellRenderer<ComponentManager> {

  @Override
  protected void customizeCellRenderer(@NotNull JList<? extends ComponentManager> list, ComponentManager manager, int index, boolean selected, boolean hasFocus) {
    final String typeName = manager instanceof Project
      ? Project.class.getSimpleName()
      : Module.class.getSimpleName();
    final String name = manager instanceof Project
      ? ((Project)manager).getName()
      : ((Module)manager).getName();
    final Icon icon = manager instanceof Project
      ? AllIcons.Nodes.Project
      : AllIcons.Nodes.Module;
    append(typeName, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    // The name goes in a separate appended fragment after the type, joined by a space and wrapped
    // in single quotes.
    final String nameSuffix = " '" + name + "'";
    append(nameSuffix, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    setIcon(icon);
  }
}
