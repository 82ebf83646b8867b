package com.raldevo.intellij.metadata.inspection.apiVersion;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.util.execution.ParametersListUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

/**
 * The options panel for the inspection of inconsistent API versions
 */
class InconsistentApiVersionInspectionOptionsPanel {
	private JPanel rootPanel;
	private JPanel apiVersionSourcePanel;
	private JLabel apiVersionSourcePrefixLabel;
	private ComboBox<ApiVersionSource> apiVersionSourceComboBox;
	private JLabel apiVersionSourceSuffixLabel;
	private JCheckBox verifyConnectionCheckBox;
	private JCheckBox verifySfdxProjectJsonCheckBox;
	private JCheckBox verifyPackageXmlCheckBox;
	private JCheckBox verifyMetadataXmlCheckBox;
	private JPanel ignoredFilePathsPanel;
	private JLabel ignoredFilePathsLabel;
	RawCommandLineEditor ignoredFilePathsEditor;

	/**
	 * Build a new options panel for an inspection of inconsistent API versions
	 *
	 * @param apiVersionSource        the specified API version source
	 * @param verifyConnection        specifies whether the API versions of configured connections are verified for consistency
	 * @param verifySfdxProjectJson   specifies whether the API versions in sfdx-project.json files are verified for consistency
	 * @param verifyPackageXml        specifies whether the API versions in package.xml files are verified for consistency
	 * @param verifyMetadataXml       specifies whether the API versions in metadata XML files are verified for consistency
	 * @param ignoredFileUrls         the paths of files that specify expected inconsistent API versions
	 * @param optionsPanelListener    the listener notified when inspection options are set
	 */
	InconsistentApiVersionInspectionOptionsPanel(@NotNull ApiVersionSource apiVersionSource,
	                                             boolean verifyConnection,
	                                             boolean verifySfdxProjectJson,
	                                             boolean verifyPackageXml,
	                                             boolean verifyMetadataXml,
	                                             @NotNull List<String> ignoredFileUrls,
	                                             @NotNull InconsistentApiVersionInspectionOptionsPanelListener optionsPanelListener) {
		$$$setupUI$$$();

		apiVersionSourceComboBox.setModel(new DefaultComboBoxModel<>(ApiVersionSource.values()));
		apiVersionSourceComboBox.setRenderer(new ColoredListCellRenderer<ApiVersionSource>() {
			@Override
			protected void customizeCellRenderer(@NotNull JList<? extends ApiVersionSource> list, ApiVersionSource value, int index, boolean selected, boolean hasFocus) {
				append(value.description);
			}
		});
		apiVersionSourceComboBox.setSelectedItem(apiVersionSource);
		verifyConnectionCheckBox.setSelected(verifyConnection);
		verifySfdxProjectJsonCheckBox.setSelected(verifySfdxProjectJson);
		verifyPackageXmlCheckBox.setSelected(verifyPackageXml);
		verifyMetadataXmlCheckBox.setSelected(verifyMetadataXml);
		ignoredFilePathsEditor.setText(ParametersListUtil.join(ignoredFileUrls));

		apiVersionSourceComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				optionsPanelListener.apiVersionSourceSet((ApiVersionSource) apiVersionSourceComboBox.getSelectedItem());
				updateEnabled();
			}
		});
		verifyConnectionCheckBox.addActionListener(e -> optionsPanelListener.verifyConnectionSet(verifyConnectionCheckBox.isSelected()));
		verifySfdxProjectJsonCheckBox.addActionListener(e -> optionsPanelListener.verifySfdxProjectJsonSet(verifySfdxProjectJsonCheckBox.isSelected()));
		verifyPackageXmlCheckBox.addActionListener(e -> optionsPanelListener.verifyPackageXmlSet(verifyPackageXmlCheckBox.isSelected()));
		verifyMetadataXmlCheckBox.addActionListener(e -> {
			optionsPanelListener.verifyMetadataXmlSet(verifyMetadataXmlCheckBox.isSelected());
			updateEnabled();
		});
		ignoredFilePathsEditor.getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
			protected void textChanged(@NotNull DocumentEvent event) {
				optionsPanelListener.ignoredFilePathsSet(ParametersListUtil.parse(ignoredFilePathsEditor.getText()));
			}
		});

		updateEnabled();
	}

	/**
	 * Update the enabled state of the controls of the options panel
	 */
	private void updateEnabled() {
		verifyConnectionCheckBox.setEnabled(apiVersionSourceComboBox.getSelectedItem() != ApiVersionSource.CONNECTION);
		verifySfdxProjectJsonCheckBox.setEnabled(apiVersionSourceComboBox.getSelectedItem() != ApiVersionSource.SFDX_PROJECT_JSON);
		verifyPackageXmlCheckBox.setEnabled(apiVersionSourceComboBox.getSelectedItem() != ApiVersionSource.PACKAGE_XML);
		ignoredFilePathsPanel.setVisible(verifyMetadataXmlCheckBox.isSelected());
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		rootPanel = new JPanel();
		rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4dlu):noGrow"));
		verifySfdxProjectJsonCheckBox = new JCheckBox();
		verifySfdxProjectJsonCheckBox.setSelected(true);
		verifySfdxProjectJsonCheckBox.setText("the sfdx-project.json file (source format projects only)");
		verifySfdxProjectJsonCheckBox.setToolTipText("When checked, the API versions in sfdx-project.json files are verified for consistency");
		CellConstraints cc = new CellConstraints();
		rootPanel.add(verifySfdxProjectJsonCheckBox, cc.xy(1, 3));
		apiVersionSourcePanel = new JPanel();
		apiVersionSourcePanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:max(d;4px):noGrow,left:2dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
		rootPanel.add(apiVersionSourcePanel, cc.xy(1, 1));
		apiVersionSourcePrefixLabel = new JLabel();
		apiVersionSourcePrefixLabel.setText("Verify API versions against");
		apiVersionSourcePrefixLabel.setToolTipText("The API version against which other API versions should be verified and aligned");
		apiVersionSourcePanel.add(apiVersionSourcePrefixLabel, cc.xy(1, 1));
		apiVersionSourceComboBox = new ComboBox();
		apiVersionSourceComboBox.setToolTipText("The API version against which other API versions should be verified and aligned");
		apiVersionSourcePanel.add(apiVersionSourceComboBox, cc.xy(3, 1));
		apiVersionSourceSuffixLabel = new JLabel();
		apiVersionSourceSuffixLabel.setText("for the following:");
		apiVersionSourcePanel.add(apiVersionSourceSuffixLabel, cc.xy(5, 1));
		verifyPackageXmlCheckBox = new JCheckBox();
		verifyPackageXmlCheckBox.setSelected(true);
		verifyPackageXmlCheckBox.setText("the package.xml file (package.xml-based subscriptions only)");
		verifyPackageXmlCheckBox.setToolTipText("When checked, the API versions in package.xml files are verified for consistency");
		rootPanel.add(verifyPackageXmlCheckBox, cc.xy(1, 4));
		verifyMetadataXmlCheckBox = new JCheckBox();
		verifyMetadataXmlCheckBox.setSelected(true);
		verifyMetadataXmlCheckBox.setText("metadata XML files");
		verifyMetadataXmlCheckBox.setToolTipText("When checked, the API versions in metadata XML files are verified for consistency");
		rootPanel.add(verifyMetadataXmlCheckBox, cc.xy(1, 5));
		verifyConnectionCheckBox = new JCheckBox();
		verifyConnectionCheckBox.setSelected(true);
		verifyConnectionCheckBox.setText("the configured connection");
		verifyConnectionCheckBox.setToolTipText("When checked, the API versions of configured connections are verified for consistency");
		rootPanel.add(verifyConnectionCheckBox, cc.xy(1, 2));
		ignoredFilePathsPanel = new JPanel();
		ignoredFilePathsPanel.setLayout(new FormLayout("fill:max(d;12dlu):noGrow,fill:d:noGrow,left:2dlu:noGrow,fill:max(d;4px):grow", "center:max(d;4px):noGrow"));
		rootPanel.add(ignoredFilePathsPanel, cc.xy(1, 6));
		ignoredFilePathsLabel = new JLabel();
		ignoredFilePathsLabel.setText("Ignored files:");
		ignoredFilePathsLabel.setToolTipText("Paths of files that specify expected inconsistent API versions.");
		ignoredFilePathsPanel.add(ignoredFilePathsLabel, cc.xy(2, 1));
		ignoredFilePathsEditor = new RawCommandLineEditor();
		ignoredFilePathsEditor.setToolTipText("Paths of files that specify expected inconsistent API versions.");
		ignoredFilePathsPanel.add(ignoredFilePathsEditor, cc.xy(4, 1));
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return rootPanel;
	}
}
