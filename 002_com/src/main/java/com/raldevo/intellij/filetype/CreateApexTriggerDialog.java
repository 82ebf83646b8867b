/*
 * Shows a modal dialog that collects a trigger name, an SObject type and the trigger events. The
 * constructor first builds the components in setupUI, then fills the type combo box, and only then
 * calls init(). The order matters because createCenterPanel returns formPanel, which must already
 * exist when init() asks for it. doValidate runs while the dialog is open. The public getters read
 * the live component state, so callers read them after show() has returned.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.index.ApexSObjectTypeFullNameIndex;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateApexTriggerDialog extends DialogWrapper {
	private JLabel triggerNameLabel;
	private JTextField triggerNameTextField;
	private JLabel sobjectTypeLabel;
	private ComboBox sobjectTypeComboBox;
	private JCheckBox beforeInsertCheckBox;
	private JCheckBox afterInsertCheckBox;
	private JCheckBox beforeUpdateCheckBox;
	private JCheckBox afterUpdateCheckBox;
	private JCheckBox beforeDeleteCheckBox;
	private JCheckBox afterDeleteCheckBox;
	private JCheckBox afterUndeleteCheckBox;
	private JPanel formPanel;

	public CreateApexTriggerDialog(@NotNull Project project, @Nullable GlobalSearchScope searchScope) {
		super(project);
		setupUI();
		// Names come from the SObject type full-name index, limited to the given scope; the scope
		// may be null.
		Set<String> sobjectTypeNameSet = ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project, searchScope);
		String[] sobjectTypeNames = new String[sobjectTypeNameSet.size()];
		sobjectTypeNameSet.toArray(sobjectTypeNames);
		// Sorting uses String natural order, so for example "Account" comes before "Contact" and
		// uppercase letters sort before lowercase ones.
		Arrays.sort(sobjectTypeNames);
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(sobjectTypeNames);
		this.sobjectTypeComboBox.setModel(model);

		// init() must come last: it builds the dialog around createCenterPanel, which returns the
		// panel created by setupUI.
		init();
	}

	@Nullable
	protected JComponent createCenterPanel() {
		return this.formPanel;
	}

	@Nullable
	public JComponent getPreferredFocusedComponent() {
		// Focus starts on the SObject type box even though the name field is edited too.
		return this.sobjectTypeComboBox;
	}

	@Nullable
	protected ValidationInfo doValidate() {
		String triggerName = getTriggerName();
		// The whole name must match: a letter or underscore, then letters, digits or underscores.
		// "_Acct1" passes, while "1Acct" and "my-trigger" fail. \p{Alpha} and \w are ASCII-only in
		// default Java regex, so accented letters are rejected.
		if ((StringUtil.isEmpty(triggerName)) || (!triggerName.matches("(_|\\p{Alpha})\\w*"))) {
			return new ValidationInfo("Invalid name", this.triggerNameTextField);
		}

		if ((!isBeforeInsert()) && (!isBeforeUpdate()) && (!isBeforeDelete()) && (!isAfterInsert())
				&& (!isAfterUpdate()) && (!isAfterDelete()) && (!isAfterUndelete())) {
			// Anchoring the message to the before-insert box shows the error beside the first
			// event option.
			return new ValidationInfo("At least one event must be selected", this.beforeInsertCheckBox);
		}

		// Null tells the dialog the input is valid and lets OK proceed.
		return null;
	}

	public String getSObjectType() {
		// Returns null when the index found no SObject types and the combo box is empty.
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

	private void setupUI() {
		this.formPanel = new JPanel();
		// Six rows and three columns, with labels in column 0 and inputs in columns 1 and 2. The
		// first four GridConstraints arguments are row, column, row span and column span.
		this.formPanel.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1));
		this.triggerNameLabel = new JLabel();
		this.triggerNameLabel.setText("Name");
		this.formPanel.add(this.triggerNameLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0,
				false));
		this.triggerNameTextField = new JTextField();
		// The name field sits in row 1 and spans columns 1 and 2, with a preferred width of 150.
		this.formPanel.add(this.triggerNameTextField, new GridConstraints(1, 1, 1, 2, 8, 1, 4, 0, null,
				new Dimension(150, -1), null, 0, false));
		this.sobjectTypeLabel = new JLabel();
		this.sobjectTypeLabel.setText("SObject type");
		// The SObject type label goes in row 0, so it appears above the name even though the name
		// is built first.
		this.formPanel.add(this.sobjectTypeLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0,
				false));
		this.sobjectTypeComboBox = new ComboBox();
		this.formPanel.add(this.sobjectTypeComboBox, new GridConstraints(0, 1, 1, 2, 8, 1, 2, 0, null, null, null,
				0, false));
		this.beforeInsertCheckBox = new JCheckBox();
		this.beforeInsertCheckBox.setText("Before insert");
		// The before and after boxes pair up across columns 1 and 2 in rows 2 to 4.
		this.formPanel.add(this.beforeInsertCheckBox,
				new GridConstraints(2, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
		this.afterInsertCheckBox = new JCheckBox();
		this.afterInsertCheckBox.setText("After insert");
		this.formPanel.add(this.afterInsertCheckBox,
				new GridConstraints(2, 2, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
		this.beforeUpdateCheckBox = new JCheckBox();
		this.beforeUpdateCheckBox.setText("Before update");
		this.formPanel.add(this.beforeUpdateCheckBox,
				new GridConstraints(3, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
		this.afterUpdateCheckBox = new JCheckBox();
		this.afterUpdateCheckBox.setText("After update");
		this.formPanel.add(this.afterUpdateCheckBox,
				new GridConstraints(3, 2, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
		this.beforeDeleteCheckBox = new JCheckBox();
		this.beforeDeleteCheckBox.setText("Before delete");
		this.formPanel.add(this.beforeDeleteCheckBox,
				new GridConstraints(4, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
		this.afterDeleteCheckBox = new JCheckBox();
		this.afterDeleteCheckBox.setText("After delete");
		this.formPanel.add(this.afterDeleteCheckBox,
				new GridConstraints(4, 2, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
		this.afterUndeleteCheckBox = new JCheckBox();
		this.afterUndeleteCheckBox.setText("After undelete");
		// After undelete has no before counterpart, so row 5 holds only column 2 and column 1
		// stays empty.
		this.formPanel.add(this.afterUndeleteCheckBox,
				new GridConstraints(5, 2, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
	}

	public JComponent $$$getRootComponent$$$() {
		// Returns the same panel that createCenterPanel hands to the dialog.
		return this.formPanel;
	}
}
