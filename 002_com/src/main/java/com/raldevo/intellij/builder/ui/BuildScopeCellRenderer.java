package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.BuildScope;
import com.intellij.openapi.module.Module;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link JList} cell renderer
 * for the {@link BuildScope BuildScopes}
 * found in the {@link BuildScopeComboBoxModel}
 */
public class BuildScopeCellRenderer
    extends ColoredListCellRenderer<BuildScope>
{
  /**
   * The {@link Module Modules}
   */
  private final List<Module> modules;


  /**
   * The explicit {@link BuildScopeCellRenderer} constructor
   *
   * @param modules The {@link Module Modules}
   */
  public BuildScopeCellRenderer(
      List<Module> modules
  ){

    super();

    // The list is kept by reference, so later changes the caller makes to it show on the next
    // render.
    this.modules = modules;

  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected void customizeCellRenderer(
          @NotNull final JList list,
          final BuildScope value,
          final int index,
          final boolean selected,
          final boolean hasFocus
  )
  {

      // A combo box renders with a null value when nothing is selected; the cell is then left
      // empty.
      if (value == null) {
          return;
      }

      // The display name depends on the module list, so one scope can read differently for
      // different modules. The true flag marks this fragment as the main text.
      append(
              value.getDisplayName(
                      this.modules
              ),
              SimpleTextAttributes.REGULAR_ATTRIBUTES,
              true
      );
      setToolTipText(value.getToolTipText());
      setIcon(value.getIcon());

  }

}
