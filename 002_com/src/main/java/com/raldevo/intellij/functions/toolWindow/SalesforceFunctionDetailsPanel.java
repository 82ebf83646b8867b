/*
 * Builds and refreshes a Swing view of the function selected in the Salesforce Functions tool
 * window, made of a header, a local execution section and a remote execution section. The
 * constructor lays out the components with JGoodies FormLayout, adds a compute environment
 * toolbar, and wires click handlers on the two status labels that switch the tool window's tab. It
 * also subscribes to file system changes so that edits to a project.toml under the selected
 * function's root trigger a refresh. Each refresh reads the current state from the tool window and
 * rewrites the affected labels; apart from its components and the tool window reference, the panel
 * keeps no state. setupUI must run before any update, because the update methods write into the
 * components it creates.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.ui.HyperlinkLabel;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.ui.SalesforceFunctionHeaderPanel;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.ui.SimpleColoredComponent;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.functions.toolWindow.SalesforceFunctionsToolWindow.FunctionTab.LOCAL_EXECUTION;
import static com.raldevo.intellij.functions.toolWindow.SalesforceFunctionsToolWindow.FunctionTab.REMOTE_EXECUTION;
import static com.intellij.openapi.util.text.StringUtil.capitalize;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.toLowerCase;
import static com.intellij.openapi.vfs.VirtualFileManager.VFS_CHANGES;
import static com.intellij.ui.SimpleTextAttributes.ERROR_ATTRIBUTES;
import static com.intellij.ui.SimpleTextAttributes.LINK_ATTRIBUTES;
import static com.intellij.ui.SimpleTextAttributes.REGULAR_ATTRIBUTES;

public class SalesforceFunctionDetailsPanel {

  /**
   * Source of everything this panel shows: the project, the selected function, and the local and
   * remote execution details. It is also the target of the tab switches triggered from the status
   * links.
   */
  @NotNull private final SalesforceFunctionsToolWindow toolWindow;

  /**
   * Top of the component tree. It is returned by $$$getRootComponent$$$ and set as the toolbar's
   * target component, so the toolbar's actions resolve their context against this panel.
   */
  private JPanel rootPanel;
  private JScrollPane scrollPane;
  private JPanel scrollPanel;
  /**
   * Wrapper around the header that updateHeaderPanel hides while no function is selected.
   */
  private JPanel hideableHeaderPanel;
  private SalesforceFunctionHeaderPanel headerPanel;

  /**
   * Wrapper for the whole local section, hidden together with the header when nothing is selected.
   */
  private JPanel hideableLocalExecutionPanel;
  private JPanel localExecutionHeaderPanel;
  private JLabel localExecutionHeaderLabel;
  private JSeparator localExecutionHeaderSeparator;
  private JPanel localExecutionPanel;
  private JLabel localExecutionStatusLabel;
  /**
   * Rendered as a link only while the function is in a non-stopped state; clicking it opens the
   * local execution tab.
   */
  private HyperlinkLabel localExecutionStatusDisplayLabel;
  private JLabel localExecutionStartTimeLabel;
  private JLabel localExecutionStartTimeDisplayLabel;
  private JLabel localExecutionPortLabel;
  private JLabel localExecutionPortDisplayLabel;
  private JLabel localExecutionDebugPortLabel;
  private JLabel localExecutionDebugPortDisplayLabel;
  private JLabel localExecutionVerboseLabel;
  private JLabel localExecutionVerboseDisplayLabel;

  /**
   * The remote section reads project-level state, so its visibility does not follow the function
   * selection.
   */
  private JPanel hideableRemoteExecutionPanel;
  private JPanel remoteExecutionHeaderPanel;
  private JLabel remoteExecutionHeaderLabel;
  private JSeparator remoteExecutionHeaderSeparator;
  private JPanel remoteExecutionPanel;
  private JLabel remoteExecutionComputeEnvironmentLabel;
  /**
   * A SimpleColoredComponent rather than a JLabel, so a missing environment name can be drawn with
   * error attributes.
   */
  private SimpleColoredComponent remoteExecutionComputeEnvironmentDisplayLabel;
  private JPanel remoteExecutionComputeEnvironmentPanel;
  /**
   * Hosts the compute environment action toolbar to the right of the environment name.
   */
  private JPanel remoteExecutionComputeEnvironmentToolBarPanel;
  private JLabel remoteExecutionStatusLabel;
  private HyperlinkLabel remoteExecutionStatusDisplayLabel;
  private JLabel remoteExecutionLastDeploymentTimeLabel;
  private JLabel remoteExecutionLastDeploymentTimeDisplayLabel;
  private JLabel remoteExecutionLastDeploymentStatusLabel;
  private JLabel remoteExecutionLastDeploymentStatusDisplayLabel;

  public SalesforceFunctionDetailsPanel(@NotNull SalesforceFunctionsToolWindow toolWindow) {
    this.toolWindow = toolWindow;
    // Must come first: every statement below dereferences components that setupUI creates.
    setupUI();

    Project project = toolWindow.getProject();

    // Create, delete and refresh actions for the compute environment, each given this panel so it
    // can reach the tool window and trigger a refresh.
    BgtDefaultActionGroup actionGroup = new BgtDefaultActionGroup();
    actionGroup.add(new CreateComputeEnvironmentAction(this));
    actionGroup.add(new DeleteComputeEnvironmentAction(this));
    actionGroup.add(new RefreshComputeEnvironmentDetailsAction(this));

    // The place string is the class's simple name plus ".computeEnvironment"; the final true makes
    // the toolbar horizontal.
    ActionToolbar toolbar =
        ActionManager.getInstance()
            .createActionToolbar(
                SalesforceFunctionDetailsPanel.class.getSimpleName() + ".computeEnvironment",
                actionGroup,
                true);

    toolbar.setTargetComponent(rootPanel);

    remoteExecutionComputeEnvironmentToolBarPanel.add(toolbar.getComponent());

    // Status is re-read at click time rather than taken from what is drawn. The click does nothing
    // when there is no selection, no details, a null status or STOPPED, which are the cases where
    // the label shows plain text or nothing.
    localExecutionStatusDisplayLabel.setLinkClickHandler(
        () -> {
          SalesforceFunction selectedFunction = toolWindow.getSelectedFunction();
          LocalExecutionDetails executionDetails =
              selectedFunction != null ? toolWindow.getLocalExecutionDetails(selectedFunction) : null;
          LocalExecutionStatus executionStatus =
              executionDetails != null ? executionDetails.getStatus() : null;
          if (executionStatus == null || executionStatus == LocalExecutionStatus.STOPPED) return;

          // invokeLater runs the tab switch after the current click event has finished processing.
          ApplicationManager.getApplication()
              .invokeLater(() -> toolWindow.setSelectedTab(LOCAL_EXECUTION));
        });
    // Only STOPPED is filtered out here. For a null status, updateRemoteExecutionPanel leaves this
    // label empty, so there is nothing to click.
    remoteExecutionStatusDisplayLabel.setLinkClickHandler(
        () -> {
          RemoteExecutionStatus executionStatus = toolWindow.getRemoteExecutionStatus();
          if (executionStatus == RemoteExecutionStatus.STOPPED) return;

          ApplicationManager.getApplication()
              .invokeLater(() -> toolWindow.setSelectedTab(REMOTE_EXECUTION));
        });

    // Refresh the details when the selected function's project.toml changes
    ApplicationManager.getApplication()
        .getMessageBus()
        .connect(project)
        .subscribe(
            VFS_CHANGES,
            new BulkVirtualFileListenerAdapter(
                new VirtualFileListener() {
                  @Override
                  public void contentsChanged(@NotNull VirtualFileEvent event) {
                    // The subscription is connected with the project as parent disposable, so it
                    // lives as long as the project and not as long as this panel.
                    VirtualFile file = event.getFile();
                    SalesforceFunction function = toolWindow.getSelectedFunction();
                    // Refreshes only when a function is selected and the changed file is named
                    // exactly project.toml and lies strictly inside that function's root
                    // directory. Files with other names, and files under other functions, are
                    // ignored.
                    if (function != null
                        && StringUtil.equals("project.toml", file.getName())
                        && VfsUtil.isAncestor(function.getRootDir(), file, true)) {
                      updateDetails();
                    }
                  }
                }));

    // Initial fill, so the panel shows current state before any event arrives.
    updateDetails();
  }

  @NotNull
  public SalesforceFunctionsToolWindow getToolWindow() {
    //noinspection ConstantConditions
    return toolWindow;
  }

  /**
   * The three sections are independent; each reads its own state from the tool window, so their
   * order does not matter.
   */
  public void updateDetails() {
    updateHeaderPanel();
    updateLocalExecutionPanel();
    updateRemoteExecutionPanel();
  }

  private void updateHeaderPanel() {
    SalesforceFunction function = toolWindow.getSelectedFunction();
    // A null function hides the header wrapper but is still passed to headerPanel.
    hideableHeaderPanel.setVisible(function != null);
    headerPanel.setFunction(function);
  }

  private void updateLocalExecutionPanel() {
    SalesforceFunction function = toolWindow.getSelectedFunction();
    // Called even when function is null; whatever comes back for that case goes through the same
    // null checks below.
    LocalExecutionDetails executionDetails = toolWindow.getLocalExecutionDetails(function);
    // Missing details count as STOPPED. Details with a null status keep null, which leaves the
    // status label empty.
    LocalExecutionStatus executionStatus =
        executionDetails != null ? executionDetails.getStatus() : LocalExecutionStatus.STOPPED;
    boolean isFunctionRunning =
        executionStatus != null && executionStatus != LocalExecutionStatus.STOPPED;

    hideableLocalExecutionPanel.setVisible(function != null);

    // The enum name is lower-cased and then capitalized. For example, STOPPED becomes "Stopped",
    // and a two-word name such as ABC_DEF would become "Abc_def".
    String statusText = executionStatus != null ? capitalize(toLowerCase(executionStatus.name())) : "";
    localExecutionStatusDisplayLabel.clear();
    // A non-null, non-STOPPED status can only come from non-null details, because missing details
    // were mapped to STOPPED above. That is why executionDetails is dereferenced without a check
    // here and in the port and verbose lines below.
    if (executionStatus != null && executionStatus != LocalExecutionStatus.STOPPED) {
      if (executionDetails.isUseContainer()) {
        statusText += " in container";
      }
      // Link style signals that the click handler will switch to the local execution tab. For
      // example, a status named RUNNING with a container gives "Running in container".
      localExecutionStatusDisplayLabel.append(statusText, LINK_ATTRIBUTES);
    } else if (isNotEmpty(statusText)) {
      // STOPPED is shown as plain "Stopped"; an empty text appends nothing, so the label stays
      // blank.
      localExecutionStatusDisplayLabel.append(statusText, REGULAR_ATTRIBUTES);
    }

    // The start time does not depend on isFunctionRunning, so a stopped function whose details
    // still carry a start time keeps showing it.
    Date startTime = executionDetails != null ? executionDetails.getStartTime() : null;
    String formattedStartTime = "";
    if (startTime != null) {
      // A new SimpleDateFormat is built on each call and uses the default time zone. The pattern
      // yields year/month/day, then a 24-hour time with seconds.
      formattedStartTime = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss").format(startTime);
    }
    localExecutionStartTimeDisplayLabel.setText(formattedStartTime);

    // Port, debug port and verbose flag are blank unless the function is running, even if the
    // details hold values.
    localExecutionPortDisplayLabel.setText(
        isFunctionRunning ? String.valueOf(executionDetails.getPort()) : "");
    localExecutionDebugPortDisplayLabel.setText(
        isFunctionRunning ? String.valueOf(executionDetails.getDebugPort()) : "");
    localExecutionVerboseDisplayLabel.setText(
        isFunctionRunning ? String.valueOf(executionDetails.isVerbose()) : "");
  }

  /**
   * Package-private so code in this package, such as the compute environment actions, can refresh
   * just this section. It depends on project-level state, not on the selected function.
   */
  void updateRemoteExecutionPanel() {
    Project project = toolWindow.getProject();
    String computeEnvironmentName = SalesforceFunctionsUtil.getCachedComputeEnvironmentName(project);
    // Only null counts as "no environment" for the deployment fields below. An empty name still
    // counts as existing there, but it is displayed as "<unknown>".
    boolean computeEnvExists = computeEnvironmentName != null;
    RemoteExecutionDetails executionDetails = toolWindow.getRemoteExecutionDetails();
    RemoteExecutionStatus executionStatus =
        executionDetails != null ? executionDetails.getStatus() : null;
    Date lastDeploymentTime = executionDetails != null ? executionDetails.getLastDeploymentTime() : null;
    boolean isDeployed = lastDeploymentTime != null;

    remoteExecutionComputeEnvironmentDisplayLabel.clear();
    if (isNotEmpty(computeEnvironmentName)) {
      remoteExecutionComputeEnvironmentDisplayLabel.append(computeEnvironmentName, REGULAR_ATTRIBUTES);
    } else {
      remoteExecutionComputeEnvironmentDisplayLabel.append("<unknown>", ERROR_ATTRIBUTES);
    }

    // Null and STOPPED both give empty text, so the link appears only for active statuses, which
    // matches what the click handler accepts.
    String statusText =
        executionStatus != null && executionStatus != RemoteExecutionStatus.STOPPED
            ? capitalize(toLowerCase(executionStatus.name()))
            : "";
    remoteExecutionStatusDisplayLabel.clear();
    if (isNotEmpty(statusText)) {
      remoteExecutionStatusDisplayLabel.append(statusText, LINK_ATTRIBUTES);
    }

    String formattedLastDeploymentTime = "";
    // The deployment time needs both a known environment and a recorded deployment; otherwise the
    // label is cleared.
    if (computeEnvExists && isDeployed) {
      formattedLastDeploymentTime =
          new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss").format(lastDeploymentTime);
    }
    remoteExecutionLastDeploymentTimeDisplayLabel.setText(formattedLastDeploymentTime);

    String lastDeploymentStatusText = "";
    // Without a cached environment name the status stays blank, whatever the details say.
    if (computeEnvExists) {
      // DEPLOYING takes precedence over any earlier deployment result and shows "Pending".
      if (executionStatus == RemoteExecutionStatus.DEPLOYING) {
        lastDeploymentStatusText = "Pending";
      } else if (isDeployed) {
        // A recorded deployment without an exit code leaves the text blank. Exit code 0 gives
        // "Success (exit code 0)", and exit code 1 gives "Failure (exit code 1)".
        Integer lastDeploymentExitCode =
            executionDetails != null ? executionDetails.getLastDeploymentExitCode() : null;
        if (lastDeploymentExitCode != null) {
          lastDeploymentStatusText =
              (lastDeploymentExitCode == 0 ? "Success" : "Failure")
                  + " (exit code "
                  + lastDeploymentExitCode
                  + ")";
        }
      }
    }
    remoteExecutionLastDeploymentStatusDisplayLabel.setText(lastDeploymentStatusText);
  }

  /**
   * Builds the component tree in FormLayout. In the section grids, odd rows hold content and even
   * rows are 4dlu gaps; column 2 holds captions and column 4 holds values, framed by 4dlu margin
   * columns.
   */
  private void setupUI() {
    // Creates headerPanel first, because it is added to hideableHeaderPanel further down.
    createUIComponents();
    rootPanel = new JPanel();
    // A single growing column and a row that is not allowed to grow, so the scroll pane keeps its
    // preferred height at the top.
    rootPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow"));
    scrollPane = new JScrollPane();
    CellConstraints cc = new CellConstraints();
    rootPanel.add(scrollPane, cc.xy(1, 1));
    // A titled border made from an empty border with a null title, so no visible frame is drawn.
    scrollPane.setBorder(
        BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));
    scrollPanel = new JPanel();
    scrollPanel.setLayout(
        new FormLayout(
            "fill:d:grow", "fill:d:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
    scrollPane.setViewportView(scrollPanel);
    hideableHeaderPanel = new JPanel();
    hideableHeaderPanel.setLayout(new FormLayout("fill:d:grow", "center:d:noGrow,center:4dlu:noGrow"));
    scrollPanel.add(hideableHeaderPanel, cc.xy(1, 1));
    hideableHeaderPanel.add(headerPanel.$$$getRootComponent$$$(), cc.xy(1, 1));
    hideableLocalExecutionPanel = new JPanel();
    hideableLocalExecutionPanel.setLayout(
        new FormLayout(
            "fill:d:grow",
            "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,center:4dlu:noGrow"));
    scrollPanel.add(hideableLocalExecutionPanel, cc.xy(1, 2));
    localExecutionPanel = new JPanel();
    localExecutionPanel.setLayout(
        new FormLayout(
            "fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow",
            "center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
    hideableLocalExecutionPanel.add(localExecutionPanel, cc.xy(1, 3));
    localExecutionStatusLabel = new JLabel();
    localExecutionStatusLabel.setText("Status:");
    localExecutionStatusLabel.setToolTipText("The function's local execution status.");
    localExecutionPanel.add(localExecutionStatusLabel, cc.xy(2, 1));
    localExecutionStatusDisplayLabel = new HyperlinkLabel();
    // The status link fills its cell horizontally, unlike the plain value labels.
    localExecutionPanel.add(localExecutionStatusDisplayLabel, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
    localExecutionPortLabel = new JLabel();
    localExecutionPortLabel.setText("Port:");
    localExecutionPortLabel.setToolTipText("The port for running the function.");
    localExecutionPanel.add(localExecutionPortLabel, cc.xy(2, 5));
    localExecutionPortDisplayLabel = new JLabel();
    localExecutionPortDisplayLabel.setText("");
    localExecutionPortDisplayLabel.setToolTipText("The port for running the function.");
    localExecutionPanel.add(localExecutionPortDisplayLabel, cc.xy(4, 5));
    localExecutionDebugPortLabel = new JLabel();
    localExecutionDebugPortLabel.setText("Debug port:");
    localExecutionDebugPortLabel.setToolTipText("The port for remote debugging.");
    localExecutionPanel.add(localExecutionDebugPortLabel, cc.xy(2, 7));
    localExecutionDebugPortDisplayLabel = new JLabel();
    localExecutionDebugPortDisplayLabel.setText("");
    localExecutionDebugPortDisplayLabel.setToolTipText("The port for remote debugging.");
    localExecutionPanel.add(localExecutionDebugPortDisplayLabel, cc.xy(4, 7));
    localExecutionVerboseLabel = new JLabel();
    localExecutionVerboseLabel.setText("Verbose:");
    localExecutionVerboseLabel.setToolTipText("Whether verbose logging is used.");
    localExecutionPanel.add(localExecutionVerboseLabel, cc.xy(2, 9));
    localExecutionVerboseDisplayLabel = new JLabel();
    localExecutionVerboseDisplayLabel.setText("");
    localExecutionVerboseDisplayLabel.setToolTipText("Whether verbose logging is used.");
    localExecutionPanel.add(localExecutionVerboseDisplayLabel, cc.xy(4, 9));
    localExecutionStartTimeLabel = new JLabel();
    localExecutionStartTimeLabel.setText("Start time:");
    localExecutionStartTimeLabel.setToolTipText("When the function was last started.");
    localExecutionPanel.add(localExecutionStartTimeLabel, cc.xy(2, 3));
    localExecutionStartTimeDisplayLabel = new JLabel();
    localExecutionStartTimeDisplayLabel.setText("");
    localExecutionStartTimeDisplayLabel.setToolTipText("When the function was last started.");
    localExecutionPanel.add(localExecutionStartTimeDisplayLabel, cc.xy(4, 3));
    localExecutionHeaderPanel = new JPanel();
    localExecutionHeaderPanel.setLayout(
        new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
    hideableLocalExecutionPanel.add(localExecutionHeaderPanel, cc.xy(1, 1));
    localExecutionHeaderLabel = new JLabel();
    localExecutionHeaderLabel.setText("Local Execution");
    localExecutionHeaderPanel.add(localExecutionHeaderLabel, cc.xy(1, 1));
    localExecutionHeaderSeparator = new JSeparator();
    // The separator fills the growing column 3 and is vertically centred, so it draws a rule after
    // the heading text.
    localExecutionHeaderPanel.add(localExecutionHeaderSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
    hideableRemoteExecutionPanel = new JPanel();
    hideableRemoteExecutionPanel.setLayout(
        new FormLayout(
            "fill:d:grow",
            "center:max(d;14px):noGrow,top:4dlu:noGrow,center:d:grow"));
    scrollPanel.add(hideableRemoteExecutionPanel, cc.xy(1, 3));
    remoteExecutionPanel = new JPanel();
    remoteExecutionPanel.setLayout(
        new FormLayout(
            "fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,fill:4dlu:noGrow",
            "center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,center:4dlu:noGrow"));
    hideableRemoteExecutionPanel.add(remoteExecutionPanel, cc.xy(1, 3));
    remoteExecutionStatusLabel = new JLabel();
    remoteExecutionStatusLabel.setText("Status:");
    remoteExecutionStatusLabel.setToolTipText("The project's remote execution status.");
    remoteExecutionPanel.add(remoteExecutionStatusLabel, cc.xy(2, 3));
    remoteExecutionStatusDisplayLabel = new HyperlinkLabel();
    remoteExecutionPanel.add(remoteExecutionStatusDisplayLabel, cc.xy(4, 3));
    remoteExecutionLastDeploymentTimeLabel = new JLabel();
    remoteExecutionLastDeploymentTimeLabel.setText("Last deployment time:");
    remoteExecutionLastDeploymentTimeLabel.setToolTipText("When the project was last deployed for remote execution.");
    remoteExecutionPanel.add(remoteExecutionLastDeploymentTimeLabel, cc.xy(2, 5));
    remoteExecutionLastDeploymentTimeDisplayLabel = new JLabel();
    remoteExecutionLastDeploymentTimeDisplayLabel.setText("");
    remoteExecutionLastDeploymentTimeDisplayLabel.setToolTipText("When the project was last deployed for remote execution.");
    remoteExecutionPanel.add(remoteExecutionLastDeploymentTimeDisplayLabel, cc.xy(4, 5));
    remoteExecutionLastDeploymentStatusLabel = new JLabel();
    remoteExecutionLastDeploymentStatusLabel.setText("Last deployment status:");
    remoteExecutionLastDeploymentStatusLabel.setToolTipText("The project's last deployment status.");
    remoteExecutionPanel.add(remoteExecutionLastDeploymentStatusLabel, cc.xy(2, 7));
    remoteExecutionLastDeploymentStatusDisplayLabel = new JLabel();
    remoteExecutionLastDeploymentStatusDisplayLabel.setText("");
    remoteExecutionLastDeploymentStatusDisplayLabel.setToolTipText("The project's last deployment status.");
    remoteExecutionPanel.add(remoteExecutionLastDeploymentStatusDisplayLabel, cc.xy(4, 7));
    remoteExecutionComputeEnvironmentLabel = new JLabel();
    remoteExecutionComputeEnvironmentLabel.setText("Compute environment:");
    remoteExecutionComputeEnvironmentLabel.setToolTipText("The project's compute environment name.");
    remoteExecutionPanel.add(remoteExecutionComputeEnvironmentLabel, cc.xy(2, 1));
    remoteExecutionComputeEnvironmentPanel = new JPanel();
    remoteExecutionComputeEnvironmentPanel.setLayout(
        new FormLayout(
            "fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow",
            "center:d:grow"));
    remoteExecutionPanel.add(remoteExecutionComputeEnvironmentPanel, cc.xy(4, 1));
    remoteExecutionComputeEnvironmentDisplayLabel = new SimpleColoredComponent();
    remoteExecutionComputeEnvironmentDisplayLabel.setToolTipText("The project's compute environment name.");
    remoteExecutionComputeEnvironmentPanel.add(remoteExecutionComputeEnvironmentDisplayLabel, cc.xy(1, 1));
    remoteExecutionComputeEnvironmentToolBarPanel = new JPanel();
    remoteExecutionComputeEnvironmentToolBarPanel.setLayout(new BorderLayout(0, 0));
    remoteExecutionComputeEnvironmentPanel.add(remoteExecutionComputeEnvironmentToolBarPanel, cc.xy(3, 1));
    remoteExecutionHeaderPanel = new JPanel();
    remoteExecutionHeaderPanel.setLayout(
        new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
    hideableRemoteExecutionPanel.add(remoteExecutionHeaderPanel, cc.xy(1, 1));
    remoteExecutionHeaderLabel = new JLabel();
    remoteExecutionHeaderLabel.setText("Remote Execution");
    remoteExecutionHeaderPanel.add(remoteExecutionHeaderLabel, cc.xy(1, 1));
    remoteExecutionHeaderSeparator = new JSeparator();
    remoteExecutionHeaderPanel.add(remoteExecutionHeaderSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
  }

  /**
   * Gives the component to embed, for example in the tool window's content.
   */
  public JComponent $$$getRootComponent$$$() {
    return rootPanel;
  }

  private void createUIComponents() {
    // Called from setupUI, which the constructor runs after assigning toolWindow, so toolWindow is
    // already set here.
    headerPanel = new SalesforceFunctionHeaderPanel(toolWindow.getProject(), null);
  }
}
