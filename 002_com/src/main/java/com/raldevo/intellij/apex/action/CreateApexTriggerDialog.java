/*
 * Builds and checks a dialog for naming a new Apex trigger, picking its SObject type and ticking
 * the trigger events it handles. The constructor lays out the form. It then fills the SObject
 * combo box from the name index, searched within the target directory's scope or the whole
 * project's when no directory is given. Names whose namespace counts as implicit are rewritten to
 * their namespace-relative form, then sorted, and the box is sized to the widest one. doValidate
 * checks the name pattern first, then uniqueness in the directory, then that an event is ticked,
 * and the getters hand the chosen values to the caller.
 */
package com.raldevo.intellij.apex.action;

import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.index.ApexSObjectTypeFullNameIndex;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.ComboboxSpeedSearch;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateApexTriggerDialog extends RaldeVoDialogWrapper {

    private JLabel triggerNameLabel;
    private JTextField triggerNameTextField;
    private JLabel sobjectTypeLabel;
    private ComboBox<String> sobjectTypeComboBox;
    private JCheckBox beforeInsertCheckBox;
    private JCheckBox afterInsertCheckBox;
    private JCheckBox beforeUpdateCheckBox;
    private JCheckBox afterUpdateCheckBox;
    private JCheckBox beforeDeleteCheckBox;
    private JCheckBox afterDeleteCheckBox;
    private JCheckBox afterUndeleteCheckBox;
    private JPanel formPanel;
    private final PsiDirectory parentDirectory;

    public CreateApexTriggerDialog(@NotNull Project project, @NotNull String title, @Nullable PsiDirectory parentDirectory) {
        super(project, title);
        // Creates every component and the panel; it must run before anything below touches
        // sobjectTypeComboBox or those fields are still null.
        this.$$$setupUI$$$();

        // May be null; the search scope then falls back to the project and doValidate skips its
        // name-conflict check.
        this.parentDirectory = parentDirectory;

        this.setResizable(false);

        Font font = this.sobjectTypeComboBox.getFont();
        FontMetrics fontMetrics = this.sobjectTypeComboBox.getFontMetrics(font);
        // Tracks the pixel width of the widest listed name, measured with the combo box's own font
        // so the box fits what it shows.
        int maxWidth = 0;
        List<String> list = new LinkedList<>();
        GlobalSearchScope scope = parentDirectory != null ? IcPsiUtil.getSearchScope(parentDirectory) : IcPsiUtil.getSearchScope(project);

        for(String sobjectName : ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project, scope)) {
            String namespace = NamespaceUtil.getNamespace(project, sobjectName);
            // The rewrite happens before measuring and adding, so both the list and the width
            // reflect the displayed form of the name.
            if (ApexSystemNamespace.isImplicitNamespace(namespace, parentDirectory)) {
                sobjectName = NamespaceUtil.toNamespaceRelativeName(namespace, sobjectName);
            }

            list.add(sobjectName);
            maxWidth = Math.max(maxWidth, fontMetrics.stringWidth(sobjectName));
        }

        // A null comparator means natural String order, which is case-sensitive: "Zeta" sorts
        // before "account".
        list.sort(null);

        this.sobjectTypeComboBox.setModel(new DefaultComboBoxModel<>(list.toArray(new String[0])));
        // Speed search matches typed text against the item string itself.
        ComboboxSpeedSearch.installSpeedSearch(this.sobjectTypeComboBox, item -> item);
        // Adds a fixed 50-pixel margin to the widest name; a widest name of 180 px gives a box 230
        // px wide.
        this.sobjectTypeComboBox.setMinimumAndPreferredWidth(maxWidth + 50);
        // Called last, once the model and width are set, because DialogWrapper.init builds the
        // window from createCenterPanel's formPanel.
        this.init();
    }

    @Nullable
    protected JComponent createCenterPanel() {
        return this.formPanel;
    }

    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return this.triggerNameTextField;
    }

    @Nullable
    protected String getHelpId() {
        return CreateApexTriggerDialog.class.getName();
    }

    @Override
    @Nullable
    protected ValidationInfo doValidate() {
        String triggerName = this.getTriggerName();
        // The whole name must start with an underscore or letter followed only by word characters:
        // "AccountTrigger" and "_t1" pass, while "1Trigger", "my-trigger" and "" fail. Only the
        // first failing check is reported.
        if (!StringUtil.isEmpty(triggerName) && triggerName.matches("(_|\\p{Alpha})\\w*")) {
            // Uniqueness can only be checked when a target directory is known.
            if (this.parentDirectory != null && !ContainerUtil.isEmpty(IcFileTemplateUtil.findConflicts(this.parentDirectory, triggerName, ApexTriggerFileType.INSTANCE))) {
                return new ValidationInfo("Name must be unique", this.triggerNameTextField);
            } else if (!this.isBeforeInsert() && !this.isBeforeUpdate() && !this.isBeforeDelete() && !this.isAfterInsert() && !this.isAfterUpdate() && !this.isAfterDelete() && !this.isAfterUndelete()) {
                // The message anchors to the first checkbox because no single component owns the
                // event group.
                return new ValidationInfo("At least one event must be selected", this.beforeInsertCheckBox);
            } else {
                return null;
            }
        } else {
            return new ValidationInfo("Invalid name", this.triggerNameTextField);
        }
    }

    public String getSObjectType() {
        // Returns null when the index yielded no names, since an empty model has no selection.
        return (String) this.sobjectTypeComboBox.getSelectedItem();
    }

    public String getTriggerName() {
        return this.triggerNameTextField.getText();
    }

    public boolean isBeforeInsert() {
        return this.beforeInsertCheckBox.isSelected();
    }

    public boolean isAfterInsert() {
        return this.afterInsertCheckBox.isSelected();
    }

    public boolean isBeforeUpdate() {
        return this.beforeUpdateCheckBox.isSelected();
    }

    public boolean isAfterUpdate() {
        return this.afterUpdateCheckBox.isSelected();
    }

    public boolean isBeforeDelete() {
        return this.beforeDeleteCheckBox.isSelected();
    }

    public boolean isAfterDelete() {
        return this.afterDeleteCheckBox.isSelected();
    }

    public boolean isAfterUndelete() {
        return this.afterUndeleteCheckBox.isSelected();
    }

    private void $$$setupUI$$$() {
        this.formPanel = new JPanel();
        // Columns are label, 4dlu gap, two growing columns and another 4dlu gap. Rows are name,
        // gap, SObject type, gap, four checkbox rows, and a ninth row that holds no component but
        // keeps at least 8dlu at the bottom.
        this.formPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,center:d:noGrow,center:d:noGrow,center:d:noGrow,center:max(d;8dlu):noGrow"));
        this.triggerNameLabel = new JLabel();
        this.triggerNameLabel.setText("Name");
        CellConstraints cc = new CellConstraints();
        this.formPanel.add(this.triggerNameLabel, cc.xy(1, 1));
        this.triggerNameTextField = new JTextField();
        // The name field spans columns 3 to 5 so it is as wide as both checkbox columns.
        this.formPanel.add(this.triggerNameTextField, cc.xyw(3, 1, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
        this.sobjectTypeLabel = new JLabel();
        this.sobjectTypeLabel.setText("SObject type");
        this.formPanel.add(this.sobjectTypeLabel, cc.xy(1, 3));
        this.sobjectTypeComboBox = new ComboBox();
        this.formPanel.add(this.sobjectTypeComboBox, cc.xyw(3, 3, 3));
        this.beforeInsertCheckBox = new JCheckBox();
        this.beforeInsertCheckBox.setText("Before insert");
        // Before-events go in column 3 and after-events in column 5, paired by row; after undelete
        // sits alone in row 8.
        this.formPanel.add(this.beforeInsertCheckBox, cc.xy(3, 5));
        this.afterInsertCheckBox = new JCheckBox();
        this.afterInsertCheckBox.setText("After insert");
        this.formPanel.add(this.afterInsertCheckBox, cc.xy(5, 5));
        this.beforeUpdateCheckBox = new JCheckBox();
        this.beforeUpdateCheckBox.setText("Before update");
        this.formPanel.add(this.beforeUpdateCheckBox, cc.xy(3, 6));
        this.afterUpdateCheckBox = new JCheckBox();
        this.afterUpdateCheckBox.setText("After update");
        this.formPanel.add(this.afterUpdateCheckBox, cc.xy(5, 6));
        this.beforeDeleteCheckBox = new JCheckBox();
        this.beforeDeleteCheckBox.setText("Before delete");
        this.formPanel.add(this.beforeDeleteCheckBox, cc.xy(3, 7));
        this.afterDeleteCheckBox = new JCheckBox();
        this.afterDeleteCheckBox.setText("After delete");
        this.formPanel.add(this.afterDeleteCheckBox, cc.xy(5, 7));
        this.afterUndeleteCheckBox = new JCheckBox();
        this.afterUndeleteCheckBox.setText("After undelete");
        this.formPanel.add(this.afterUndeleteCheckBox, cc.xy(5, 8));
    }

    /**
     * Returns the same panel that createCenterPanel hands to the dialog.
     */
    public JComponent $$$getRootComponent$$$() {
        return this.formPanel;
    }

}
