/*
 * Shows every SfdxFeature as a checkable row in a two-column tree table of name and description,
 * and keeps each feature's optional integer value in step with its checked state. Checking a
 * parameterized feature opens an input dialog, and the validated number is stored on the node's
 * feature. An empty answer unchecks the row, and unchecking clears the value. updateFeatures
 * pushes a given set of features into the rows, matching them by upper-cased name. The wrapped
 * features are the shared state that the renderer, the columns and callers read back.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.ParameterizedSfdxFeature;
import com.raldevo.intellij.sfdx.SfdxFeature;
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
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SfdxFeaturesSelectionTable extends CheckboxTreeTable implements CheckboxTreeListener {


    public SfdxFeaturesSelectionTable() {
        // The column order here fixes column 0 as the name column that the width code below
        // resizes.
        super(new SfdxFeaturesSelectionTable$SfdxFeaturesRootNode(), new SfdxFeaturesSelectionTable$SfdxFeatureTreeCellRenderer(), new ColumnInfo[] { new SfdxFeaturesSelectionTable$SfdxFeatureNameColumnInfo(), new SfdxFeaturesSelectionTable$SfdxFeatureDescriptionColumnInfo() });

        // Only the feature nodes appear as top-level rows, while the synthetic root holds them
        // without a row of its own.
        setRootVisible(false);

        // Compute the maximum width of the name column, based on the maximum width of any qualified name,
        // including the maximum parameterized value and the value placeholder, followed by a bit of padding.
        int maxFeatureNameWidth = 0;
        for (SfdxFeature sfdxFeature: SfdxFeature.values()) {
            // Building each feature with its maximum value measures the widest number text the
            // name cell can show for it.
            ParameterizedSfdxFeature parameterizedSfdxFeature = new ParameterizedSfdxFeature(sfdxFeature, sfdxFeature.getMaxValue());
            String qualifiedNameText = parameterizedSfdxFeature.toString();
            maxFeatureNameWidth = Math.max(maxFeatureNameWidth, getFontMetrics(getFont()).stringWidth(qualifiedNameText));

            if (sfdxFeature.isParameterized()) {
                // The placeholder the renderer draws before a value is set is measured too, since
                // it can be wider than a short maximum such as 5.
                qualifiedNameText = sfdxFeature.name() + ":<value>";
                maxFeatureNameWidth = Math.max(maxFeatureNameWidth, getFontMetrics(getFont()).stringWidth(qualifiedNameText));
            }

        }
        // For a widest text of 180 pixels, the column is sized to 230.
        maxFeatureNameWidth += 50;
        TableColumn nameColumn = getColumnModel().getColumn(0);
        nameColumn.setPreferredWidth(maxFeatureNameWidth);
        // Capping the maximum at the same width stops the name column from growing, so extra table
        // width goes to the description column.
        nameColumn.setMaxWidth(maxFeatureNameWidth);

        // Registering itself routes every checkbox toggle to nodeStateChanged below.
        addCheckboxTreeListener(this);

        // Speed search matches typed text against the name followed by the description, so a word
        // from either one finds the row.
        new TreeTableSpeedSearch(this, (TreePath treePath) -> {
            String featureText = "";
            Object treeNode = treePath.getLastPathComponent();
            if (treeNode instanceof SfdxFeaturesSelectionTable$SfdxFeatureNode) {
                SfdxFeaturesSelectionTable$SfdxFeatureNode sfdxFeatureNode = (SfdxFeaturesSelectionTable$SfdxFeatureNode) treeNode;
                SfdxFeature sfdxFeature = sfdxFeatureNode.getUserObject() != null ? sfdxFeatureNode.getUserObject().getFeature() : null;
                if (sfdxFeature != null) {
                    String name = sfdxFeature.name();
                    String description = sfdxFeature.getDescription();
                    featureText = name + " " + description;
                }
            }

            // Returning null for a node that is not a feature node, or has no feature, leaves that
            // node out of speed search.
            return StringUtil.isNotEmpty(featureText) ? featureText : null;
        });

    }


    @Override
    public void nodeStateChanged(@NotNull CheckedTreeNode node) {

        // Only feature-node toggles are handled; any other node is ignored and gets no table
        // refresh.
        if (node instanceof SfdxFeaturesSelectionTable$SfdxFeatureNode) {
            SfdxFeaturesSelectionTable$SfdxFeatureNode sfdxFeatureNode = (SfdxFeaturesSelectionTable$SfdxFeatureNode)node;
            ParameterizedSfdxFeature parameterizedFeature = sfdxFeatureNode.getUserObject();
            if (parameterizedFeature != null) {
                // A non-parameterized feature carries no value, so its toggle only needs the
                // refresh below.
                if (parameterizedFeature.getFeature().isParameterized()) {
                    if (sfdxFeatureNode.isChecked()) {
                        // The value for a parameterized feature should not be empty when the feature is checked.
                        promptForValue(sfdxFeatureNode);
                    } else {
                        // Empty value when unchecked
                        parameterizedFeature.setValue(null);
                    }
                }
            }
            // Refreshes the table so the renderer redraws the row with its new value or
            // placeholder.
            fireTableDataChanged();
        }

    }


    /**
     * Asks for the feature's integer value, prefilled with the current value if there is one, and
     * stores the answer. A null or empty answer unchecks the node instead, so this path does not
     * leave a checked parameterized feature without a value.
     */
    private void promptForValue(@NotNull SfdxFeaturesSelectionTable$SfdxFeatureNode sfdxFeatureNode) {
        ParameterizedSfdxFeature parameterizedSfdxFeature = sfdxFeatureNode.getUserObject();

        Integer currentValue = parameterizedSfdxFeature.getValue();
        String currentValueStr = currentValue != null ? String.valueOf(currentValue) : null;

        Integer minValue = parameterizedSfdxFeature.getFeature().getMinValue();
        Integer maxValue = parameterizedSfdxFeature.getFeature().getMaxValue();
        Integer multiplier = parameterizedSfdxFeature.getFeature().getMultiplier();

        String promptText = "Enter value for " + parameterizedSfdxFeature.getFeature().name();
        // The bounds hint is added only when both bounds are known; for example, min 1, max 100
        // and multiplier 2 give "Enter value for X (minimum 1, maximum 100, multiplier 2)".
        if (minValue != null && maxValue != null) {
            promptText += " (minimum " + minValue + ", maximum " + maxValue;
            // A multiplier of 1 is left out of the hint, as is a missing one.
            if (multiplier != null && multiplier != 1) {
                promptText += ", multiplier " + multiplier;
            }
            promptText += ")";
        }

        String value = Messages.showInputDialog(SfdxFeaturesSelectionTable.this, promptText, "Illuminated Cloud", Messages.getQuestionIcon(), currentValueStr, new InputValidatorEx() {
            // Returns null when the text parses as a positive integer within the feature's bounds,
            // and otherwise returns the message to show; each bound is checked only if it is
            // present.
            @Nullable
            @Override
            public String getErrorText(String inputString) {
                try {
                    // Non-numeric text and numbers outside the int range throw here, and they get
                    // the same message as non-positive values.
                    int value = Integer.parseInt(inputString);
                    if (value <= 0) {
                        return "Must be a positive integer value";
                    }

                    Integer minValue = parameterizedSfdxFeature.getFeature().getMinValue();
                    Integer maxValue = parameterizedSfdxFeature.getFeature().getMaxValue();
                    // Both bounds are inclusive, so with min 10 and max 100, the inputs 5 and 200
                    // are rejected while 10 and 100 pass.
                    if ((minValue != null && value < minValue)
                            || (maxValue != null && value > maxValue)) {
                        return "Must be in the range " + minValue + ".." + maxValue + ".";
                    }

                } catch (NumberFormatException ignored) {
                    return "Must be a positive integer value";
                }

                return null;
            }

            @Override
            public boolean checkInput(String inputString) {
                // Input counts as valid exactly when no error text is produced.
                return StringUtil.isEmpty(getErrorText(inputString));
            }

            @Override
            public boolean canClose(String inputString) {
                // Blocks confirming the dialog until the input is valid.
                return checkInput(inputString);
            }
        });
        // Non-empty text here has already passed the validator, so parsing it again cannot throw.
        if (StringUtil.isNotEmpty(value)) {
            parameterizedSfdxFeature.setValue(Integer.parseInt(value));
        } else {
            // An empty value is equivalent to setting the feature to unchecked
            sfdxFeatureNode.setChecked(false);
        }
    }


    /**
     * Makes the rows mirror the given set: a row is checked exactly when a feature of the same
     * name is in the set, and that feature's non-null value is copied onto the row's own feature.
     * Rows left unchecked, or matched to a feature with a null value, keep whatever value they had
     * before.
     */
    public void updateFeatures(@NotNull Set<ParameterizedSfdxFeature> updatedFeatures) {

        boolean enabledParameterizedFeature = false;

        Map<String, ParameterizedSfdxFeature> featuresMap = new HashMap<>();
        for (ParameterizedSfdxFeature updatedFeature : updatedFeatures) {
            // Keys are upper-cased to match the upper-cased lookup below, and a later feature with
            // the same name replaces an earlier one.
            featuresMap.put(updatedFeature.getFeature().name().toUpperCase(), updatedFeature);
        }

        TreeModel treeModel = getTree().getModel();
        Object root = treeModel.getRoot();
        SfdxFeaturesSelectionTable$SfdxFeaturesRootNode sfdxFeaturesRootNode = root instanceof SfdxFeaturesSelectionTable$SfdxFeaturesRootNode ? (SfdxFeaturesSelectionTable$SfdxFeaturesRootNode)root : null;
        if (sfdxFeaturesRootNode != null) {
            for (int index = 0; index < sfdxFeaturesRootNode.getChildCount(); index++) {
                TreeNode treeNode = sfdxFeaturesRootNode.getChildAt(index);
                SfdxFeaturesSelectionTable$SfdxFeatureNode sfdxFeatureNode = treeNode instanceof SfdxFeaturesSelectionTable$SfdxFeatureNode ? (SfdxFeaturesSelectionTable$SfdxFeatureNode)treeNode : null;
                if (sfdxFeatureNode != null) {
                    // Take the checked state and value from the updated features
                    ParameterizedSfdxFeature feature = sfdxFeatureNode.getUserObject();
                    ParameterizedSfdxFeature updatedFeature = featuresMap.get(feature.getFeature().name().toUpperCase());
                    // Every row is reset here, so features missing from the set end up unchecked.
                    sfdxFeatureNode.setChecked(updatedFeature != null);
                    if (updatedFeature != null && updatedFeature.getValue() != null) {
                        feature.setValue(updatedFeature.getValue());
                        enabledParameterizedFeature = true;
                    }
                }
            }
        }

        // A refresh is fired only when some value was copied; a change in checked state alone does
        // not fire one here.
        if (enabledParameterizedFeature) {
            fireTableDataChanged();
        }
    }


    /**
     * Fires only when the table model is the tree-table adapter; with any other model nothing is
     * refreshed.
     */
    private void fireTableDataChanged() {
        TableModel tableModel = getModel();
        if (tableModel instanceof TreeTableModelAdapter) {
            ((TreeTableModelAdapter)tableModel).fireTableDataChanged();
        }
    }


}
