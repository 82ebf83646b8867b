/*
 * Modal question dialog shown when a connection has no offline symbol table; it lets the user pick
 * one of the given table names to copy. The constructor builds the components with setupUI, stores
 * the connection, copies the names, and only then calls init. That order matters because init
 * reads both the connection and the copied names to fill the header and the sorted combo box.
 * After the dialog closes, the caller reads the choice through getSelectedOfflineSymbolTableName.
 */
package com.raldevo.intellij.plugin.moduleType.validation;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.intellij.CommonBundle;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides a user interface for selecting an existing offline symbol table to copy.
 */
public class ExistingOfflineSymbolTableSelectionDialog extends RaldeVoDialogWrapper {
    private JPanel rootPanel;
    private JLabel headerLine1Label;
    private JLabel headerLine2Label;
    private ComboBox<String> offlineSymbolTableComboBox;

    private final RaldeVoConnection connection;
    /**
     * The dialog's own set of names: duplicates collapse, and addAllNotNull skips null entries.
     */
    private final Set<String> offlineSymbolTableNames = new HashSet<>();

    public ExistingOfflineSymbolTableSelectionDialog(@NotNull RaldeVoConnection connection,
                                                     @NotNull Set<String> offlineSymbolTableNames) {
        super(null, "Use Existing Offline Symbol Table");
        setupUI();
        this.connection = connection;
        ContainerUtil.addAllNotNull(this.offlineSymbolTableNames, offlineSymbolTableNames);

        setResizable(false);
        init();
    }

    @Override
    protected void init() {
        headerLine1Label.setText("No offline symbol table found for connection '" + connection.getConnectionName() + "'.");
        // A HashSet has no order, so the names are copied into a Vector and sorted in natural
        // String order (null comparator). For example, {"b", "A", "a"} is listed as A, a, b,
        // because uppercase letters sort before lowercase.
        Vector<String> offlineSymbolTableVector = new Vector<>(offlineSymbolTableNames);
        offlineSymbolTableVector.sort(null);
        offlineSymbolTableComboBox.setModel(new DefaultComboBoxModel<>(offlineSymbolTableVector));
        // OK and Cancel are relabelled Yes and No so that they answer the question asked in the
        // second header line.
        setOKButtonText(CommonBundle.getYesButtonText());
        setCancelButtonText(CommonBundle.getNoButtonText());
        super.init();
    }

    @Override
    public @Nullable JComponent getPreferredFocusedComponent() {
        return offlineSymbolTableComboBox;
    }

    @Override
    protected @Nullable JComponent createCenterPanel() {
        return rootPanel;
    }

    public @NotNull String getSelectedOfflineSymbolTableName() {
        // A DefaultComboBoxModel built from a non-empty vector selects its first entry, so if the
        // user changes nothing this returns the alphabetically first name.
        return (String) offlineSymbolTableComboBox.getSelectedItem();
    }

    // Builds the dialog's components and lays them out
    private void setupUI() {
        rootPanel = new JPanel();
        // The three columns are a 4dlu margin, a growing content column and another 4dlu margin.
        // The six rows are a margin, two header lines, a gap, the combo box and a bottom margin.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow",
                "center:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow"));
        headerLine1Label = new JLabel();
        // Placeholder text only; init overwrites it with a message that includes the connection
        // name.
        headerLine1Label.setText("No offline symbol table found for connection.");
        CellConstraints constraints = new CellConstraints();
        rootPanel.add(headerLine1Label, constraints.xy(2, 2));
        offlineSymbolTableComboBox = new ComboBox<>();
        rootPanel.add(offlineSymbolTableComboBox, constraints.xy(2, 5));
        headerLine2Label = new JLabel();
        headerLine2Label.setText("Would you like to copy an existing offline symbol table for the connection?");
        // The cell constraints, not the order of add calls, place this label in row 3, between the
        // first header line and the combo box.
        rootPanel.add(headerLine2Label, constraints.xy(2, 3));
    }

    public JComponent getRootComponent() {
        return rootPanel;
    }
}
