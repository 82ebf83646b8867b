/*
 * Builds one tool-window tab for browsing the Apex logs of a chosen connection: a connection
 * picker, eight per-category log-level boxes plus a preset picker, a filter field, and a splitter
 * that holds a sortable log table and a log text panel. The constructor first lays out the
 * components, then wires models, listeners and toolbar actions, and those actions call back into
 * the package-private methods here. Remote work runs in ProgressManager tasks: modal ones load
 * levels, headers and bodies, while background ones save levels, delete logs and register
 * checkpoints. Swing updates from those tasks are posted back with invokeLater. The
 * settingLogLevels flag is shared state that stops programmatic box changes from clearing the
 * preset or saving.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ParsedApexLog;
import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPreset;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetCellRenderer;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetComboBoxModel;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.runconfig.ApexLogLevelComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoConnectionCellRenderer;
import com.raldevo.intellij.settings.module.RaldeVoConnectionComboBoxModel;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.LogViewerSettings;
import com.raldevo.intellij.ui.OnePixelSplitter;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.SoqlUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.ApexLog;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.TraceFlag;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each instance backs one tab created by newTab. Its fields are package-private so the action
 * classes in this package can read the table, splitter, log panel and project directly.
 */
public final class LogViewerToolWindow {
	/**
	 * newTab uses this to look up the registered tool window, and each tab carries it as its
	 * description.
	 */
	public static final String ID = "Log Viewer";
	/**
	 * This panel wraps rootPanel together with the action toolbar. It is created in initialize and
	 * returned by getRootComponent.
	 */
	private SimpleToolWindowPanel toolWindowPanel;

	JPanel rootPanel;

	JComboBox connectionComboBox;

	private JPanel logLevelsPanel;

	private JLabel databaseLogLevelLabel;
	JComboBox databaseLogLevelComboBox;

	private JLabel calloutsLogLevelLabel;
	JComboBox calloutsLogLevelComboBox;

	private JLabel apexLogLevelLabel;
	JComboBox apexLogLevelComboBox;

	private JLabel validationLogLevelLabel;
	JComboBox validationLogLevelComboBox;

	private JLabel workflowLogLevelLabel;
	JComboBox workflowLogLevelComboBox;

	private JLabel profilingLogLevelLabel;
	JComboBox profilingLogLevelComboBox;

	private JLabel visualforceLogLevelLabel;
	JComboBox visualforceLogLevelComboBox;

	private JLabel systemLogLevelLabel;
	JComboBox systemLogLevelComboBox;

	private JLabel logLevelPresetLabel;
	JComboBox logLevelPresetComboBox;

	private JPanel logFilterPanel;

	private JLabel logFilterLabel;
	JTextField logFilterTextField;

	/**
	 * The splitter, logTable and logViewerPanel are built in createUIComponents before the rest of
	 * the layout, because the layout adds the splitter directly.
	 */
	OnePixelSplitter splitter;
	private JScrollPane logTableScrollPane;
	JBTable logTable;
	LogViewerPanel logViewerPanel;

	/**
	 * The project is used for settings lookups, progress tasks, dialogs, notifications and error
	 * reporting.
	 */
	@NotNull
	final Project project;

	/**
	 * This is true while the code itself sets the category boxes. The shared category listener
	 * ignores selections then, so filling eight boxes neither clears the preset nor starts eight
	 * saves.
	 */
	boolean settingLogLevels = false;

	/**
	 * Layout must run before initialize, because initialize sets models and listeners on
	 * components that the layout creates.
	 */
	protected LogViewerToolWindow(final Project project) {
		this.project = project;
		$$$setupUI$$$();
		initialize();
	}

