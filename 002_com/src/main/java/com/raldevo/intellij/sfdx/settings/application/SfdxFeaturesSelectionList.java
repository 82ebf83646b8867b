/*
 * Check-box list holding every SFDX feature, each labelled by its enum constant name, with
 * multi-row selection. Speed search matches typed text against those names. To do this it maps the
 * check box under the search back to its feature with a linear scan of the list model.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.SfdxFeature;
import com.intellij.ui.CheckBoxList;
import com.intellij.ui.ListSpeedSearch;
import com.intellij.util.Function;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SfdxFeaturesSelectionList extends CheckBoxList<SfdxFeature> {
  public SfdxFeaturesSelectionList() {
    // Items are labelled with name(), so the visible text and the speed-search text are the same
    // string.
    setItems(Arrays.asList(SfdxFeature.values()), new Function<SfdxFeature, String>() {
      @Override
      public String fun(final SfdxFeature feature) {
        return feature.name();
      }
    });

    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    new ListSpeedSearch(this, new Function<JCheckBox, String>() {
      @Override
      public String fun(final JCheckBox checkBox) {
        // A check box that is not found in the model gives null, and the search then matches
        // against an empty string.
        final SfdxFeature feature = getItemAt(checkBox);

        return feature != null? feature.name() : "";
      }
    });
  }

  @Nullable
  private SfdxFeature getItemAt(@NotNull final JCheckBox checkBox) {
    final ListModel<JCheckBox> listModel = getModel();
    final int numItems = listModel.getSize();

    for(int i = 0; i < numItems; i++) {
      final JCheckBox checkBoxCandidate = listModel.getElementAt(i);

      if (checkBox == checkBoxCandidate) {
        return getItemAt(i);
      }
    }

    return null;
  }
}
