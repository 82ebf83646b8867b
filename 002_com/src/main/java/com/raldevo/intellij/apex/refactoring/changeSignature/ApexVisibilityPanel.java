/*
 * Provides the visibility combo box for the change-signature dialog. It offers a leading null
 * entry shown as "<default>", followed by every Visibility constant in declaration order. Display
 * names come from each constant's Apex form for the given project. The constructor stores each
 * value-to-name pair in a map, and the renderer reads its text from that map.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.refactoring.ui.ComboBoxVisibilityPanel;
import com.intellij.ui.SimpleListCellRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVisibilityPanel extends ComboBoxVisibilityPanel<ApexDeclaration.Visibility> {
    private static final String DEFAULT_VISIBILITY_NAME = "<default>";

    /**
     * Keyed by visibility, with a null key for the "<default>" entry; HashMap accepts null keys,
     * so that lookup works.
     */
    final Map<Visibility, String> visibilityNameLookup = new HashMap<>();

    public ApexVisibilityPanel(@Nullable Project project) {
        // The field map is only initialized after super returns, so it is filled from another
        // call; each call builds fresh, parallel arrays.
        super(getVisibilityInfos(project).getFirst(), getVisibilityInfos(project).getSecond());
        final Pair<Visibility[], String[]> visibilityInfos = getVisibilityInfos(project);
        Visibility[] visibilityValues = visibilityInfos.getFirst();
        String[] visibilityNames = visibilityInfos.getSecond();
        // The arrays line up: index 0 holds null with "<default>", and index i + 1 holds the i-th
        // constant with its Apex form.
        for (int i = 0; i < visibilityValues.length; i++) {
            visibilityNameLookup.put(visibilityValues[i], visibilityNames[i]);
        }

    }

    @NotNull
    private static Pair<ApexDeclaration.Visibility[], String[]> getVisibilityInfos(@Nullable Project project) {
        ApexDeclaration.Visibility[] deValues = ApexDeclaration.Visibility.values();
        List<ApexDeclaration.Visibility> visibilityList = new ArrayList<>(deValues.length + 1);
        List<String> visibilityDisplayStringList = new ArrayList<>(deValues.length + 1);

        // Null goes first so that both lists have length values + 1 and the default choice sits at
        // the top.
        visibilityList.add(null);
        visibilityDisplayStringList.add(DEFAULT_VISIBILITY_NAME);

        for (ApexDeclaration.Visibility deValue : deValues) {
            visibilityList.add(deValue);
            visibilityDisplayStringList.add(deValue.getApexForm(project));
        }

        return Pair.create(visibilityList.toArray(new ApexDeclaration.Visibility[0]), visibilityDisplayStringList.toArray(new String[0]));
    }

    @Override
    protected ListCellRenderer<?> getRenderer() {
        return new SimpleListCellRenderer<ApexDeclaration.Visibility>() {
            @Override
            public void customize(@NotNull JList<? extends ApexDeclaration.Visibility> list, ApexDeclaration.Visibility value, int index, boolean selected, boolean hasFocus) {
                // A null value looks up "<default>"; any value missing from the map would render
                // with null text.
                setText(visibilityNameLookup.get(value));
            }
        };
    }
}
