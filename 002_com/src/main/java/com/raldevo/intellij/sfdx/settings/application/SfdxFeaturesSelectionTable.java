/*
 * Shows every feature in a checkbox tree table with name and description columns, and keeps each
 * feature's integer value in step with its checkbox. Checking a parameterized feature opens an
 * input dialog whose validator accepts only a positive integer within the feature's bounds.
 * Cancelling that dialog unchecks the node again, and unchecking a node clears its value.
 * updateFeatures loads a selection by matching upper-cased constant names, and changes reach the
 * screen through the model adapter's data-changed event.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.ParameterizedSfdxFeature;
import com.raldevo.intellij.sfdx.model.SfdxFeature;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTreeListener;
import com.intellij.ui.CheckboxTreeTable;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.treetable.TreeTableModelAdapter;
import com.intellij.util.ui.ColumnInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SfdxFeaturesSelectionTable extends CheckboxTreeTable implements CheckboxTreeListener {
    public SfdxFeaturesSelectionTable() {
        super(
                new SfdxFeaturesRootNode(),
                new SfdxFeatureTreeCellRenderer(),
                new ColumnInfo[]{
                        new SfdxFeatureNameColumnInfo(),
                        new SfdxFeatureDescriptionColumnInfo()
                }
        );
        // The root only groups the feature nodes, so hiding it makes each feature a top-level row.
        setRootVisible(false);

        // find the widest name (including a value) and compute the column width
        int width = 0;
        // Measures the text ParameterizedSfdxFeature.toString gives for each feature at its
        // maximum value. For parameterized features it also measures the renderer's "NAME:<value>"
        // placeholder, and the larger width wins.
        for (SfdxFeature feature : SfdxFeature.values()) {
            String name = new ParameterizedSfdxFeature(feature, feature.getMaxValue()).toString();
            width = Math.max(width, getFontMetrics(getFont()).stringWidth(name));
            if (feature.isParameterized()) {
                // account for the value placeholder
                String nameWithValue = feature.name() + ":<value>";
                width = Math.max(width, getFontMetrics(getFont()).stringWidth(nameWithValue));
            }
        }
        // A fixed 50 is added to the widest text. Using the result as both the preferred and the
        // maximum width keeps the name column from growing.
        width += 50;
        TableColumn column = getColumnModel().getColumn(0);
        column.setPreferredWidth(width);
        column.setMaxWidth(width);

        // Registering itself makes nodeStateChanged run whenever a checkbox is toggled in the
        // tree.
        addCheckboxTreeListener(this);

        // Speed search matches a row on its feature's name followed by a space and its
        // description.
        new TreeTableSpeedSearch(this, path -> {
            String searchable = "";
            Object component = path.getLastPathComponent();
            if (component instanceof SfdxFeatureNode) {
                ParameterizedSfdxFeature featureNode = ((SfdxFeatureNode)component).getUserObject();
                SfdxFeature feature = featureNode != null ? featureNode.getFeature() : null;
                if (feature != null) {
                    searchable = feature.name() + " " + feature.getDescription();
                }
            }

            // Rows without a feature return null rather than empty text.
            return StringUtil.isNotEmpty(searchable) ? searchable : null;
        });
    }

    @Override
    public void nodeStateChanged(@NotNull CheckedTreeNode node) {
        // Only feature nodes react. A checked parameterized feature prompts for a value and an
        // unchecked one drops its stored value, while a plain feature only needs the repaint.
        if (node instanceof SfdxFeatureNode) {
            SfdxFeatureNode sfdxFeatureNode = (SfdxFeatureNode)node;
            ParameterizedSfdxFeature feature = sfdxFeatureNode.getUserObject();
            if (feature != null) {
                if (feature.getFeature().isParameterized()) {
                    if (sfdxFeatureNode.isChecked()) {
                        promptForValue(sfdxFeatureNode);
                    } else {
                        feature.setValue(null);
                    }
                }
            }
            // Refreshes the whole table so the name column shows the new value or the placeholder.
            fireTableDataChanged();
        }
    }

    /**
     * Asks for the feature's value, prefilled with the current one, and stores the parsed integer.
     * An empty or cancelled result unchecks the node instead.
     */
    private void promptForValue(@NotNull SfdxFeatureNode sfdxFeatureNode) {
        ParameterizedSfdxFeature feature = sfdxFeatureNode.getUserObject();
        String oldValue = feature.getValue() != null ? String.valueOf(feature.getValue()) : null;
        final Integer min = feature.getFeature().getMinValue();
        final Integer max = feature.getFeature().getMaxValue();
        final Integer multiplier = feature.getFeature().getMultiplier();
        // With min 1, max 10 and multiplier 5, the prompt reads "Enter value for NAME (minimum 1,
        // maximum 10, multiplier 5)". The bounds part appears only when both limits are set, and a
        // multiplier that is null or 1 is left out.
        String newValue = Messages.showInputDialog(
                this,
                "Enter value for " + feature.getFeature().name() + (
                        (min != null && max != null) ? " (minimum " + min + ", maximum " + max + (multiplier != null && multiplier != 1 ? ", multiplier " + multiplier : "") + ")" : ""),
                "Illuminated Cloud",
                Messages.getQuestionIcon(),
                oldValue,
                new InputValidatorEx() {
                    @Nullable
                    @Override
                    public String getErrorText(String inputString) {
                        try {
                            int value = Integer.parseInt(inputString);
                            // Values below 1 are refused before the bounds check, so 0 fails even
                            // when no minimum is set.
                            if (value < 1) {
                                return "Must be a positive integer value";
                            } else {
                                Integer min = feature.getFeature().getMinValue();
                                Integer max = feature.getFeature().getMaxValue();
                                // A null bound leaves that side open. For example, with min 2 and
                                // max 8, the input 8 passes and 9 gives "Must be in the range
                                // 2..8.".
                                if ((min == null || value >= min) && (max == null || value <= max)) {
                                    return null;
                                }
                                return "Must be in the range " + min + ".." + max + ".";
                            }
                        } catch (NumberFormatException e) {
                            // Reached for non-numeric text, empty or null input, and numbers
                            // outside the int range.
                            return "Must be a positive integer value";
                        }
                    }

                    @Override
                    public boolean checkInput(String inputString) {
                        // Input is valid exactly when getErrorText returns no message.
                        return StringUtil.isEmpty(getErrorText(inputString));
                    }

                    @Override
                    public boolean canClose(String inputString) {
                        // The dialog cannot be confirmed while the input is invalid.
                        return checkInput(inputString);
                    }
                }
        );
        // showInputDialog returns null on cancel. Any non-empty result has passed the validator,
        // so it parses without error.
        if (StringUtil.isNotEmpty(newValue)) {
            feature.setValue(Integer.parseInt(newValue));
        } else {
            // Leaves a parameterized feature unchecked rather than checked with no value.
            sfdxFeatureNode.setChecked(false);
        }
    }

    /**
     * Checks exactly the nodes whose feature name appears in the given set and unchecks all the
     * others. Names are compared upper-cased, and if two entries share a name, the last one
     * iterated wins.
     */
    public void updateFeatures(@NotNull Set<ParameterizedSfdxFeature> updatedFeatures) {
        Map<String, ParameterizedSfdxFeature> featureMap = new HashMap<>();
        for (ParameterizedSfdxFeature feature : updatedFeatures) {
            featureMap.put(feature.getFeature().name().toUpperCase(), feature);
        }

        Object root = getTree().getModel().getRoot();
        SfdxFeaturesRootNode rootNode = root instanceof SfdxFeaturesRootNode ? (SfdxFeaturesRootNode)root : null;
        if (rootNode != null) {
            boolean select = false;
            for (int i = 0; i < rootNode.getChildCount(); i++) {
                TreeNode childAt = rootNode.getChildAt(i);
                SfdxFeatureNode sfdxFeatureNode = childAt instanceof SfdxFeatureNode ? (SfdxFeatureNode)childAt : null;
                if (sfdxFeatureNode != null) {
                    ParameterizedSfdxFeature cachedFeature = sfdxFeatureNode.getUserObject();
                    ParameterizedSfdxFeature updatedFeature = featureMap.get(cachedFeature.getFeature().name().toUpperCase());
                    sfdxFeatureNode.setChecked(updatedFeature != null);
                    // An incoming feature without a value leaves the node's cached value as it
                    // was.
                    if (updatedFeature != null && updatedFeature.getValue() != null) {
                        cachedFeature.setValue(updatedFeature.getValue());
                        select = true;
                    }
                }
            }
            // The table is refreshed only when a value was copied; check-state changes alone do
            // not fire the event here.
            if (select) {
                fireTableDataChanged();
            }
        }
    }

    /**
     * The change is announced only when the table model is the tree-table adapter; otherwise
     * nothing is fired.
     */
    private void fireTableDataChanged() {
        TableModel model = getModel();
        if (model instanceof TreeTableModelAdapter) {
            ((TreeTableModelAdapter)model).fireTableDataChanged();
        }
    }
}
