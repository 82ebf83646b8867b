/*
 * Builds and runs a dialog for editing flow-diagram settings, held either application-wide or per
 * project, with a scope selector choosing which copy is shown and written. The constructor lays
 * out the form, wires the listeners and the tree toolbar, then loads the project settings if they
 * exist and the IDE settings otherwise. resetFields copies a settings object into the checkbox
 * tree, the curve-style combo and the ELK checkbox; applyFields reads those widgets back into the
 * settings for the selected scope. Switching scope reloads the widgets, so unsaved edits made
 * under the other scope are discarded. Deleting project settings takes effect at once, not on OK.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckboxTreeListener;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowDiagramSettingsDialog extends RaldeVoDialogWrapper
{
	private static final String SCOPE_IDE = "IDE";
	private static final String SCOPE_PROJECT = "Project";
	/**
	 * Array order is the combo order, so IDE is listed first and is the default selection of a
	 * fresh model.
	 */
	private static final String [] SCOPES = { SCOPE_IDE, SCOPE_PROJECT };

	JPanel formPanel;
	private JLabel scopeLabel;
	private JPanel scopePanel;
	private ComboBox<String> scopeComboBox;
	private JButton deleteButton;
	private JLabel nodeDetailsLabel;
	private SimpleToolWindowPanel nodeDetailsToolWindowPanel;
	private JScrollPane nodeDetailsScrollPane;
	CheckboxTree nodeDetailsCheckboxTree;
	private JLabel curveStyleLabel;
	private ComboBox<FlowDiagramSettings.CurveStyle> curveStyleComboBox;
	private JCheckBox useElkRendererCheckBox;

  public FlowDiagramSettingsDialog(@NotNull Project project)
  {
    super(project, "Flow Diagram Settings");
    setupUi();

    // Keeps the dialog at least 800 pixels wide; the height floor is small so the layout rows
    // decide it.
    formPanel.setMinimumSize(new Dimension(800, 50));

    scopeComboBox.setModel(new DefaultComboBoxModel<>(SCOPES));
    // Only SELECTED events act; the paired DESELECTED event for the old item is ignored, so each
    // switch reloads once.
    scopeComboBox.addItemListener(event -> {
    	if (event.getStateChange() == ItemEvent.SELECTED)
			{
				Object selectedItem = scopeComboBox.getSelectedItem();

				boolean isIde = SCOPE_IDE.equals(selectedItem);
				boolean isProject = SCOPE_PROJECT.equals(selectedItem);

				FlowDiagramSettings ideSettings = getIdeSettings();
				FlowDiagramSettings projectSettings = getProjectSettings(project);

				// Any item other than the two known scopes yields null, and the fields are then
				// left untouched.
				FlowDiagramSettings settings = isIde ? ideSettings : isProject ? projectSettings : null;

				// With no stored project settings, a copy of the IDE settings is shown as the
				// starting point; it is not stored until applyFields runs.
				if (isProject && settings == null)
				{
					settings = new FlowDiagramSettings(ideSettings);
				}

				if (settings != null)
				{
					resetFields(settings);
				}
			}
		});
    // The fresh model already selects IDE, so an event fires here only when project settings
    // exist; the load at the end of the constructor then resets the same values again.
    scopeComboBox.setSelectedItem(getProjectSettings(project) != null ? SCOPE_PROJECT : SCOPE_IDE);

    deleteButton.addActionListener(event -> {
    	// The removal is written straight to project settings, before and regardless of OK or
    	// Cancel.
    	if (Messages.YES == Messages.showYesNoDialog(
    			project,
					"Delete project-level Flow diagram settings? Note that this change will happen immediately if confirmed.",
					"Flow Diagram Settings",
					Messages.getQuestionIcon()))
			{
				RaldeVoProjectSettings.getInstance(this.project).setFlowDiagramSettings(null);
				// The delete button is enabled only while Project is selected, so this is a real
				// change and the listener reloads the IDE settings into the widgets.
				scopeComboBox.setSelectedItem(SCOPE_IDE);
			}
		});

    nodeDetailsCheckboxTree.setCellRenderer(new FlowNodeDetailsCheckboxTreeCellRenderer());
    // Checkbox changes are forwarded to the model only when it is the flow node-details model that
    // resetFields installs; any other model is left alone.
    nodeDetailsCheckboxTree.addCheckboxTreeListener(new CheckboxTreeListener()
		{
			@Override
			public void nodeStateChanged(@NotNull CheckedTreeNode node)
			{
				TreeModel model = nodeDetailsCheckboxTree.getModel();
				if (model instanceof FlowNodeDetailsCheckboxTreeModel)
				{
					((FlowNodeDetailsCheckboxTreeModel) model).selectionStateChanged(nodeDetailsCheckboxTree);
				}
			}
		});

    // Register tool bar actions
    final ActionManager am = com.intellij.openapi.actionSystem.ActionManager.getInstance();
    final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    final DefaultActionGroup group = new BgtDefaultActionGroup();

    group.add(new ExpandAllAction());
    group.add(new CollapseAllAction());
    group.add(new ExpandSelectedAction());
    group.add(new SelectAllAction());
    group.add(new UnselectAllAction());

    // The toolbar is keyed by this class's simple name as its place; targeting formPanel gives the
    // actions their data context.
    final ActionToolbar actionToolBar = am.createActionToolbar(getClass().getSimpleName(), group, true);
    actionToolBar.setTargetComponent(formPanel);
    panel.add(actionToolBar.getComponent());
    nodeDetailsToolWindowPanel.setToolbar(panel);

    // Set up curve style selector
    java.util.List<FlowDiagramSettings.CurveStyle> curves = new ArrayList<>(1 + FlowDiagramSettings.CurveStyle.values().length);
    // A leading null entry stands for no explicit curve style, so the list is sized one larger
    // than the enum.
    curves.add(null);
    ContainerUtil.addAll(curves, FlowDiagramSettings.CurveStyle.values());
		curveStyleComboBox.setModel(new DefaultComboBoxModel<>(curves.toArray(new FlowDiagramSettings.CurveStyle[0])));
    curveStyleComboBox.setRenderer(new ColoredListCellRenderer<FlowDiagramSettings.CurveStyle>()
    {
			@Override
			protected void customizeCellRenderer(@NotNull JList<? extends FlowDiagramSettings.CurveStyle> list, FlowDiagramSettings.CurveStyle value, int index, boolean selected, boolean hasFocus)
			{
    		// Null is drawn as a grey "<Default>" entry; enum constants are shown by name.
    		if (null != value)
				{
					append(value.name());
				}
				else
				{
					append("<Default>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
				}
			}
		});

    // Initialize fields
		FlowDiagramSettings ideSettings = getIdeSettings();
		FlowDiagramSettings projectSettings = getProjectSettings(project);

    // Loads whichever scope the combo was set to: project settings win when present, otherwise the
    // IDE settings.
    resetFields(projectSettings != null ? projectSettings : ideSettings);

    // DialogWrapper's init must come after all components exist, since it builds the dialog
    // through createCenterPanel.
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel()
  {
    return formPanel;
  }

  /**
   * Must run before the form is built, because setupUi adds this panel to the layout and would
   * fail on a null component.
   */
  private void createUIComponents()
  {
    // Create tool-window for node details
    nodeDetailsToolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
  }

  @Nullable
	@Override
	public JComponent getPreferredFocusedComponent()
	{
		// Focus starts on the node-details tree so the keyboard shortcuts and arrow keys work at
		// once.
		return nodeDetailsCheckboxTree;
	}

	@Nullable
	@Override
	protected String getHelpId()
	{
		// Null means the dialog offers no help topic.
		return null;
	}

	@NotNull
  private FlowDiagramSettings getIdeSettings()
	{
		FlowDiagramSettings flowDiagramSettings = RaldeVoApplicationSettings.getInstance().getFlowDiagramSettings();
		return flowDiagramSettings;
	}

	@Nullable
  private FlowDiagramSettings getProjectSettings(@NotNull Project project)
	{
		return RaldeVoProjectSettings.getInstance(project).getFlowDiagramSettings();
	}

  /**
   * Each toolbar action registers its Ctrl shortcut on formPanel, so the keys work anywhere in the
   * form; update always enables them.
   */
  class ExpandAllAction extends BgtAction implements DumbAware
  {
    ExpandAllAction()
    {
      super("Expand All", "Expand all nodes", AllIcons.Actions.Expandall);
      registerCustomShortcutSet(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK, formPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
      // Expansion is queued on the event thread to run after the current action event completes.
      ApplicationManager.getApplication().invokeLater(() -> {
        TreeUtil.expandAll(nodeDetailsCheckboxTree);
      });
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
      event.getPresentation().setEnabled(true);
    }
  }

  class CollapseAllAction extends BgtAction implements DumbAware
  {
    CollapseAllAction()
    {
      super("Collapse All", "Collapse all nodes", AllIcons.Actions.Collapseall);
      registerCustomShortcutSet(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK, formPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
      ApplicationManager.getApplication().invokeLater(() -> {
        // The second argument is the level to keep expanded, here zero.
        TreeUtil.collapseAll(nodeDetailsCheckboxTree, 0);
      });
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
      event.getPresentation().setEnabled(true);
    }
  }

  class ExpandSelectedAction extends BgtAction implements DumbAware
  {
    ExpandSelectedAction()
    {
      super("Expand Selected", "Expand selected nodes", AllIcons.Actions.ShowAsTree);
      registerCustomShortcutSet(KeyEvent.VK_BACK_SLASH, InputEvent.CTRL_DOWN_MASK, formPanel);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
    	// Collapses first so that afterwards only branches leading to checked nodes are open; the
    	// view then scrolls to the first checked leaf.
    	TreeUtil.collapseAll(nodeDetailsCheckboxTree, 0);
	    CheckboxTreeUtil.expandChecked(nodeDetailsCheckboxTree);
	    CheckboxTreeUtil.scrollToFirstCheckedNode(nodeDetailsCheckboxTree, DefaultMutableTreeNode::isLeaf);
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
      event.getPresentation().setEnabled(true);
    }
  }

  class SelectAllAction extends BgtAction implements DumbAware
  {
    SelectAllAction()
    {
      super("Select All", "Select all nodes", AllIcons.Actions.Selectall);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
      // Checks every node directly and repaints so the boxes redraw straight away.
      CheckboxTreeUtil.checkAll(nodeDetailsCheckboxTree);
      nodeDetailsCheckboxTree.repaint();
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
      event.getPresentation().setEnabled(true);
    }
  }

  class UnselectAllAction extends BgtAction implements DumbAware
  {
    UnselectAllAction()
    {
      super("Unselect All", "Unselect all nodes", AllIcons.Actions.Unselectall);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event)
    {
      CheckboxTreeUtil.uncheckAll(nodeDetailsCheckboxTree);
      nodeDetailsCheckboxTree.repaint();
    }

    @Override
    public void update(@NotNull AnActionEvent event)
    {
      event.getPresentation().setEnabled(true);
    }
  }

  /**
   * Deleting applies only to project scope, and the curve style is disabled while the ELK renderer
   * is selected.
   */
  private void updateEnabled()
	{
		deleteButton.setEnabled(SCOPE_PROJECT.equals(scopeComboBox.getSelectedItem()));
		curveStyleComboBox.setEnabled(!useElkRendererCheckBox.isSelected());
	}

  private void resetFields(@NotNull FlowDiagramSettings settings)
	{
		// A new model is built per load, so the tree never holds nodes from the previously shown
		// scope.
		nodeDetailsCheckboxTree.setModel(new FlowNodeDetailsCheckboxTreeModel(settings));
		// Expansion is queued so it runs after the tree has taken in the new model.
		SwingUtilities.invokeLater(() -> CheckboxTreeUtil.expandChecked(nodeDetailsCheckboxTree));
		curveStyleComboBox.setSelectedItem(settings.getCurveStyle());
		useElkRendererCheckBox.setSelected(settings.isUseElkRenderer());
    // Toggling the ELK box re-evaluates the curve-style enablement; a listener is added on every
    // call.
    useElkRendererCheckBox.addActionListener(e -> updateEnabled());

    updateEnabled();
	}

  @Override
  protected void applyFields()
  {
    // The superclass step runs first; the widget values are then written into the settings object
    // chosen by the current scope.
    super.applyFields();

		Object selectedItem = scopeComboBox.getSelectedItem();

		boolean isIde = SCOPE_IDE.equals(selectedItem);
		boolean isProject = SCOPE_PROJECT.equals(selectedItem);

		FlowDiagramSettings settings = isIde ? getIdeSettings() : isProject ? getProjectSettings(project) : null;

		if (isProject && settings == null)
		{
			// A new default object is registered, not a copy of the IDE settings; only the fields
			// set below take the dialog's values.
			settings = new FlowDiagramSettings();
			RaldeVoProjectSettings.getInstance(project).setFlowDiagramSettings(settings);
		}

		if (settings != null)
		{
			java.util.List<FlowDiagramSettings.FlowNodeDetails> enabled = new LinkedList<>();
			// Collects only checked nodes whose user object is a node-detail constant; other nodes
			// are skipped.
			CheckboxTreeUtil.visit(nodeDetailsCheckboxTree, (t, n) -> {
				if (n.isChecked())
				{
					Object object = n.getUserObject();
					if (object instanceof FlowDiagramSettings.FlowNodeDetails)
					{
						enabled.add((FlowDiagramSettings.FlowNodeDetails) object);
					}
				}
			});

			// When the count equals the enum size, e.g. 6 checked of 6 values, the all-flag is
			// stored with an empty list; with 5 of 6, the flag is cleared and the five are listed.
			// This assumes each constant appears at most once in the tree.
			if (enabled.size() == FlowDiagramSettings.FlowNodeDetails.values().length)
			{
				settings.setEnableAllNodeDetails(true);
				settings.setEnabledNodeDetails(new LinkedList<>());
			}
			else
			{
				settings.setEnableAllNodeDetails(false);
				settings.setEnabledNodeDetails(enabled);
			}

			// A null selection, the "<Default>" entry, is stored as null.
			settings.setCurveStyle((FlowDiagramSettings.CurveStyle) curveStyleComboBox.getSelectedItem());
			settings.setUseElkRenderer(useElkRendererCheckBox.isSelected());
		}
  }

	/**
	 * Builds the widgets in a FormLayout grid where the odd columns and rows are 4dlu gaps;
	 * content sits in column 2 or spans columns 2 to 4.
	 */
	private void setupUi()
	{
		createUIComponents();

		formPanel = new JPanel();
		// Rows in order: scope at 2, node-details label at 4, toolbar at 5, growing tree at 6,
		// curve style at 8, ELK checkbox at 10.
		formPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,fill:d:noGrow,fill:max(d;4px):grow,center:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
		curveStyleLabel = new JLabel();
		curveStyleLabel.setText("Curve style:");
		curveStyleLabel.setToolTipText("The curve style to be used for diagram connectors.");
		CellConstraints cc = new CellConstraints();
		formPanel.add(curveStyleLabel, cc.xy(2, 8));
		curveStyleComboBox = new ComboBox();
		curveStyleComboBox.setToolTipText("The curve style to be used for diagram connectors.");
		formPanel.add(curveStyleComboBox, cc.xy(4, 8));
		nodeDetailsLabel = new JLabel();
		nodeDetailsLabel.setText("Node details:");
		nodeDetailsLabel.setToolTipText("Which details should be included in generated Flow diagrams.");
		nodeDetailsLabel.setVerticalAlignment(1);
		nodeDetailsLabel.setVerticalTextPosition(0);
		formPanel.add(nodeDetailsLabel, cc.xyw(2, 4, 3));
		useElkRendererCheckBox = new JCheckBox();
		useElkRendererCheckBox.setText("Use experimental 'elk' renderer");
		useElkRendererCheckBox.setToolTipText("When checked, the experimental 'elk' flowchart renderer is used.");
		formPanel.add(useElkRendererCheckBox, cc.xyw(2, 10, 3));
		nodeDetailsScrollPane = new JScrollPane();
		formPanel.add(nodeDetailsScrollPane, cc.xyw(2, 6, 3));
		nodeDetailsCheckboxTree = new CheckboxTree();
		nodeDetailsCheckboxTree.setToolTipText("Which details should be included in generated Flow diagrams.");
		nodeDetailsScrollPane.setViewportView(nodeDetailsCheckboxTree);
		formPanel.add(nodeDetailsToolWindowPanel, cc.xyw(2, 5, 3));
		scopePanel = new JPanel();
		// Scope row: label, gap, growing combo, then the delete button.
		scopePanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:max(d;4px):noGrow", "center:d:grow"));
		formPanel.add(scopePanel, cc.xyw(2, 2, 3));
		scopeComboBox = new ComboBox();
		// This empty model is replaced by the SCOPES model in the constructor.
		DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
		scopeComboBox.setModel(defaultComboBoxModel1);
		scopeComboBox.setToolTipText("The current settings scope, either IDE or Project.");
		scopePanel.add(scopeComboBox, cc.xy(3, 1));
		deleteButton = new JButton();
		deleteButton.setText("Delete");
		deleteButton.setToolTipText("Deletes the project scope settings.");
		scopePanel.add(deleteButton, cc.xy(4, 1));
		scopeLabel = new JLabel();
		scopeLabel.setText("Scope:");
		scopeLabel.setToolTipText("The current settings scope, either IDE or Project.");
		scopePanel.add(scopeLabel, cc.xy(1, 1));
	}

	/** @noinspection ALL */
	public JComponent $$$getRootComponent$$$()
	{
		// Hands out the same root panel that createCenterPanel returns.
		return formPanel;
	}
}
