package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.BuildScope;

import javax.swing.DefaultComboBoxModel;

/**
 * A {@link javax.swing.JComboBox} model
 * for the {@link BuildScope BuildScopes}
 */
public class BuildScopeComboBoxModel
    extends DefaultComboBoxModel<BuildScope>
{

  /**
   * The explicit {@link BuildScopeComboBoxModel} constructor
   *
   */
  public BuildScopeComboBoxModel(){

    // Offers every BuildScope constant in declaration order; adding a constant adds a choice.
    super(
        BuildScope.values()
    );

  }

}
