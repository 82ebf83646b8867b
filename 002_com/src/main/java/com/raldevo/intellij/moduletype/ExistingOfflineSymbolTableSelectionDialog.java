/*
 * Shows a modal Yes/No dialog telling the user that no offline symbol table exists for a
 * connection, and offers a combo box of existing table names to copy from. The constructor builds
 * the Swing components, stores the connection and a de-duplicated copy of the names, then calls
 * init. init fills in the connection name, loads the sorted names into the combo box and sets the
 * button texts. The caller reads the chosen name through getSelectedOfflineSymbolTableName after
 * the dialog closes.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.CommonBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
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

public class ExistingOfflineSymbolTableSelectionDialog extends DialogWrapper {

    private JPanel rootPanel;
    private JLabel headerLine1Label;
    private JLabel headerLine2Label;
    private ComboBox<String> offlineSymbolTableComboBox;

    private final RaldeVoConnection connection;
    /**
     * This is a private copy of the names passed in. Being a HashSet, it drops duplicates, and the
     * names get a fixed order only when init sorts them.
     */
    private final Set<String> offlineSymbolTableNames = new HashSet<>();

    public ExistingOfflineSymbolTableSelectionDialog(@NotNull RaldeVoConnection connection,
                                                     @NotNull Set<String> offlineSymbolTableNames) {
        // The cast selects the Project overload of the DialogWrapper constructor, with no project
        // given.
        super((Project) null);
        // setupUI must run first because init writes into the labels and combo box it creates. The
        // connection and names must also be assigned before init, since init reads both.
        setupUI();
        this.connection = connection;
        // addAllNotNull skips null elements, so a null name never reaches the combo box model.
        ContainerUtil.addAllNotNull(this.offlineSymbolTableNames, offlineSymbolTableNames);
        init();
    }

    @Override
    protected void init() {
        // This replaces the generic placeholder text set in setupUI with one that names the
        // connection.
        headerLine1Label.setText("No offline symbol table found for connection '" +
                connection.getConnectionName() + "'.");

        Vector<String> sortedOfflineSymbolTableNames = new Vector<>(this.offlineSymbolTableNames);
        // sort(null) uses the natural String order, which is case-sensitive, so "Beta" sorts
        // before "alpha".
        sortedOfflineSymbolTableNames.sort(null);
        offlineSymbolTableComboBox.setModel(new DefaultComboBoxModel<>(sortedOfflineSymbolTableNames));

        // Yes acts as the OK button and No as Cancel, so OK means "copy the selected table".
        setOKButtonText(CommonBundle.getYesButtonText());
        setCancelButtonText(CommonBundle.getNoButtonText());

        // super.init builds the dialog from createCenterPanel, so the model and button texts must
        // be set before this call.
        super.init();
    }

    @Override
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return offlineSymbolTableComboBox;
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @NotNull
    public String getSelectedOfflineSymbolTableName() {
        // DefaultComboBoxModel selects its first element when built from a non-empty vector, so
        // this returns the first sorted name unless the user picks another.
        String selectedItem = (String) offlineSymbolTableComboBox.getSelectedItem();
        return selectedItem;
    }

    @SuppressWarnings("all")
    private void setupUI() {
        rootPanel = new JPanel();
        // There are three columns: 4dlu margins around a growing middle column. There are six
        // rows: a top margin, two header lines, a spacer, the combo box and a bottom margin. All
        // components sit in column 2.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow"));
        headerLine1Label = new JLabel();
        headerLine1Label.setText("No offline symbol table found for connection.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(headerLine1Label, cc.xy(2,2));
        offlineSymbolTableComboBox = new ComboBox();
        rootPanel.add(offlineSymbolTableComboBox, cc.xy(2,5));
        headerLine2Label = new JLabel();
        headerLine2Label.setText("Would you like to copy an existing offline symbol table for the connection?");
        rootPanel.add(headerLine2Label, cc.xy(2,3));
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
