/*
 * Shows a dialog that collects a target directory, a filename with its extension, and two PNG-only
 * options (DPI and transparent background) for exporting a flow diagram. The constructor builds
 * the form, then fills the fields from the project's workspace settings and the flow name.
 * Changing the extension re-runs updateFormFields to show or hide the PNG rows. doValidate
 * requires an existing directory and a valid filename. applyFields writes the choices back to the
 * same settings object, and it keeps the directory only when that directory lies inside the
 * project base directory.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.flow.settings.workspace.ExportFlowDiagramWorkspaceSettings;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExportFlowDiagramDialog extends RaldeVoDialogWrapper {

	/**
	 * The DPI choices, highest first. They are strings so that String.valueOf(settings.getDpi())
	 * can match an entry; a stored value with no matching entry leaves the model's first entry,
	 * "600", selected.
	 */
	private static final String[] DPI_VALUES = new String[]{"600", "300", "200", "150", "100", "75"};

	private JPanel formPanel;
	private JLabel targetDirectoryLabel;
	/**
	 * Holds the directory only as text; getTargetDirectory resolves it again on every call.
	 */
	TextFieldWithBrowseButton targetDirectoryTextField;
	private JLabel filenameLabel;
	private JPanel filenamePanel;
	private JTextField filenameTextField;
	private ComboBox<String> filenameExtensionComboBox;
	private JPanel dpiLabelPanel;
	private JLabel dpiLabel;
	private JPanel dpiComboBoxPanel;
	private ComboBox<String> dpiComboBox;
	private JPanel transparentBackgroundPanel;
	private JCheckBox transparentBackgroundCheckBox;

	public ExportFlowDiagramDialog(@NotNull final Project project, @NotNull final String flowName) {
		super(project, "Export Flow Diagram");

		// Must run first, because every form field is null until setupUi creates it.
		setupUi();
		// Sets a 600 by 50 pixel floor, so the pack() calls in updateFormFields can't shrink the
		// form below that.
		formPanel.setMinimumSize(new Dimension(600, 50));

		// Target directory text field
		final ExportFlowDiagramWorkspaceSettings settings = ExportFlowDiagramWorkspaceSettings.getSettings(project);
		// This is null when no directory is stored; the field then stays empty and the chooser
		// opens with no initial file.
		final VirtualFile targetDirectory = settings.getTargetDirectory(project);
		if (targetDirectory != null) {
			this.targetDirectoryTextField.setText(targetDirectory.getPath());
		}
		this.targetDirectoryTextField.addBrowseFolderListener(
				new TextBrowseFolderListener(new FileChooserDescriptor(false, true, false, false, false, false)) {
					@Nullable
					@Override
					protected VirtualFile getInitialFile() {
						// Returns the directory captured at construction, not whatever is typed in
						// the field now.
						return targetDirectory;
					}

					@Override
					protected void onFileChosen(@NotNull final VirtualFile selection) {
						final String path = selection.getPath();
						ExportFlowDiagramDialog.this.targetDirectoryTextField.setText(path);
					}
				}
		);

		// Filename text field
		this.filenameTextField.setText(flowName);

		// Filename extension combo box
		this.filenameExtensionComboBox.setSelectedItem(settings.getLastFilenameExtension());
		IcUiUtil.setFiresItemEventOnCommitOnly(this.filenameExtensionComboBox);
		this.filenameExtensionComboBox.addItemListener(itemEvent -> {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// checking for SELECTED runs the update once per change.
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				updateFormFields();
			}
		});

		// DPI combo box
		IcUiUtil.setFiresItemEventOnCommitOnly(this.dpiComboBox);
		// The model is replaced here, so the stored value must be selected after this line, not
		// before.
		this.dpiComboBox.setModel(new DefaultComboBoxModel<>(DPI_VALUES));
		// For example, a stored dpi of 300 becomes "300" and selects the second entry.
		this.dpiComboBox.setSelectedItem(String.valueOf(settings.getDpi()));

		// Transparent background check box
		this.transparentBackgroundCheckBox.setSelected(settings.isTransparentBackground());

		// Runs once so the starting visibility matches the restored extension; for example,
		// ".html" hides the DPI and background rows.
		updateFormFields();

		// DialogWrapper's init() must come after the fields are filled; it pulls formPanel through
		// createCenterPanel.
		init();
	}

	@Nullable
	@Override
	protected JComponent createCenterPanel() {
		return this.formPanel;
	}

	@Nullable
	public JComponent getPreferredFocusedComponent() {
		return this.targetDirectoryTextField;
	}

	@Nullable
	@Override
	protected String getHelpId() {
		return null;
	}

	private void updateFormFields() {
		// Because getFilenameExtension falls back to ".png", an empty selection still shows the
		// PNG rows.
		final boolean isPng = ".png".equals(getFilenameExtension());
		this.dpiLabelPanel.setVisible(isPng);
		this.dpiComboBoxPanel.setVisible(isPng);
		this.transparentBackgroundPanel.setVisible(isPng);
		// Resizes the dialog to fit the rows that are now visible or hidden.
		pack();
	}

	@Nullable
	public VirtualFile getTargetDirectory() {
		// Empty text gives a File that doesn't exist, so the result is null; a relative path
		// resolves against the process working directory.
		final File file = new File(this.targetDirectoryTextField.getText());
		if (file.exists() && file.isDirectory()) {
			// Passing true refreshes the virtual file system, so a directory made outside the IDE
			// can be found.
			return VfsUtil.findFileByIoFile(file, true);
		} else {
			return null;
		}
	}

	@Nullable
	public String getFilename() {
		String filename = StringUtil.trim(this.filenameTextField.getText());
		final String filenameExtension = getFilenameExtension();
		if (!StringUtil.isEmpty(filename) && !StringUtil.isEmpty(filenameExtension)) {
			// The check ignores case. For example, "flow" with ".png" becomes "flow.png", while
			// "Flow.PNG" is left as it is. An empty name gets no extension.
			if (!StringUtil.endsWithIgnoreCase(filename, filenameExtension)) {
				filename += filenameExtension;
			}
		}
		return filename;
	}

	@Nullable
	private String getFilenameExtension() {
		final Object item = this.filenameExtensionComboBox.getSelectedItem();
		// A null or non-string selection gives ".png", so callers always get one of the model's
		// extensions or ".png".
		return (item instanceof String) ? (String) item : ".png";
	}

	private int getDpi() {
		final Object item = this.dpiComboBox.getSelectedItem();
		final String dpiStr = (item instanceof String) ? (String) item : null;
		// Entries come from DPI_VALUES, so parseInt gets a numeric string; with no selection the
		// result is 150.
		return (dpiStr != null) ? Integer.parseInt(dpiStr) : 150;
	}

	private boolean isTransparentBackground() {
		return this.transparentBackgroundCheckBox.isSelected();
	}

	@Nullable
	@Override
	protected ValidationInfo doValidate() {
		// The directory is checked first, so filename errors appear only once the directory is
		// valid.
		if (getTargetDirectory() == null) {
			return new ValidationInfo("A target directory must be selected.", this.targetDirectoryTextField);
		}

		final String filename = getFilename();
		if (StringUtil.isEmpty(filename)) {
			return new ValidationInfo("A filename must be specified.", this.filenameTextField);
		} else if (!PathUtil.isValidFileName(filename)) {
			return new ValidationInfo("Invalid filename.", this.filenameTextField);
		}

		return null;
	}

	@Override
	protected void applyFields() {
		super.applyFields();

		final ExportFlowDiagramWorkspaceSettings settings = ExportFlowDiagramWorkspaceSettings.getSettings(this.project);
		// Cleared first, so choosing a directory outside the project, or having no base directory,
		// leaves no old stored path behind.
		settings.setProjectDirRelativeTargetPath(null);
		final VirtualFile baseDir = IcProjectUtil.getBaseDir(this.project);
		if (baseDir != null) {
			final VirtualFile targetDirectory = getTargetDirectory();
			// With strict set to true, the base directory itself doesn't count, so choosing the
			// project root stores no path.
			if (VfsUtil.isAncestor(baseDir, targetDirectory, true)) {
				// For example, base "/p" and target "/p/docs/img" store "docs/img".
				settings.setProjectDirRelativeTargetPath(VfsUtil.getRelativePath(targetDirectory, baseDir));
			}
		}

		final String filenameExtension = getFilenameExtension();
		settings.setLastFilenameExtension(filenameExtension);
		// DPI and background are saved only for PNG; an HTML export keeps the values stored
		// earlier.
		if (".png".equals(filenameExtension)) {
			settings.setDpi(getDpi());
			settings.setTransparentBackground(isTransparentBackground());
		}
	}

	/**
	 * Builds the form components and their layout.
	 *
	 * @noinspection ALL
	 */
	private void setupUi() {
		formPanel = new JPanel();
		// The layout has four columns, with 4dlu margins at both edges, and seven rows: directory
		// in row 2, filename in row 4, DPI in row 5 and background in row 6. Rows 1, 3 and 7 are
		// spacers.
		formPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4dlu):noGrow,fill:d:grow,fill:4dlu:noGrow",
				"center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,fill:max(d;4px):noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
		targetDirectoryLabel = new JLabel();
		targetDirectoryLabel.setText("Target directory:");
		targetDirectoryLabel.setToolTipText("The parent directory in which the file should be saved.");
		CellConstraints cc = new CellConstraints();
		formPanel.add(targetDirectoryLabel, cc.xy(2, 2));
		targetDirectoryTextField = new TextFieldWithBrowseButton();
		targetDirectoryTextField.setToolTipText("The parent directory in which the file should be saved.");
		formPanel.add(targetDirectoryTextField, cc.xy(3, 2));
		filenameLabel = new JLabel();
		filenameLabel.setText("Filename:");
		filenameLabel.setToolTipText("The exported file name.");
		formPanel.add(filenameLabel, cc.xy(2, 4));
		filenamePanel = new JPanel();
		filenamePanel.setLayout(new FormLayout("fill:d:grow,fill:max(d;4px):noGrow", "center:d:grow"));
		// The filename cell holds a nested panel with the text field, which grows, on the left and
		// the extension combo on the right.
		formPanel.add(filenamePanel, cc.xy(3, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
		filenameTextField = new JTextField();
		filenameTextField.setToolTipText("The exported file name.");
		filenamePanel.add(filenameTextField, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
		filenameExtensionComboBox = new ComboBox();
		final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
		// These two are the only extensions offered; ".png" is the value that updateFormFields and
		// applyFields compare against.
		defaultComboBoxModel1.addElement(".png");
		defaultComboBoxModel1.addElement(".html");
		filenameExtensionComboBox.setModel(defaultComboBoxModel1);
		filenamePanel.add(filenameExtensionComboBox, cc.xy(2, 1));
		dpiLabelPanel = new JPanel();
		// Each optional row sits in its own panel with a 4dlu spacer row on top, so hiding the
		// panel removes the spacing as well.
		dpiLabelPanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,fill:d:grow"));
		formPanel.add(dpiLabelPanel, cc.xy(2, 5));
		dpiLabel = new JLabel();
		dpiLabel.setText("DPI:");
		dpiLabel.setToolTipText("The DPI (Dots Per-Inch) at which the image should be generated.");
		dpiLabelPanel.add(dpiLabel, cc.xy(1, 2));
		dpiComboBoxPanel = new JPanel();
		dpiComboBoxPanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,center:d:grow"));
		formPanel.add(dpiComboBoxPanel, cc.xy(3, 5));
		dpiComboBox = new ComboBox();
		dpiComboBox.setToolTipText("The DPI (Dots Per-Inch) at which the image should be generated.");
		dpiComboBoxPanel.add(dpiComboBox, cc.xy(1, 2));
		transparentBackgroundPanel = new JPanel();
		transparentBackgroundPanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,center:d:grow"));
		formPanel.add(transparentBackgroundPanel, cc.xy(3, 6));
		transparentBackgroundCheckBox = new JCheckBox();
		// Starts checked, but the constructor overwrites this with the stored setting.
		transparentBackgroundCheckBox.setSelected(true);
		transparentBackgroundCheckBox.setText("Transparent background");
		transparentBackgroundCheckBox.setToolTipText("Whether or not the image should be generated with a transparent background.");
		transparentBackgroundPanel.add(transparentBackgroundCheckBox, cc.xy(1, 2));
		// Links the label to the text field, so the label's mnemonic and accessibility info point
		// at it.
		filenameLabel.setLabelFor(filenameTextField);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		// Returns the same panel that createCenterPanel hands to the dialog.
		return formPanel;
	}
}