	/**
	 * Wires the toolbar, the combo-box models and listeners, and the table renderer, model and
	 * sort order, then queues the first load of levels and headers.
	 */
	private void initialize() {
		toolWindowPanel = new SimpleToolWindowPanel(false, true);
		toolWindowPanel.setContent(rootPanel);

		final ActionManager actionManager = ActionManager.getInstance();
		final JPanel actionToolbarPanel = new JPanel(new GridLayout());
		final DefaultActionGroup actionGroup = new DefaultActionGroup();
		// Each action holds this window and calls back into it; the order of the add calls is the
		// order of the buttons on the toolbar.
		actionGroup.add(new RefreshAction(this));
		actionGroup.add(new DebugAction(this));
		actionGroup.add(new DeleteAction(this));
		actionGroup.add(new RegisterCheckpointsAction(this));
		actionGroup.add(new ToggleSplitterOrientationAction(this));
		// The last argument, false, makes the toolbar vertical; it is placed in its own panel and
		// set as the tool window panel's toolbar.
		final ActionToolbar actionToolbar = actionManager.createActionToolbar(LogViewerToolWindow.class.getSimpleName(),
				actionGroup, false);
		actionToolbarPanel.add(actionToolbar.getComponent());
		toolWindowPanel.setToolbar(actionToolbarPanel);

		connectionComboBox.setModel(new RaldeVoConnectionComboBoxModel(project));
		connectionComboBox.setRenderer(new RaldeVoConnectionCellRenderer());
		// A newly selected connection reloads levels and headers and clears the shown body. The
		// work is posted with invokeLater so it runs after the combo box finishes handling its own
		// event, and items that are not connections are ignored.
		connectionComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent event) {
				if( event.getStateChange() == ItemEvent.SELECTED ) {
					ApplicationManager.getApplication().invokeLater( new Runnable() {
						@Override
						public void run() {
							final Object connection = connectionComboBox.getSelectedItem();
							if( connection instanceof RaldeVoConnection ) {
								loadLogInfo();
								clearLogBody();
							}
						}
					} );
				}
			}
		} );

		logLevelPresetComboBox.setModel(new ApexOfflineDebuggerLogLevelPresetComboBoxModel());
		logLevelPresetComboBox.setRenderer(new ApexOfflineDebuggerLogLevelPresetCellRenderer());
		// Picking a preset applies its levels. DESELECTED events are ignored, including the one
		// fired when clearLogLevelPreset sets the selection to null.
		logLevelPresetComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				if( itemEvent.getStateChange() == ItemEvent.SELECTED ) {
					final Object selectedItem = itemEvent.getItem();
					if( selectedItem instanceof ApexOfflineDebuggerLogLevelPreset ) {
						setLogLevelPreset((ApexOfflineDebuggerLogLevelPreset) selectedItem);
					}
				}
			}
		});

		// All eight category boxes share this listener. A change made by the user drops the
		// preset, since the levels no longer match it, and saves the full set of levels to the
		// org.
		final ItemListener logLevelListener = new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent itemEvent) {
				if( !settingLogLevels && itemEvent.getStateChange() == ItemEvent.SELECTED ) {
					clearLogLevelPreset();
					saveLogLevels();
				}
			}
		};

		// Each box gets its own model instance, and a ComboBoxModel holds the selection, so every
		// category keeps an independent level.
		databaseLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		databaseLogLevelComboBox.addItemListener(logLevelListener);

		calloutsLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		calloutsLogLevelComboBox.addItemListener(logLevelListener);

		apexLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		apexLogLevelComboBox.addItemListener(logLevelListener);

		validationLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		validationLogLevelComboBox.addItemListener(logLevelListener);

		workflowLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		workflowLogLevelComboBox.addItemListener(logLevelListener);

		profilingLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		profilingLogLevelComboBox.addItemListener(logLevelListener);

		visualforceLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		visualforceLogLevelComboBox.addItemListener(logLevelListener);

		systemLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
		systemLogLevelComboBox.addItemListener(logLevelListener);

		// Pressing Enter in the filter field fires the action listener, which reruns the header
		// query with the current filter text.
		logFilterTextField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				loadLogHeaders();
			}
		} );

		// Date columns use the custom renderer. Because the table auto-creates its row sorter,
		// setting the model here also installs a fresh sorter for the model, and the sort calls
		// below act on that sorter.
		logTable.setDefaultRenderer(Date.class, new LogViewerDateCellRenderer());
		logTable.setModel(new LogViewerTableModel());
		// A double click loads the body of the selected row into the log panel.
		logTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent event) {
				if( event.getClickCount() == 2 ) {
					loadLogBody();
				}
			}
		});

		// This binding is registered on logTable, so the key loads the selected body only while
		// the table is in use, like a double click.
		final AnAction debugAction = new AnAction() {
			@Override
			public void actionPerformed(final AnActionEvent actionEvent) {
				loadLogBody();
			}
		};
		final ShortcutSet debugShortcutSet = debugAction.getShortcutSet();
		if( debugShortcutSet != null ) {
			debugAction.registerCustomShortcutSet(10, 0, logTable);
		}

		logTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent listSelectionEvent) {
				listSelectionEvent.getValueIsAdjusting();
			}
		});
		// The first toggle sorts column 3 ascending and the second flips it to descending, so the
		// table opens in descending order on that column.
		logTable.getRowSorter().toggleSortOrder(3);
		logTable.getRowSorter().toggleSortOrder(3);

		// The first load is posted rather than run inline, so it happens after the constructor has
		// returned.
		ApplicationManager.getApplication().invokeLater(new Runnable() {
			@Override
			public void run() {
				loadLogInfo();
			}
		});
	}

	/**
	 * Deselects the preset whenever the levels stop matching it. invokeLaterIfNeeded runs the
	 * change at once when already on the event thread and posts it otherwise.
	 */
	final void clearLogLevelPreset() {
		UIUtil.invokeLaterIfNeeded(new Runnable() {
			@Override
			public void run() {
				logLevelPresetComboBox.setSelectedItem(null);
			}
		});
	}

	@Nullable
	private RaldeVoConnection getConnection() {
		RaldeVoConnection result = null;
		final Object connection = connectionComboBox.getSelectedItem();
		if( connection instanceof RaldeVoConnection ) {
			result = (RaldeVoConnection)connection;
		}
		return result;
	}

	/**
	 * Reloads levels first and then headers; each call starts its own progress task for the
	 * current connection.
	 */
	final void loadLogInfo() {
		loadLogLevels();
		loadLogHeaders();
	}

	@NotNull
	final Map<LogCategory, ApexLogLevel> getLogLevels() {
		final Map<LogCategory, ApexLogLevel> result = new HashMap<LogCategory, ApexLogLevel>();
		result.put( LogCategory.DB, (ApexLogLevel)databaseLogLevelComboBox.getSelectedItem() );
		result.put( LogCategory.CALLOUT, (ApexLogLevel)calloutsLogLevelComboBox.getSelectedItem() );
		result.put( LogCategory.APEX_CODE, (ApexLogLevel)apexLogLevelComboBox.getSelectedItem() );
		result.put( LogCategory.VALIDATION, (ApexLogLevel)validationLogLevelComboBox.getSelectedItem() );
		result.put( LogCategory.WORKFLOW, (ApexLogLevel)workflowLogLevelComboBox.getSelectedItem() );
		result.put( LogCategory.APEX_PROFILING, (ApexLogLevel)profilingLogLevelComboBox.getSelectedItem() );
		result.put( LogCategory.VISUALFORCE, (ApexLogLevel)visualforceLogLevelComboBox.getSelectedItem() );
		result.put( LogCategory.SYSTEM, (ApexLogLevel)systemLogLevelComboBox.getSelectedItem() );
		return result;
	}

	/**
	 * Reads the org's debug level and trace flag and shows them in the boxes; if no trace flag
	 * exists, it saves the shown levels.
	 */
	private void loadLogLevels() {
		final RaldeVoConnection connection = getConnection();
		if( connection != null ) {
			final ProgressManager progressManager = ProgressManager.getInstance();
			// This is a modal task whose third argument, true, makes it cancellable; the anonymous
			// task captures the connection that was selected when it started.
			progressManager.run(new Task.Modal(project,"Retrieving Log Levels", true) {
				@Override
				public void run(@NotNull final ProgressIndicator progressIndicator) {
					try {
						// Progress moves in quarters over four stages: login, tooling API setup,
						// the level query and the trace flag query. checkCanceled after each stage
						// lets Cancel stop the task between stages.
						progressIndicator.setFraction(0.0);
						final ForceComApiClient forceComApiClient = connection.getClient();
						progressIndicator.setText("Logging in as " + connection.getUsername());
						forceComApiClient.loginIfNecessary();
						progressIndicator.setFraction(0.25);
						progressIndicator.checkCanceled();
						progressIndicator.setText("Initializing the tooling API");
						forceComApiClient.getToolingApi();
						progressIndicator.setFraction(0.5);
						progressIndicator.checkCanceled();
						progressIndicator.setText("Retrieving log levels");
						final DebugLevel level = ApexLogUtil.queryDebugLevel(forceComApiClient);
						// The boxes are Swing state, so the results are applied on the event
						// thread with settingLogLevels raised, and the finally block lowers the
						// flag even if a setter throws.
						if (level != null) {
							ApplicationManager.getApplication().invokeLater(new Runnable() {
								@Override
								public void run() {
									settingLogLevels = true;
									try {
										clearLogLevelPreset();
										databaseLogLevelComboBox.setSelectedItem(level.getDatabase());
										calloutsLogLevelComboBox.setSelectedItem(level.getCallout());
										apexLogLevelComboBox.setSelectedItem(level.getApexCode());
										validationLogLevelComboBox.setSelectedItem(level.getValidation());
										workflowLogLevelComboBox.setSelectedItem(level.getWorkflow());
										profilingLogLevelComboBox.setSelectedItem(level.getApexProfiling());
										visualforceLogLevelComboBox.setSelectedItem(level.getVisualforce());
										systemLogLevelComboBox.setSelectedItem(level.getSystem());
									} finally {
										settingLogLevels = false;
									}
								}
							});
						} else {
							// When no debug level is found, the boxes fall back to defaults: DEBUG
							// for Apex code and INFO for the other seven categories.
							ApplicationManager.getApplication().invokeLater(new Runnable() {
								@Override
								public void run() {
									settingLogLevels = true;
									try {
										clearLogLevelPreset();
										databaseLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
										calloutsLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
										apexLogLevelComboBox.setSelectedItem(ApexLogLevel.DEBUG);
										validationLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
										workflowLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
										profilingLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
										visualforceLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
										systemLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
									} finally {
										settingLogLevels = false;
									}
								}
							});
						}
						progressIndicator.setFraction(0.75);
						progressIndicator.checkCanceled();
						progressIndicator.setText("Retrieving trace flags");
						final TraceFlag traceFlag = ApexLogUtil.queryTraceFlag(forceComApiClient);
						// With no trace flag, the levels are saved, which creates one. This
						// runnable is queued after the one that fills the boxes, and invokeLater
						// runs them in order, so the save reads the updated levels.
						if( traceFlag == null ) {
							ApplicationManager.getApplication().invokeLater(new Runnable() {
								@Override
								public void run() {
									saveLogLevels();
								}
							});
						}
						progressIndicator.setFraction(1.0);
						progressIndicator.checkCanceled();
					} catch( final Exception e ) {
						RaldeVoExceptionUtil.handleError(project, e);
					}
				}
			});
		}
	}

	/**
	 * Copies the preset's levels into the matching boxes and then saves once. Categories the
	 * preset leaves out keep their current level, and an unmatched category reaches the empty
	 * default branch.
	 */
	final void setLogLevelPreset(@NotNull final ApexOfflineDebuggerLogLevelPreset logLevelPreset) {
		UIUtil.invokeLaterIfNeeded(new Runnable() {
			@Override
			public void run() {
				// The flag is raised so the listener does not save once per setSelectedItem call;
				// the single save happens after the flag is lowered.
				settingLogLevels = true;
				try {
					final Map<LogCategory, ApexLogLevel> logLevels = logLevelPreset.getLogLevels();
					for( final Map.Entry<LogCategory, ApexLogLevel> entry : logLevels.entrySet() ) {
						final LogCategory category = entry.getKey();
						final ApexLogLevel logLpevel = entry.getValue();
						switch( category ) {
							case APEX_CODE:
								apexLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							case APEX_PROFILING:
								profilingLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							case CALLOUT:
								calloutsLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							case DB:
								databaseLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							case SYSTEM:
								systemLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							case VALIDATION:
								validationLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							case VISUALFORCE:
								visualforceLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							case WORKFLOW:
								workflowLogLevelComboBox.setSelectedItem(logLpevel);
								break;
							default:
								// do nothing
						}
					}
				} finally {
					settingLogLevels = false;
				}

				// There is one save for the whole preset, and it runs after the finally block so
				// the listener flag is already false again.
				saveLogLevels();
			}
		});
	}

	/**
	 * Sends the current box levels to the org in a background task, so the tool window stays
	 * usable; progress moves in thirds over login, tooling API setup and the save.
	 */
	final void saveLogLevels() {
		final RaldeVoConnection connection = getConnection();
		if( connection != null ) {
			final ProgressManager progressManager = ProgressManager.getInstance();
			progressManager.run(new Task.Backgroundable(project,"Saving Log Levels", true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
				@Override
				public void run(@NotNull final ProgressIndicator progressIndicator) {
					try {
						progressIndicator.setFraction(0.0);
						final ForceComApiClient forceComApiClient = connection.getClient();
						progressIndicator.setText("Logging in as " + connection.getUsername());
						forceComApiClient.loginIfNecessary();
						progressIndicator.setFraction(0.3333333333333333);
						progressIndicator.checkCanceled();
						progressIndicator.setText("Initializing the tooling API");
						forceComApiClient.getToolingApi();
						progressIndicator.setFraction(0.6666666666666666);
						progressIndicator.checkCanceled();
						progressIndicator.setText("Saving log levels");
						// The boxes are read at this stage rather than when the task was queued,
						// so the save sends whatever they hold now.
						final Map<LogCategory, ApexLogLevel> logLevels = getLogLevels();
						// ApexLogUtil.createTraceFlag receives the project, the logged-in client
						// and the level map.
						ApexLogUtil.createTraceFlag(project, forceComApiClient, logLevels);
						progressIndicator.setFraction(1.0);
						progressIndicator.checkCanceled();
					} catch( final Exception e ) {
						RaldeVoExceptionUtil.handleError(project, e);
					}
				}
			});
		}
	}

	/**
	 * Queries at most 100 log headers, newest first by LastModifiedDate and optionally filtered,
	 * then replaces the rows of the table model.
	 */
	final void loadLogHeaders() {
		final RaldeVoConnection connection = getConnection();
		if( connection != null ) {
			final ProgressManager progressManager = ProgressManager.getInstance();
			progressManager.run(new Task.Modal(project,"Retrieving Logs", true) {
				@Override
				public void run(final @NotNull ProgressIndicator progressIndicator) {
					try {
						progressIndicator.setFraction(0.0);
						final ForceComApiClient forceComApiClient = connection.getClient();
						progressIndicator.setText("Logging in as " + connection.getUsername());
						forceComApiClient.loginIfNecessary();
						progressIndicator.setFraction( 0.3333333333333333 );
						progressIndicator.checkCanceled();
						progressIndicator.setText( "Initializing the tooling API" );
						forceComApiClient.getToolingApi();
						// The processor is built on the same client and feeds query results to the
						// batch callback below.
						final ToolingQueryResultProcessor processor = new ToolingQueryResultProcessor(forceComApiClient);
						progressIndicator.setFraction( 0.6666666666666666 );
						progressIndicator.checkCanceled();
						progressIndicator.setText( "Retrieving log information" );
						// Every appended fragment ends with a space, so the next clause or ORDER
						// BY stays separated.
						StringBuilder queryBuilder = new StringBuilder();
						queryBuilder.append( "SELECT Id, Application, LogUser.Username, LogUser.Name, Operation, StartTime, LastModifiedDate, Status, Location, LogLength FROM ApexLog " );
						final String logFilterValue = logFilterTextField.getText();
						// A non-empty filter becomes a substring LIKE match on Application,
						// Operation or Status. For example, filter abc gives WHERE Application
						// LIKE '%abc%' OR Operation LIKE '%abc%' OR Status LIKE '%abc%', with abc
						// first passed through SoqlUtil.encode. An empty filter adds no WHERE
						// clause.
						if( StringUtil.isNotEmpty(logFilterValue) ) {
							final String encodedFilterValue = "'%" + SoqlUtil.encode(logFilterValue) + "%'";
							queryBuilder.append( "WHERE Application LIKE " );
							queryBuilder.append( encodedFilterValue );
							queryBuilder.append( " OR Operation LIKE " );
							queryBuilder.append( encodedFilterValue );
							queryBuilder.append( " OR Status LIKE " );
							queryBuilder.append( encodedFilterValue );
							queryBuilder.append( " " );
						}
						queryBuilder.append( "ORDER BY LastModifiedDate DESC LIMIT 100" );
						final String query = queryBuilder.toString();
						// Batches from the processor are appended to this one list, which the
						// event thread then hands to the model; the total size is not needed,
						// since the list grows batch by batch.
						final List<ApexLog> apexLogs = new LinkedList<ApexLog>();
						processor.process(query, new ToolingQueryResultBatchProcessor<ApexLog>() {
							@Override
							public void setTotalSize(final int i) {
								// do nothing
							}

							@Override
							public void process(final @NotNull List<ApexLog> apexLogs1) {
								ContainerUtil.addAllNotNull(apexLogs, apexLogs1 );
							}
						});
						progressIndicator.setFraction(1.0);
						progressIndicator.checkCanceled();
						// The model is swapped on the event thread only after every batch has been
						// collected, so the table never shows a partial result.
						ApplicationManager.getApplication().invokeLater(new Runnable() {
							@Override
							public void run() {
								final LogViewerTableModel logViewerTableModel = (LogViewerTableModel)logTable.getModel();
								logViewerTableModel.setApexLogs(apexLogs);
							}
						});
					} catch( final Exception e ) {
						RaldeVoExceptionUtil.handleError(project, e);
					}
				}
			});
		}
	}

	/**
	 * Fetches the full text of the selected log, parses it and prints it into the log panel.
	 */
	final void loadLogBody() {
		final int logRowIndex = logTable.getSelectedRow();
		// This guard rejects no selection, which is -1, and any index outside the current view
		// rows.
		if( logRowIndex >= 0 && logRowIndex < logTable.getRowCount() ) {
			final RaldeVoConnection connection = getConnection();
			if( connection != null ) {
				// the table is sortable, so the view row has to be mapped to the model row
				final int modelRowIndex = logTable.convertRowIndexToModel(logRowIndex);
				final ProgressManager progressManager = ProgressManager.getInstance();
				// The model index is computed before the task starts, while the selection is still
				// the one the user acted on.
				progressManager.run(new Task.Modal(project,"Retrieving Log Body", true) {
					@Override
					public void run(final @NotNull ProgressIndicator progressIndicator) {
						try {
							progressIndicator.setFraction(0.0);
							final ForceComApiClient forceComApiClient = connection.getClient();
							progressIndicator.setText("Logging in as " + connection.getUsername());
							forceComApiClient.loginIfNecessary();
							progressIndicator.setFraction(0.5);
							progressIndicator.checkCanceled();
							progressIndicator.setText("Retrieving log body");
							final LogViewerTableModel logViewerTableModel = (LogViewerTableModel)logTable.getModel();
							// The row is looked up by model index in the model's own list, so the
							// current sort order does not matter.
							final ApexLog apexLog = logViewerTableModel.getApexLogs().get(modelRowIndex);
							String logBody = ApexLogUtil.getApexLogBody(connection.getClient(), apexLog.getId() );
							// A null or empty body is replaced with a one-line warning, so the
							// panel always shows something after a load.
							if( StringUtil.isEmpty(logBody) ) {
								logBody = "Warning: No Apex log found." + '\n';
							}
							// Clearing first means the new body replaces the old one instead of
							// being appended; scrolling to 0 opens it at its first line.
							logViewerPanel.clear();
							final ParsedApexLog parsed = ParsedApexLog.parse(logBody);
							logViewerPanel.print(parsed, ConsoleViewContentType.NORMAL_OUTPUT);
							logViewerPanel.scrollTo(0);
						} catch( final Exception e ) {
							RaldeVoExceptionUtil.handleError(project, e);
						}
					}
				});
			}
		}
	}

	/**
	 * Empties the log text; with no text, DebugAction stays disabled.
	 */
	final void clearLogBody() {
		if( logViewerPanel != null ) {
			logViewerPanel.clear();
		}
	}

	/**
	 * Collects the selected logs, confirms with the user, deletes them by id in the background,
	 * then notifies and reloads.
	 */
	final void deleteSelectedLogs() {
		final List<ApexLog> apexLogs = new LinkedList<ApexLog>();
		final TableModel tableModel = logTable.getModel();
		if( tableModel instanceof LogViewerTableModel ) {
			final LogViewerTableModel logViewerTableModel = (LogViewerTableModel) tableModel;
			final int[] selectedRows = logTable.getSelectedRows();
			if( selectedRows != null && selectedRows.length > 0 ) {
				// Each view row is mapped to its model row because the table may be sorted.
				for( final int selectedRow : selectedRows ) {
					final ApexLog apexLog = logViewerTableModel.getApexLog(logTable.convertRowIndexToModel(selectedRow));
					ContainerUtil.addIfNotNull(apexLogs, apexLog);
				}
			}
		}
		if( !ContainerUtil.isEmpty(apexLogs) ) {
			// Using a set counts and deletes repeated ids once. The dialog shows the set size, so
			// three selected rows give "Delete 3 logs from <connection name>?".
			final Set<String> logIds = new HashSet<String>();
			for( final ApexLog apexLog : apexLogs ) {
				ContainerUtil.addIfNotNull(logIds,apexLog.getId());
			}
			if( !ContainerUtil.isEmpty(logIds) ) {
				final RaldeVoConnection connection = getConnection();
				final String message =
						"Delete " + logIds.size() + " logs from " + connection.getName() + "?";
				// Nothing is deleted unless the dialog returns Messages.OK.
				if (Messages.showYesNoDialog(project, message, "Delete Logs", Messages.getQuestionIcon()) ==
						Messages.OK) {
					final ProgressManager progressManager = ProgressManager.getInstance();
					// The deletion runs as a cancellable background task and reports its result
					// through a notification.
					progressManager.run(new Task.Backgroundable(project,"Deleting Logs", true, PerformInBackgroundOption.DEAF) {
						@Override
						public void run(@NotNull final ProgressIndicator progressIndicator) {
							try {
								// The two timestamps span the whole task, login included. Their
								// difference in milliseconds is formatted by
								// StringUtil.formatDuration for the notification text.
								final Date startTimestamp = new Date();
								progressIndicator.setFraction(0.0);
								final ForceComApiClient forceComApiClient = connection.getClient();
								progressIndicator.setText("Logging in as " + connection.getUsername());
								forceComApiClient.loginIfNecessary();
								progressIndicator.setFraction(0.5);
								progressIndicator.checkCanceled();
								progressIndicator.setText("Deleting logs");
								ApexLogUtil.deleteApexLogs(project, forceComApiClient, logIds);
								progressIndicator.setFraction(1.0);
								progressIndicator.checkCanceled();
								final Date endTimestamp = new Date();
								final long duration = endTimestamp.getTime() - startTimestamp.getTime();
								final String title = "Delete Complete";
								final String content = "Deleted " + logIds.size() + " logs in " + StringUtil.formatDuration(duration) + ".";
								RaldeVoNotificationUtil.notify(project, title, content, NotificationType.INFORMATION, true);
								// The deleted logs may include the one on display, so the body is
								// cleared and levels and headers are reloaded on the event thread.
								ApplicationManager.getApplication().invokeLater(new Runnable() {
									@Override
									public void run() {
										clearLogBody();
										loadLogInfo();
									}
								});
							} catch (final Exception e) {
								RaldeVoExceptionUtil.handleError(project, e);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Starts the offline debugger on the text already shown in the log panel, so a body must have
	 * been loaded first; without exactly one selected row, nothing happens.
	 */
	final void debugSelectedLog() {
		if( logTable.getSelectedRowCount() == 1 ) {
			final RaldeVoConnection connection = getConnection();
			final Map<LogCategory, ApexLogLevel> logLevels = getLogLevels();
			final int rowIndex = logTable.getSelectedRow();
			// Columns 2 and 3 of the selected view row form the debugger title; for example,
			// values A and B give "A (B)".
			final Object application = logTable.getValueAt(rowIndex, 2);
			final Object user = logTable.getValueAt(rowIndex, 3);
			final String logTitle = application + " (" +user + ")";
			final String logBody = logViewerPanel.getText();
			final Project project = this.project;
			// Along with the title and body, the debugger gets the current connection and the
			// levels now shown in the boxes.
			ApexOfflineDebugger.executeApexOfflineDebugger(project, logTitle, connection, logLevels, logBody);
		}
	}

	/**
	 * Registers checkpoints with the selected connection in a cancellable background task that is
	 * named after the connection.
	 */
	final void registerCheckpoints() {
		final RaldeVoConnection connection = getConnection();
		if( connection != null ) {
			final String connectionName = connection.getName();
			final ProgressManager progressManager = ProgressManager.getInstance();
			final String taskName = "Registering Checkpoints in " + connectionName;
			progressManager.run(new Task.Backgroundable(project,taskName,true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
				@Override
				public void run(final @NotNull ProgressIndicator progressIndicator) {
					try {
						ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connection, progressIndicator);
					} catch( final ProcessCanceledException e ) {
						throw e;
					} catch (final Exception e) {
						RaldeVoExceptionUtil.handleError(project, e);
					}
				}
			});
		}
	}

	/**
	 * Creates a new instance and adds it as a tab that cannot be closed in the tool window
	 * registered under ID. It returns that Content, or null when the manager, the window or its
	 * content manager is missing.
	 */
	public static Content newTab(final Project project, final String name) {
		final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
		if( toolWindowManager != null ) {
			final ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);
			if( toolWindow != null ) {
				final ContentManager contentManager = toolWindow.getContentManager();
				if( contentManager != null ) {
					final LogViewerToolWindow toolWindowInstance = new LogViewerToolWindow(project);
					final Content content =
							contentManager.getFactory().createContent(toolWindowInstance.getRootComponent(), name, true);
					content.setCloseable(false);
					// Focus goes to the log table when the tab is selected, which is where the
					// delete and body-loading shortcuts live.
					content.setPreferredFocusableComponent(toolWindowInstance.logTable);
					content.setDisplayName(name);
					content.setDescription(ID);
					// Registering with Disposer ties the content's disposal to the project's
					// lifetime.
					Disposer.register(project, content);
					// The tab is added and selected inside the show callback. That callback may
					// run after this method returns, so the returned Content may not be attached
					// yet.
					toolWindow.show(new Runnable() {
						public final void run() {
							contentManager.addContent(content);
							contentManager.setSelectedContentCB(content, true);
						}
					});
					return content;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the panel wrapped with the toolbar rather than rootPanel. The field is set in
	 * initialize, which the constructor calls, so the exception fires only if that step has not
	 * run.
	 */
	public final @NotNull JComponent getRootComponent() {
		final SimpleToolWindowPanel toolWindowPanel = this.toolWindowPanel;
		if( toolWindowPanel != null ) {
			return toolWindowPanel;
		} else {
			throw new IllegalStateException("@NotNull method " + "com/raldevo/intellij/toolwindow/logviewer/LogViewerToolWindow.getRootComponent must not return null");
		}
	}

	/**
	 * Builds the components that the layout only places: the splitter with persisted orientation
	 * and proportion, the table in a scroll pane as its first part, and the log panel as its
	 * second part.
	 */
	private void createUIComponents() {
		final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
		final LogViewerSettings logViewerSettings = projectSettings.getLogViewerSettings();
		splitter = new OnePixelSplitter(logViewerSettings.isLogViewerSplitVertical(), logViewerSettings.getSplitterProportion());
		// Every proportion change is written back to project settings, so later tabs open with the
		// same split.
		splitter.addPropertyChangeListener( "proportion", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				final Object newValue = evt.getNewValue();
				if( newValue instanceof Float ) {
					final Float newProportion = (Float) newValue;
					final RaldeVoProjectSettings projectSettings1 = RaldeVoProjectSettings.getInstance(project);
					final LogViewerSettings logViewerSettings1 = projectSettings1.getLogViewerSettings();
					logViewerSettings1.setSplitterProportion(newProportion);
				}
			}
		});
		logTable = new JBTable();
		// The auto-created row sorter makes each column sortable, which is why other code converts
		// view rows to model rows.
		logTable.setAutoCreateRowSorter(true);
		logTable.setFillsViewportHeight(true);
		logTableScrollPane = new JBScrollPane(logTable);
		splitter.setFirstComponent(logTableScrollPane);
		logViewerPanel = new LogViewerPanel(project);
		splitter.setSecondComponent(logViewerPanel.getRootPanel());
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		// This call must come first, because the layout below adds the splitter it creates.
		createUIComponents();
		rootPanel = new JPanel();
		// Five rows hold, in order, the connection picker, a spacer, the log-level panel, the
		// filter panel and the splitter; only the splitter row grows.
		rootPanel.setLayout(new FormLayout("fill:max(d;4px):grow", "fill:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,fill:max(d;4px):grow"));
		connectionComboBox = new JComboBox();
		connectionComboBox.setToolTipText("The Force.com connection from which logs should be retrieved.");
		CellConstraints cc = new CellConstraints();
		rootPanel.add(connectionComboBox, cc.xy(1, 1));
		logLevelsPanel = new JPanel();
		// The preset sits in column 1 and the eight categories in odd columns 3 to 17, with spacer
		// columns between them; labels go in row 1 and boxes in row 2.
		logLevelsPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow", "center:d:grow,center:d:grow"));
		rootPanel.add(logLevelsPanel, cc.xy(1, 3));
		databaseLogLevelLabel = new JLabel();
		databaseLogLevelLabel.setText("Database");
		databaseLogLevelLabel.setToolTipText("Log level for the Database log category.");
		logLevelsPanel.add(databaseLogLevelLabel, cc.xy(3, 1));
		databaseLogLevelComboBox = new JComboBox();
		databaseLogLevelComboBox.setToolTipText("Log level for the Database log category.");
		logLevelsPanel.add(databaseLogLevelComboBox, cc.xy(3, 2));
		calloutsLogLevelLabel = new JLabel();
		calloutsLogLevelLabel.setText("Callouts");
		calloutsLogLevelLabel.setToolTipText("Log level for the Callouts log category.");
		logLevelsPanel.add(calloutsLogLevelLabel, cc.xy(5, 1));
		calloutsLogLevelComboBox = new JComboBox();
		calloutsLogLevelComboBox.setToolTipText("Log level for the Callouts log category.");
		logLevelsPanel.add(calloutsLogLevelComboBox, cc.xy(5, 2));
		apexLogLevelLabel = new JLabel();
		apexLogLevelLabel.setText("Apex");
		apexLogLevelLabel.setToolTipText("Log level for the Apex Code log category.");
		logLevelsPanel.add(apexLogLevelLabel, cc.xy(7, 1));
		// initialize replaces this model with an ApexLogLevelComboBoxModel, just like the models
		// of the other category boxes.
		final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
		apexLogLevelComboBox = new JComboBox();
		apexLogLevelComboBox.setModel(defaultComboBoxModel1);
		apexLogLevelComboBox.setToolTipText("Log level for the Apex Code log category.");
		logLevelsPanel.add(apexLogLevelComboBox, cc.xy(7, 2));
		validationLogLevelLabel = new JLabel();
		validationLogLevelLabel.setText("Validation");
		validationLogLevelLabel.setToolTipText("Log level for the Validation log category.");
		logLevelsPanel.add(validationLogLevelLabel, cc.xy(9, 1));
		validationLogLevelComboBox = new JComboBox();
		validationLogLevelComboBox.setToolTipText("Log level for the Validation log category.");
		logLevelsPanel.add(validationLogLevelComboBox, cc.xy(9, 2));
		workflowLogLevelLabel = new JLabel();
		workflowLogLevelLabel.setText("Workflow");
		workflowLogLevelLabel.setToolTipText("Log level for the Workflow log category.");
		logLevelsPanel.add(workflowLogLevelLabel, cc.xy(11, 1));
		workflowLogLevelComboBox = new JComboBox();
		workflowLogLevelComboBox.setToolTipText("Log level for the Workflow log category.");
		logLevelsPanel.add(workflowLogLevelComboBox, cc.xy(11, 2));
		profilingLogLevelLabel = new JLabel();
		profilingLogLevelLabel.setText("Profiling");
		profilingLogLevelLabel.setToolTipText("Log level for the Apex Profiling log category.");
		logLevelsPanel.add(profilingLogLevelLabel, cc.xy(13, 1));
		profilingLogLevelComboBox = new JComboBox();
		profilingLogLevelComboBox.setToolTipText("Log level for the Apex Profiling log category.");
		logLevelsPanel.add(profilingLogLevelComboBox, cc.xy(13, 2));
		visualforceLogLevelLabel = new JLabel();
		visualforceLogLevelLabel.setText("Visualforce");
		visualforceLogLevelLabel.setToolTipText("Log level for the Visualforce log category.");
		logLevelsPanel.add(visualforceLogLevelLabel, cc.xy(15, 1));
		visualforceLogLevelComboBox = new JComboBox();
		visualforceLogLevelComboBox.setToolTipText("Log level for the Visualforce log category.");
		logLevelsPanel.add(visualforceLogLevelComboBox, cc.xy(15, 2));
		systemLogLevelLabel = new JLabel();
		systemLogLevelLabel.setText("System");
		systemLogLevelLabel.setToolTipText("Log level for the System log category.");
		logLevelsPanel.add(systemLogLevelLabel, cc.xy(17, 1));
		systemLogLevelComboBox = new JComboBox();
		systemLogLevelComboBox.setToolTipText("Log level for the System log category.");
		logLevelsPanel.add(systemLogLevelComboBox, cc.xy(17, 2));
		logLevelPresetLabel = new JLabel();
		logLevelPresetLabel.setText("Preset");
		logLevelPresetLabel.setToolTipText("Pre-defined logging levels.");
		logLevelsPanel.add(logLevelPresetLabel, cc.xy(1, 1));
		logLevelPresetComboBox = new JComboBox();
		logLevelPresetComboBox.setToolTipText("Pre-defined logging levels.");
		logLevelsPanel.add(logLevelPresetComboBox, cc.xy(1, 2));
		logFilterPanel = new JPanel();
		logFilterPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
		rootPanel.add(logFilterPanel, cc.xy(1, 4));
		logFilterPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0), null));
		logFilterLabel = new JLabel();
		// The filter label shows only an icon, loaded from the classpath, so its text is set
		// empty.
		logFilterLabel.setIcon(new ImageIcon(getClass().getResource("/general/filter.png")));
		logFilterLabel.setText("");
		logFilterLabel.setToolTipText("Optional regular expression-based filter.");
		logFilterPanel.add(logFilterLabel, cc.xy(2, 1));
		logFilterTextField = new JTextField();
		logFilterTextField.setText("");
		logFilterTextField.setToolTipText("Optional regular expression-based filter.");
		logFilterPanel.add(logFilterTextField, cc.xy(4, 1));
		rootPanel.add(splitter, cc.xy(1, 5));
		// setLabelFor links each label to its box, so assistive tools and mnemonics treat them as
		// a pair.
		databaseLogLevelLabel.setLabelFor(databaseLogLevelComboBox);
		calloutsLogLevelLabel.setLabelFor(calloutsLogLevelComboBox);
		apexLogLevelLabel.setLabelFor(apexLogLevelComboBox);
		validationLogLevelLabel.setLabelFor(validationLogLevelComboBox);
		workflowLogLevelLabel.setLabelFor(workflowLogLevelComboBox);
		profilingLogLevelLabel.setLabelFor(profilingLogLevelComboBox);
		visualforceLogLevelLabel.setLabelFor(visualforceLogLevelComboBox);
		systemLogLevelLabel.setLabelFor(systemLogLevelComboBox);
		logLevelPresetLabel.setLabelFor(logLevelPresetComboBox);
	}

	/**
	 * @noinspection ALL
	 */
	public final JComponent $$$getRootComponent$$$() {
		// Returns the bare panel without the toolbar; tabs use getRootComponent instead.
		return rootPanel;
	}
}
