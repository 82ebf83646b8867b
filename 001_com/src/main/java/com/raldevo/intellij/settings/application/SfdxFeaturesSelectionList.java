/*
 * Shows every SfdxFeature as a checkbox labelled with its enum constant name, allows
 * multi-interval selection and adds type-to-find speed search over those names. The speed-search
 * converter receives the checkbox components held in the model, so it maps each one back to its
 * feature through the private getItemAt.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxFeature;
import com.intellij.ui.CheckBoxList;
import com.intellij.ui.ListSpeedSearch;
import com.intellij.util.Function;

import java.util.Arrays;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.ListModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SfdxFeaturesSelectionList extends CheckBoxList<SfdxFeature> {

    public SfdxFeaturesSelectionList() {
        setItems(Arrays.asList(SfdxFeature.values()), new Function<SfdxFeature, String>() {
            @Override
            public String fun(SfdxFeature feature) {
                return feature.name();
            }
        });
        setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The ListSpeedSearch is not stored in a field; it is created for its effect of attaching
        // to this list.
        new ListSpeedSearch(this, new Function<Object, String>() {
            @Override
            public String fun(Object o) {
                // An element that is not a known checkbox yields an empty string, so typed text
                // never matches it.
                String result = "";
                if (o instanceof JCheckBox) {
                    JCheckBox checkBox = (JCheckBox)o;
                    SfdxFeature feature;
                    if ((feature = getItemAt(checkBox)) != null) {
                        result = feature.name();
                    }
                }
                return result;
            }
        });
    }

    @Nullable
    private SfdxFeature getItemAt(@NotNull JCheckBox checkBox) {
        if (checkBox == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "checkBox", "com/raldevo/intellij/settings/application/SfdxFeaturesSelectionList", "getItemAt"));
        } else {
            ListModel model = getModel();
            int len = model.getSize();
            // A linear scan compares by identity, so the argument must be the very checkbox
            // instance held in the model. The matching index is then resolved to a feature by
            // CheckBoxList.getItemAt(int).
            for (int i = 0; i < len; ++i) {
                if (checkBox == (JCheckBox) model.getElementAt(i)) {
                    return getItemAt(i);
                }
            }
            return null;
        }
    }
}
