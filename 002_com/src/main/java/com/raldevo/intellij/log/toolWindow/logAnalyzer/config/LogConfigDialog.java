package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.TableView;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.Info;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.ToolingApi;
import com.sforce.soap.tooling.TraceFlagType;
import com.sforce.soap.tooling.Warning;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexTrigger;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.Name;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.TraceFlag;
import com.sforce.soap.tooling.sobject.User;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog to configure debug levels and trace flags for the specified
 * connection
 */
public class LogConfigDialog extends RaldeVoDialogWrapper {

	/** our root panel */
	private JPanel rootPanel;
	/** table that hosts the various debug levels */
	private TableView<DebugLevel> debugLevelsTable;
	/** the label for the debug levels panel */
	private JLabel debugLevelsLabel;
	/** the label for the trace flags panel */
	private JLabel traceFlagsLabel;
	/** the table that lists all of the trace flags */
	private TableView<TraceFlag> traceFlagsTable;
	/** the panel that wraps our toolbar for managing debug level records */
	private JPanel debugLevelsPanel;
	/** the panel that wraps our toolbar for managing trace flags */
	private JPanel traceFlagsPanel;

	/** the current connection */
	final RaldeVoConnectionConfig connectionConfig;

	/** our model for debug level records */
	private DebugLevelsTableModel debugLevelsTableModel;
	/** our model for trace flags */
	private TraceFlagsTableModel traceFlagsTableModel;

	/**
	 * Shows the dialog and saves the changes if the user confirms them.
	 */
	public static void configureLogging( @NotNull Project project,
			@NotNull RaldeVoConnectionConfig connectionConfig ) {
		LogConfigDialog logConfigDialog = new LogConfigDialog( project, connectionConfig );
		if ( logConfigDialog.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE ) {
			logConfigDialog.saveDebugLevelsAndTraceFlags();
		}
	}

	/**
	 * @param connectionConfig
	 */
	private LogConfigDialog( @NotNull Project project,
			@NotNull RaldeVoConnectionConfig connectionConfig ) {
		super( project, "Configure Logging for '" + connectionConfig.getConnectionName() + "'" );
		this.connectionConfig = connectionConfig;
		this.$$$setupUI$$$();
		this.initialize();
	}

	/**
	 * Loads the debug levels and trace flags from the org, sets up both tables
	 * with their toolbars and finally calls {@link DialogWrapper#init()}.
	 */
	private void initialize() {
		Dimension dims = new Dimension( 1280, 600 );
		rootPanel.setPreferredSize( dims );
		rootPanel.setMinimumSize( dims );
		this.setOKButtonText( IdeBundle.message( "button.save" ) );
		this.setOKButtonTooltip( "Saves logging configuration to '" + connectionConfig.getConnectionName() + "'" );
		Pair<List<DebugLevel>, List<TraceFlag>> debugLevelsAndTraceFlags = this.getDebugLevelsAndTraceFlags();
		final List<DebugLevel> debugLevels = debugLevelsAndTraceFlags.getFirst();
		final List<TraceFlag> traceFlags = debugLevelsAndTraceFlags.getSecond();
		//--
		// Debug Levels panel setup
		//-----
		debugLevelsTableModel = new DebugLevelsTableModel( this, debugLevels );
		//----
		// Set up the debug levels table
		//-----
		debugLevelsTable.setModelAndUpdateColumns( debugLevelsTableModel );
		debugLevelsTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		//----
		// Decorate the table with a top toolbar holding add and remove
		// buttons for debug levels
		//-----
		JComponent decoratedPanel = ToolbarDecorator.createDecorator( debugLevelsTable )
				.setToolbarPosition( ActionToolbarPosition.TOP ).setPanelBorder( JBUI.Borders.empty() )
				.disableUpDownActions().setAddAction( button -> this.addDebugLevel() )
				.setAddActionName( "Add Debug Level" ).setRemoveAction( button -> this.removeDebugLevel() )
				.setRemoveActionName( "Remove Debug Level" ).setRemoveActionUpdater( actionEvent -> {
					boolean removeEnabled = !LicenseValidator.isProductDisabled();
					//--
					// Don't allow removing the IC-* debug level(s)
					//-----
					if ( removeEnabled ) {
						List<DebugLevel> selectedDebugLevels = debugLevelsTable.getSelectedObjects();
						for ( DebugLevel selectedDebugLevel : selectedDebugLevels ) {
							if ( ApexLogUtil.isRaldeVoDebugLevel( selectedDebugLevel ) ) {
								removeEnabled = false;
								break;
							}
						}
					}
					return removeEnabled;
				} ).createPanel();
		debugLevelsPanel.remove( this.debugLevelsTable );
		debugLevelsPanel.add( decoratedPanel, BorderLayout.CENTER );
		//-----
		// Trace Flags panel setup
		//-----
		traceFlagsTableModel = new TraceFlagsTableModel( project, connectionConfig, this, traceFlags );
		//----
		// Set up the trace flags table
		//-----
		traceFlagsTable.setModelAndUpdateColumns( traceFlagsTableModel );
		traceFlagsTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		RowSorter<? extends TableModel> rowSorter = traceFlagsTable.getRowSorter();
		if ( rowSorter instanceof TableRowSorter<?> ) {
			@SuppressWarnings("unchecked")
			TableRowSorter<TraceFlagsTableModel> sorter = ( TableRowSorter<TraceFlagsTableModel> ) rowSorter;
			// Sort the object-valued columns by their display names
			sorter.setComparator( 0, ( Comparator<TraceFlagType> ) ( flagType1,
					flagType2 ) -> StringUtil.compare( ( null != flagType1 ) ? flagType1.name() : null,
							( null != flagType2 ) ? flagType2.name() : null, true ) );
			sorter.setComparator( 1,
					( Comparator<Name> ) ( userOrTraceFlagSObject1, userOrTraceFlagSObject2 ) -> StringUtil.compare(
							( null != userOrTraceFlagSObject1 ) ? userOrTraceFlagSObject1.getName() : null,
							( null != userOrTraceFlagSObject2 ) ? userOrTraceFlagSObject2.getName() : null, true ) );
			sorter.setComparator( 2,
					( Comparator<User> ) ( user1, user2 ) -> StringUtil.compare(
							( null != user1 ) ? user1.getName() : null,
							( null != user2 ) ? user2.getName() : null, true ) );
			sorter.setComparator( 5,
					( Comparator<DebugLevel> ) ( level1, level2 ) -> StringUtil.compare(
							( null != level1 ) ? level1.getDeveloperName() : null,
							( null != level2 ) ? level2.getDeveloperName() : null, true ) );
		}
		//----
		// Decorate the table with a top toolbar holding add and remove
		// buttons for trace flags plus actions for expired trace flags
		//-----
		decoratedPanel = ToolbarDecorator.createDecorator( traceFlagsTable )
				.setToolbarPosition( ActionToolbarPosition.TOP ).setPanelBorder( JBUI.Borders.empty() )
				.disableUpDownActions().setAddAction( button -> this.addTraceFlag() ).setAddActionName( "Add Trace Flag" )
				.setRemoveAction( button -> this.removeTraceFlag() ).setRemoveActionName( "Remove Trace Flag" )
				.addExtraAction(
						new BgtActionButton( "Refresh Expired Trace Flags",
								"Moves the expiration date for all " + "expired trace flags into the future",
								AllIcons.Actions.Refresh ) {
							@Override
							public boolean isDumbAware() {
								return true;
							}
	
							@Override
							public void actionPerformed( @NotNull AnActionEvent actionEvent ) {
								LogConfigDialog.this.refreshExpiredTraceFlags();
							}
	
							//--
							// Only enable this action if there is at least one
							// expired trace flag
							//-----
							@Override
							public void updateButton( @NotNull AnActionEvent actionEvent ) {
								Presentation presentation = actionEvent.getPresentation();
								List<TraceFlag> expiredTraceFlags = LogConfigDialog.this.getExpiredTraceFlags();
								presentation.setEnabled( LicenseValidator.isProductEnabled()
										&& !ContainerUtil.isEmpty( expiredTraceFlags ) );
							}
						} ).
	
				addExtraAction( new BgtActionButton( "Remove Expired Trace Flags", "Removes all expired trace flags",
						AllIcons.Actions.GC ) {
					@Override
					public boolean isDumbAware() {
						return true;
					}
	
					@Override
					public void actionPerformed( @NotNull AnActionEvent actionEvent ) {
						LogConfigDialog.this.removeExpiredTraceFlags();
					}
	
					//--
					// Only enable this action if there is at least one
					// expired trace flag
					//-----
					@Override
					public void updateButton( @NotNull AnActionEvent actionEvent ) {
						Presentation presentation = actionEvent.getPresentation();
						List<TraceFlag> expiredTraceFlags = LogConfigDialog.this.getExpiredTraceFlags();
						presentation.setEnabled(
								LicenseValidator.isProductEnabled() && !ContainerUtil.isEmpty( expiredTraceFlags ) );
					}
				} ).createPanel();
		traceFlagsPanel.remove( this.traceFlagsTable );
		traceFlagsPanel.add( decoratedPanel, BorderLayout.CENTER );
		//--
		// Propagate changes to names of existing debug levels to any
		// referencing trace flags
		//----
		debugLevelsTableModel.addTableModelListener( e -> {
			if ( ( e.getType() == TableModelEvent.UPDATE )
					&& ( e.getColumn() == debugLevelsTableModel.getColumnIndex( DebugLevelNameColumnInfo.class ) ) ) {
				this.propagateDebugLevelNameChanges();
			}
		} );
		//----
		// Called here rather than in the constructor since the tables must be
		// set up first
		//-----
		this.init();
	}

	/**
	 * Loads the debug level records and trace flag records from the connected
	 * org in a modal task. This method does not return <code>null</code> (the
	 * lists may be empty however).
	 * 
	 * @see #initialize()
	 */
	private @NotNull Pair<List<DebugLevel>, List<TraceFlag>> getDebugLevelsAndTraceFlags() {
		final List<DebugLevel> debugLevels = new LinkedList<>();
		final List<TraceFlag> traceFlags = new LinkedList<>();
		ProgressManager.getInstance().run( new Task.Modal( project,
				"Loading Logging Config for '" + this.connectionConfig.getConnectionName() + "'", false ) {
			public void run( @NotNull ProgressIndicator progressIndicator ) {
				progressIndicator.setIndeterminate( false );
				try {
					progressIndicator.setText( "Logging in as " + LogConfigDialog.this.connectionConfig.getUsername() );
					ForceComApiClient client = LogConfigDialog.this.connectionConfig.getClient();
					client.loginIfNecessary();
					progressIndicator.setIndeterminate( false );
					progressIndicator.setFraction( 0.2 );
					progressIndicator.setText( "Loading debug levels" );
					// Get all of the debug level records
					QueryResult queryResult = client
							.runWithClient( () -> client.getToolingApi().query( "SELECT Id, DeveloperName, "
									+ "       ApexCode, ApexProfiling, Callout, Database, "
									+ "System, Validation, Visualforce, Workflow, Nba, Wave FROM DebugLevel" ) );
					List<SObject> sObjects = queryResult.getRecords();
					if ( !ContainerUtil.isEmpty( sObjects ) ) {
						for ( SObject sObject : sObjects ) {
							if ( sObject instanceof DebugLevel ) {
								DebugLevel debugLevel = ( DebugLevel ) sObject;
								debugLevels.add( debugLevel );
							}
						}
					}
					progressIndicator.setFraction( 0.4 );
					progressIndicator.setText( "Loading trace flags" );
					// Get all of the trace flag records
					queryResult = client.runWithClient( () -> client.getToolingApi().query( "SELECT Id, LogType, "
							+ "StartDate, ExpirationDate, "
							+ "       TracedEntityId, TracedEntity.Id, TracedEntity.Name, TracedEntity.Username, "
							+ "      CreatedById, CreatedBy.Name, "
							+ "      DebugLevelId, DebugLevel.DeveloperName FROM TraceFlag" ) );
					sObjects = queryResult.getRecords();
					if ( !ContainerUtil.isEmpty( sObjects ) ) {
						for ( SObject sObject : sObjects ) {
							if ( sObject instanceof TraceFlag ) {
								TraceFlag traceFlag = ( TraceFlag ) sObject;
								traceFlags.add( traceFlag );
							}
						}
					}
					progressIndicator.setFraction( 0.6 );
					//--
					// Organize trace flags on Apex classes and triggers by the traced entity id
					//----
					MultiMap<String, TraceFlag> flagsByTracedEntityClassId = MultiMap.createLinkedSet();
					MultiMap<String, TraceFlag> flagsByTracedEntityTriggerId = MultiMap.createLinkedSet();
					for ( TraceFlag traceFlag : traceFlags ) {
						String tracedEntityId = traceFlag.getTracedEntityId();
						if ( StringUtil.isNotEmpty( tracedEntityId ) ) {
							if ( StringUtil.startsWithIgnoreCase( tracedEntityId, "01p" ) ) {
								flagsByTracedEntityClassId.putValue( tracedEntityId, traceFlag );
							} else if ( StringUtil.startsWithIgnoreCase( tracedEntityId, "01q" ) ) {
								flagsByTracedEntityTriggerId.putValue( tracedEntityId, traceFlag );
							}
						}
					}
					// Load any namespaces for Apex classes or triggers
					if ( !flagsByTracedEntityClassId.isEmpty() ) {
						progressIndicator.setText( "Loading Apex class namespaces" );
						queryResult = client.runWithClient( () -> {
							Set<String> tracedEntityIds = flagsByTracedEntityClassId.keySet();
							return client.getToolingApi()
									.query( "SELECT Id, Name, NamespacePrefix FROM ApexClass WHERE Id IN ("
											+ StringUtil.join( tracedEntityIds, id -> "'" + id + "'", ", " ) + ")" );
						} );
						sObjects = queryResult.getRecords();
						if ( !ContainerUtil.isEmpty( sObjects ) ) {
							for ( SObject sObject : sObjects ) {
								if ( sObject instanceof ApexClass ) {
									ApexClass apexClass = ( ApexClass ) sObject;
									Collection<TraceFlag> tracedFlags = flagsByTracedEntityClassId
											.get( apexClass.getId() );
									for ( TraceFlag tracedFlag : tracedFlags ) {
										SObject tracedEntity = tracedFlag.getTracedEntity();
										if ( tracedEntity instanceof Name ) {
											Name nameEntity = ( Name ) tracedEntity;
											if ( StringUtil.equalsIgnoreCase( nameEntity.getName(), apexClass.getName() ) ) {
												nameEntity.setNamespacePrefix( apexClass.getNamespacePrefix() );
											}
										}
									}
								}
							}
						}
					}
					progressIndicator.setFraction( 0.8 );
					if ( !flagsByTracedEntityTriggerId.isEmpty() ) {
						progressIndicator.setText( "Loading Apex trigger namespaces" );
						queryResult = client.runWithClient( () -> {
							Set<String> tracedEntityIds = flagsByTracedEntityTriggerId.keySet();
							return client.getToolingApi()
									.query( "SELECT Id, Name, NamespacePrefix FROM ApexTrigger WHERE Id IN ("
											+ StringUtil.join( tracedEntityIds, id -> "'" + id + "'", ", " ) + ")" );
						} );
						sObjects = queryResult.getRecords();
						if ( !ContainerUtil.isEmpty( sObjects ) ) {
							for ( SObject sObject : sObjects ) {
								if ( sObject instanceof ApexTrigger ) {
									ApexTrigger apexTrigger = ( ApexTrigger ) sObject;
									Collection<TraceFlag> tracedFlags = flagsByTracedEntityTriggerId
											.get( apexTrigger.getId() );
									for ( TraceFlag tracedFlag : tracedFlags ) {
										SObject tracedEntity = tracedFlag.getTracedEntity();
										if ( tracedEntity instanceof Name ) {
											Name nameEntity = ( Name ) tracedEntity;
											if ( StringUtil.equalsIgnoreCase( nameEntity.getName(), apexTrigger.getName() ) ) {
												nameEntity.setNamespacePrefix( apexTrigger.getNamespacePrefix() );
											}
										}
									}
								}
							}
						}
					}
	
					progressIndicator.setFraction( 1 );
				} catch ( Exception e ) {
					IcExceptionUtil.handleError( LogConfigDialog.this.project, e );
				}
			}
		} );
		Pair<List<DebugLevel>, List<TraceFlag>> debugLevelsAndFlags = Pair.create( debugLevels, traceFlags );
		return debugLevelsAndFlags;
	}

	/**
	 * Propagate the latest name of modified debug levels to all trace flags
	 * that reference a debug level by its ID <strong>or</strong> instance
	 * within the {@link #traceFlagsTableModel}.
	 */
	private void propagateDebugLevelNameChanges() {
		List<DebugLevel> debugLevels = this.getDebugLevels();
		List<TraceFlag> traceFlags = this.getTraceFlags();
		for ( DebugLevel debugLevel : debugLevels ) {
			String debugLevelId = debugLevel.getId();
			String debugLevelName = debugLevel.getDeveloperName();
			for ( TraceFlag traceFlag : traceFlags ) {
				String flagsDebugLevelId = traceFlag.getDebugLevelId();
				DebugLevel flagsDebugLevel = traceFlag.getDebugLevel();
				if ( flagsDebugLevel != null ) {
					if ( StringUtil.isEmpty( flagsDebugLevelId ) ) {
						flagsDebugLevelId = flagsDebugLevel.getId();
					}
					String flagsDebugLevelName = flagsDebugLevel.getDeveloperName();
					if ( ( StringUtil.equals( debugLevelId, flagsDebugLevelId ) || debugLevel == flagsDebugLevel )
							&& !StringUtil.equals( debugLevelName, flagsDebugLevelName ) ) {
						flagsDebugLevel.setDeveloperName( debugLevelName );
					}
				}
			}
		}
		this.traceFlagsTableModel.fireTableDataChanged();
	}

	/**
	 * Closes the dialog only if both tables are free of validation errors;
	 * otherwise the errors are shown in a warning dialog.
	 */
	@Override
	protected void doOKAction() {
		List<String> allValidationErrors = new LinkedList<>();
		ContainerUtil.addAllNotNull( allValidationErrors, debugLevelsTableModel.getValidationErrors() );
		ContainerUtil.addAllNotNull( allValidationErrors, traceFlagsTableModel.getValidationErrors() );
		if ( !ContainerUtil.isEmpty( allValidationErrors ) ) {
			UIUtil.invokeLaterIfNeeded( () -> {
				String message = "<html>The logging configuration is invalid. " + "The following issues "
						+ "must be resolved before it can be saved:<ul>" + StringUtil.join( allValidationErrors,
								validationError -> "<li>" + validationError + "</li>", "" ) + "</ul></html>";
				Messages.showWarningDialog( project, message, "Invalid Configuration" );
			} );
		} else {
			super.doOKAction();
		}
	}

	/**
	 * Expose the debug levels of the debug levels table.<br>
	 * This method does not return <code>null</code> (the list may be empty
	 * however).
	 */
	@NotNull List<DebugLevel> getDebugLevels() {
		List<DebugLevel> debugLevels = debugLevelsTable.getItems();
		return debugLevels;
	}

	/**
	 * Add a new {@link DebugLevel debug level record} to the table.
	 * 
	 * @see DebugLevelsTableModel#getValidationErrors()
	 */
	private void addDebugLevel() {
		this.debugLevelsTableModel.addDebugLevel();
		//----
		// Make sure the row we added is visible
		//-----
		int rowCount = this.debugLevelsTableModel.getRowCount();
		final Rectangle nameCellRect = this.debugLevelsTable.getCellRect( rowCount - 1, 0, true );
		this.debugLevelsTable.scrollRectToVisible( nameCellRect );
	}

	/**
	 * Remove the currently selected debug level(s). If any trace flags
	 * reference them, the user must confirm, and those trace flags are removed
	 * as well.
	 */
	private void removeDebugLevel() {
		List<TraceFlag> referencingTraceFlags = new LinkedList<>();
		List<DebugLevel> selectedDebugLevels = this.debugLevelsTable.getSelectedObjects();
		if ( !ContainerUtil.isEmpty( selectedDebugLevels ) ) {
			for ( DebugLevel selectedDebugLevel : selectedDebugLevels ) {
				String selectedDebugLevelId = selectedDebugLevel.getId();
				String selectedDebugLevelName = selectedDebugLevel.getDeveloperName();
				//----
				// Check all trace flags to see if any currently reference the
				// selected debug levels.
				//-----
				List<TraceFlag> traceFlags = this.getTraceFlags();
				for ( TraceFlag traceFlag : traceFlags ) {
					DebugLevel debugLevel = traceFlag.getDebugLevel();
					if ( null != debugLevel ) {
						String debugLevelId = debugLevel.getId();
						String debugLevelName = debugLevel.getDeveloperName();
						if ( ( StringUtil.isNotEmpty( selectedDebugLevelId ) && StringUtil.equals( selectedDebugLevelId, debugLevelId ) )
								|| ( StringUtil.isNotEmpty( selectedDebugLevelName )
										&& StringUtil.equals( selectedDebugLevelName, debugLevelName ) ) ) {
							referencingTraceFlags.add( traceFlag );
						}
					}
				}
			}
			boolean removeSelectedDebugLevels = ContainerUtil.isEmpty( referencingTraceFlags );
			if ( !removeSelectedDebugLevels ) {
				//--
				// Ask the user before removing referenced debug levels
				//-----
				removeSelectedDebugLevels = (Boolean) UIUtil.invokeAndWaitIfNeeded( ( Computable<Boolean> ) () -> {
					final String referencedDebugLevelName = "debug level" + ( ( selectedDebugLevels.size() > 1 ) ? "s" : "" );
					final String isAreDebugLevels = ( selectedDebugLevels.size() > 1 ) ? "are" : "is";
					final String referencedDebugLevels = "The selected " + referencedDebugLevelName + " "
							+ isAreDebugLevels + " referenced by one or more " + "trace flags. If you remove "
							+ "referenced " + referencedDebugLevelName
							+ ", the referencing trace flag(s) will be removed " + "as well.";
					return Messages.showOkCancelDialog( project, referencedDebugLevels, "Illuminated Cloud",
							Messages.getOkButton(), Messages.getCancelButton(),
							Messages.getQuestionIcon() ) == DialogWrapper.OK_EXIT_CODE;
				} );
			}
			if ( removeSelectedDebugLevels ) {
				for ( DebugLevel selectedDebugLevel : selectedDebugLevels ) {
					this.debugLevelsTableModel.removeDebugLevel( selectedDebugLevel );
				}
				if ( !ContainerUtil.isEmpty( referencingTraceFlags ) ) {
					for ( TraceFlag traceFlag : referencingTraceFlags ) {
						traceFlagsTableModel.removeTraceFlag( traceFlag, false );
					}
				}
			}
		}
	}

	/**
	 * Get the current list of trace flag records.<br>
	 * This method will not return <code>null</code>; the list may be
	 * empty however.
	 */
	private @NotNull List<TraceFlag> getTraceFlags() {
		List<TraceFlag> traceFlags = this.traceFlagsTable.getItems();
		return traceFlags;
	}

	/**
	 * Add a new {@link TraceFlag trace flag} to the table.
	 * 
	 * @see TraceFlag
	 */
	private void addTraceFlag() {
		try {
			traceFlagsTableModel.addTraceFlag();
			//----
			// Make sure the row we added is visible
			//-----
			int rowCount = traceFlagsTableModel.getRowCount();
			final Rectangle logTypeCellRect = traceFlagsTable.getCellRect( rowCount - 1, 0, true );
			traceFlagsTable.scrollRectToVisible( logTypeCellRect );
		} catch ( Exception e ) {
			IcExceptionUtil.handleError( project, e );
		}
	}

	/**
	 * Remove selected trace flags.
	 * 
	 * @see TraceFlagsTableModel#removeTraceFlag(TraceFlag)
	 */
	private void removeTraceFlag() {
		List<TraceFlag> selectedTraceFlags = traceFlagsTable.getSelectedObjects();
		for ( TraceFlag selectedTraceFlag : selectedTraceFlags ) {
			traceFlagsTableModel.removeTraceFlag( selectedTraceFlag );
		}
	}

	/**
	 * Refresh all <em>expired</em> trace flags, letting the user choose
	 * between an expiration date two hours from now and one 24 hours from now.
	 * Nothing is changed if the user cancels.
	 * 
	 * @see TraceFlag
	 */
	final void refreshExpiredTraceFlags() {
		List<TraceFlag> expiredTraceFlags = this.getExpiredTraceFlags();
		if ( !ContainerUtil.isEmpty( expiredTraceFlags ) ) {
			String title = "Refresh Expired Trace Flags";
			int refreshResult = (int) UIUtil
					.invokeAndWaitIfNeeded( ( Computable<Integer> ) () -> Messages.showYesNoCancelDialog( project,
							"You may extend all expired trace flags by two hours "
									+ "or to the maximum allowed expiration date (24-hours from now).",
							title, "Two hours", "Maximum", Messages.getCancelButton(), Messages.getQuestionIcon() ) );
			if ( refreshResult != Messages.CANCEL ) {
				//--
				// The new start date is moved back by 5 minutes
				//-----
				GregorianCalendar newStartDate = ( GregorianCalendar ) GregorianCalendar.getInstance();
				newStartDate.add( Calendar.MINUTE, -5 );
				GregorianCalendar newExpirationDate = ( GregorianCalendar ) newStartDate.clone();
				//--
				// "Two hours" is the yes button, "Maximum" the no button
				//-----
				switch ( refreshResult ) {
					case Messages.YES:
						newExpirationDate.add( Calendar.HOUR, 2 );
						break;
					case Messages.NO:
						newExpirationDate.add( Calendar.HOUR, 24 );
						break;
					default:
				}
				try {
					int startDateCellIndex = traceFlagsTableModel.getColumnIndex( TraceFlagStartDateColumnInfo.class );
					int expirationDateCellIndex = traceFlagsTableModel
							.getColumnIndex( TraceFlagExpirationDateColumnInfo.class );
					final DatatypeFactory dateTimeFactory = DatatypeFactory.newInstance();
					XMLGregorianCalendar startDate = dateTimeFactory.newXMLGregorianCalendar( newStartDate );
					XMLGregorianCalendar expirationDate = dateTimeFactory.newXMLGregorianCalendar( newExpirationDate );
					for ( TraceFlag expiredTraceFlag : expiredTraceFlags ) {
						int expiredTraceFlagIndex = traceFlagsTableModel.indexOf( expiredTraceFlag );
						if ( expiredTraceFlagIndex > -1 && expiredTraceFlagIndex < traceFlagsTableModel.getRowCount() ) {
							if ( startDateCellIndex > -1 && expiredTraceFlag.getStartDate() != null ) {
								traceFlagsTableModel.setValueAt( startDate, expiredTraceFlagIndex, startDateCellIndex );
							}
							if ( expirationDateCellIndex > -1 ) {
								traceFlagsTableModel.setValueAt( expirationDate, expiredTraceFlagIndex,
										expirationDateCellIndex );
							}
						}
					}
				} catch ( DatatypeConfigurationException e ) {
					IcExceptionUtil.handleError( project, e );
				}
			}
		}
	}

	/**
	 * Remove any expired trace flags after getting confirmation from the
	 * user.
	 */
	final void removeExpiredTraceFlags() {
		List<TraceFlag> expiredTraceFlags = this.getExpiredTraceFlags();
		if ( !ContainerUtil.isEmpty( expiredTraceFlags ) ) {
			int shouldRemoveExpiredTraceFlags = (int) UIUtil
					.invokeAndWaitIfNeeded( ( Computable<Integer> ) () -> Messages.showYesNoDialog( project,
							"Remove " + expiredTraceFlags.size() + " expired trace flag"
									+ ( expiredTraceFlags.size() > 1 ? "s" : "" ) + "?",
							"Remove Expired Trace Flags", Messages.getQuestionIcon() ) );
			if ( shouldRemoveExpiredTraceFlags == Messages.YES ) {
				for ( TraceFlag expiredTraceFlag : expiredTraceFlags ) {
					traceFlagsTableModel.removeTraceFlag( expiredTraceFlag );
				}
			}
		}
	}

	/**
	 * Get all trace flags that have an expiration date &lt; now.<br>
	 * This method will not return <code>null</code>; the list may be
	 * empty however.
	 */
	final @NotNull List<TraceFlag> getExpiredTraceFlags() {
		List<TraceFlag> expiredTraceFlags = new LinkedList<>();
		for ( TraceFlag traceFlag : traceFlagsTableModel.getItems() ) {
			XMLGregorianCalendar expirationDate = traceFlag.getExpirationDate();
			GregorianCalendar expirationCalendar = ( expirationDate != null ) ? expirationDate.toGregorianCalendar() : null;
			Date expirationLocalDate = ( expirationCalendar != null ) ? expirationCalendar.getTime() : null;
			if ( ( expirationLocalDate != null ) && ( new Date().getTime() > expirationLocalDate.getTime() ) ) {
				expiredTraceFlags.add( traceFlag );
			}
		}
		return expiredTraceFlags;
	}

	/**
	 * Save both debug levels and trace flags to the org of the
	 * {@link #connectionConfig} connection.<br>
	 * Removed records are deleted first, then debug levels are updated and
	 * created, and finally trace flags are updated and created, so that trace
	 * flags can reference newly created debug levels by name.
	 */
	private void saveDebugLevelsAndTraceFlags() {
		// deleted debug levels and trace flags
		final LinkedHashSet<String> toDelete = new LinkedHashSet<>();
		final List<SObject> debugLevelsToUpdate = new LinkedList<>();
		final List<SObject> debugLevelsToInsert = new LinkedList<>();
		final List<SObject> traceFlagsToUpdate = new LinkedList<>();
		final List<SObject> traceFlagsToInsert = new LinkedList<>();
		ContainerUtil.addAllNotNull( toDelete, this.debugLevelsTableModel.getRemovedDebugLevelIds() );
		ContainerUtil.addAllNotNull( debugLevelsToUpdate, this.debugLevelsTableModel.getModifiedDebugLevels() );
		ContainerUtil.addAllNotNull( debugLevelsToInsert, this.debugLevelsTableModel.getAddedDebugLevels() );
		ContainerUtil.addAllNotNull( toDelete, this.traceFlagsTableModel.getRemovedTraceFlagIds() );
		ContainerUtil.addAllNotNull( traceFlagsToUpdate, this.traceFlagsTableModel.getModifiedTraceFlags() );
		ContainerUtil.addAllNotNull( traceFlagsToInsert, this.traceFlagsTableModel.getAddedTraceFlags() );
		if ( !toDelete.isEmpty() || !debugLevelsToUpdate.isEmpty() || !debugLevelsToInsert.isEmpty()
				|| !traceFlagsToUpdate.isEmpty() || !traceFlagsToInsert.isEmpty() ) {
			ProgressManager.getInstance().run( new Task.Modal( this.project,
					"Updating Logging Configuration for '" + this.connectionConfig.getConnectionName() + "'", true ) {
				public void run( @NotNull ProgressIndicator progressIndicator ) {
					try {
						double ticks = 0.0;
						final double fullTicks = 7.0;
						progressIndicator.setIndeterminate( false );
						progressIndicator.setFraction( ticks / fullTicks );
						ForceComApiClient client = LogConfigDialog.this.connectionConfig.getClient();
						progressIndicator
								.setText( "Logging in as " + LogConfigDialog.this.connectionConfig.getUsername() );
						client.loginIfNecessary();
						progressIndicator.setFraction( ++ticks / fullTicks );
						progressIndicator.checkCanceled();
						progressIndicator.setText( "Initializing the tooling API" );
						final ToolingApi toolingApi = client.getToolingApi();
						progressIndicator.setFraction( ++ticks / fullTicks );
						progressIndicator.checkCanceled();
						//--
						// Map of debug level developer names to ids, initialized with all
						// current debug levels and extended by newly created ones; used to
						// set the debug level ids of the saved trace flags
						//----
						Map<String, String> debugLevelIdMap = new HashMap<>();
						for ( DebugLevel debugLevel : LogConfigDialog.this.getDebugLevels() ) {
							String debugLevelName = debugLevel.getDeveloperName();
							String debugLevelId = debugLevel.getId();
							if ( debugLevelName != null ) {
								debugLevelIdMap.put( debugLevelName, debugLevelId );
							}
						}
						String debugLogMessage = "";
						boolean exceptionOccurred = false;
						if ( !ContainerUtil.isEmpty( toDelete ) ) {
							progressIndicator.setText( "Deleting debug levels and trace flags" );
							final List<String> deletedIds = new ArrayList<>( toDelete );
							final List<DeleteResult> deleteResults = client
									.runWithClient( () -> toolingApi.delete( deletedIds ) );
							for ( DeleteResult deleteResult : deleteResults ) {
								if ( !deleteResult.isSuccess() ) {
									exceptionOccurred = true;
									break;
								}
							}
							debugLogMessage += getDeleteResultMessage( deleteResults );
						}
						progressIndicator.setFraction( ++ticks / fullTicks );
						progressIndicator.checkCanceled();
						if ( !ContainerUtil.isEmpty( debugLevelsToUpdate ) ) {
							progressIndicator.setText( "Updating debug levels" );
							List<SaveResult> saveResults = client.runWithClient( () -> toolingApi.update( debugLevelsToUpdate ) );
							for ( SaveResult saveResult : saveResults ) {
								if ( !saveResult.isSuccess() ) {
									exceptionOccurred = true;
									break;
								}
							}
							debugLogMessage += getSaveResultMessage( "Updated ", "debug level", saveResults );
						}
						progressIndicator.setFraction( ++ticks / fullTicks );
						progressIndicator.checkCanceled();
						if ( !ContainerUtil.isEmpty( debugLevelsToInsert ) ) {
							progressIndicator.setText( "Creating debug levels" );
							List<SaveResult> saveResults = client.runWithClient( () -> toolingApi.create( debugLevelsToInsert ) );
							int resultIndex = 0;
							for ( SaveResult saveResult : saveResults ) {
								if ( !saveResult.isSuccess() ) {
									exceptionOccurred = true;
									break;
								}
								if ( debugLevelsToInsert.size() > resultIndex ) {
									// Index the newly created debug level by its name
									debugLevelIdMap.put(
											( ( DebugLevel ) debugLevelsToInsert.get( resultIndex ) ).getDeveloperName(),
											saveResult.getId() );
								}
								resultIndex++;
							}
							debugLogMessage += getSaveResultMessage( "Created ", "debug level", saveResults );
						}
						progressIndicator.setFraction( ++ticks / fullTicks );
						progressIndicator.checkCanceled();
						if ( !ContainerUtil.isEmpty( traceFlagsToUpdate ) ) {
							progressIndicator.setText( "Updating trace flags" );
							prepareRelationships( traceFlagsToUpdate, debugLevelIdMap );
							List<SaveResult> saveResults = client.runWithClient( () -> toolingApi.update( traceFlagsToUpdate ) );
							for ( SaveResult saveResult : saveResults ) {
								if ( !saveResult.isSuccess() ) {
									exceptionOccurred = true;
									break;
								}
							}
							debugLogMessage += getSaveResultMessage( "Updated ", "trace flag", saveResults );
						}
						progressIndicator.setFraction( ++ticks / fullTicks );
						progressIndicator.checkCanceled();
						if ( !ContainerUtil.isEmpty( traceFlagsToInsert ) ) {
							progressIndicator.setText( "Creating trace flags" );
							prepareRelationships( traceFlagsToInsert, debugLevelIdMap );
							List<SaveResult> saveResults = client.runWithClient( () -> toolingApi.create( traceFlagsToInsert ) );
							for ( SaveResult saveResult : saveResults ) {
								if ( !saveResult.isSuccess() ) {
									exceptionOccurred = true;
									break;
								}
							}
							debugLogMessage += getSaveResultMessage( "Created ", "trace flag", saveResults );
						}
						progressIndicator.setFraction( ++ticks / fullTicks );
						progressIndicator.checkCanceled();
						//--
						// Notify our users
						//----
						IcNotificationUtil.notify( LogConfigDialog.this.project,
								"Logging Configuration Updated for '" + LogConfigDialog.this.connectionConfig.getConnectionName() + "'",
								debugLogMessage, exceptionOccurred ? NotificationType.WARNING
										: NotificationType.INFORMATION,
								IcNotificationUtil.LOG_ANALYZER );
					} catch ( Exception e ) {
						IcExceptionUtil.handleError( LogConfigDialog.this.project, e );
					}
				}
			} );
		}
	}

	/**
	 * Prepares trace flags for saving: existing trace flags lose the fields
	 * that are not sent on update, new ones keep only the traced entity id,
	 * and debug levels referenced by name are replaced by their ids.
	 * <p>
	 * This method modifies the passed trace flags in place.
	 *
	 * @param traceFlags          - the trace flags to prepare; must not be
	 *                            <code>null</code>
	 * @param debugLevelIdsByName - a map of developer names of debug levels to
	 *                            Salesforce IDs; must not be <code>null</code>
	 */
	final void prepareRelationships( @NotNull List<SObject> traceFlags,
			@NotNull Map<String, String> debugLevelIdsByName ) {
		for ( SObject sObject : traceFlags ) {
			TraceFlag traceFlag = ( TraceFlag ) sObject;
			if ( StringUtil.isNotEmpty( traceFlag.getId() ) ) {
				// existing trace flag
				traceFlag.setLogType( null );
				traceFlag.setTracedEntityId( null );
				traceFlag.setTracedEntity( null );
				traceFlag.setCreatedById( null );
				traceFlag.setCreatedBy( null );
			} else if ( ( traceFlag.getTracedEntityId() != null ) && ( traceFlag.getTracedEntity() != null ) ) {
				// new trace flag; keep only the traced entity id
				traceFlag.setTracedEntity( null );
			}
			DebugLevel debugLevel = traceFlag.getDebugLevel();
			if ( debugLevel != null ) {
				String debugLevelName = debugLevel.getDeveloperName();
				if ( debugLevelName != null ) {
					String debugLevelId = debugLevelIdsByName.get( debugLevelName );
					if ( debugLevelId != null ) {
						traceFlag.setDebugLevelId( debugLevelId );
						traceFlag.setDebugLevel( null );
					}
				}
			}
		}
	}

	/**
	 * Get the output message for the specified save results, listing the
	 * issues of each failed result.
	 */
	static @NotNull String getSaveResultMessage( @NotNull String successKind, @NotNull String objectType,
			@NotNull List<SaveResult> saveResults ) {
		String debugLogMessage = "";
		LinkedList<SaveResult> successful = new LinkedList<>();
		LinkedList<SaveResult> failed = new LinkedList<>();
		for ( SaveResult saveResult : saveResults ) {
			if ( saveResult.isSuccess() ) {
				successful.add( saveResult );
			} else {
				failed.add( saveResult );
			}
		}
		debugLogMessage += successKind + successful.size() + " " + objectType
				+ ( ( successful.size() != 1 ) ? "s" : "" );
		if ( !ContainerUtil.isEmpty( failed ) ) {
			debugLogMessage += " with " + failed.size() + " failure" + ( ( failed.size() != 1 ) ? "s" : "" ) + ":"
					+ RaldeVoConstants.LINE_SEPARATOR;
			for ( SaveResult saveResult : failed ) {
				String duelUid = saveResult.getId();
				debugLogMessage += "\u2022 " + ( StringUtil.isNotEmpty( duelUid ) ? duelUid : "" );
				List<String> messages = new LinkedList<>();
				for ( Info info : saveResult.getInfos() ) {
					messages.add( "INFO - " + info.getStatusCode() + " - " + info.getMessage() );
				}
				for ( Warning warning : saveResult.getWarnings() ) {
					messages.add( "WARNING - " + warning.getStatusCode() + " - " + warning.getMessage() );
				}
				for ( com.sforce.soap.tooling.Error error : saveResult.getErrors() ) {
					messages.add( "ERROR - " + error.getStatusCode() + " - " + error.getMessage() );
				}
				if ( !ContainerUtil.isEmpty( messages ) ) {
					debugLogMessage += ( StringUtil.isNotEmpty( duelUid ) ? ": " : "" ) + StringUtil.join( messages, ", " );
				}
				debugLogMessage += RaldeVoConstants.LINE_SEPARATOR;
			}
		}
		if ( !StringUtil.endsWith( debugLogMessage, RaldeVoConstants.LINE_SEPARATOR ) ) {
			debugLogMessage += RaldeVoConstants.LINE_SEPARATOR;
		}
		return debugLogMessage;
	}

	/**
	 * Get the output message for the specified delete results, counting the
	 * deleted debug levels and trace flags by their id prefixes and listing
	 * the errors of each failed result.
	 */
	static @NotNull String getDeleteResultMessage( @NotNull List<DeleteResult> deleteResults ) {
		String debugLogMessage = "";
		LinkedList<DeleteResult> failed = new LinkedList<>();
		int deletedDebugLevels = 0;
		int deletedTraceFlags = 0;
		for ( DeleteResult deleteResult : deleteResults ) {
			if ( deleteResult.isSuccess() ) {
				String deletedSObjectId = deleteResult.getId();
				if ( StringUtil.isNotEmpty( deletedSObjectId ) ) {
					if ( StringUtil.startsWith( deletedSObjectId, "7dl" ) ) {
						deletedDebugLevels++;
					} else if ( StringUtil.startsWith( deletedSObjectId, "7tf" ) ) {
						deletedTraceFlags++;
					}
				}
			} else {
				failed.add( deleteResult );
			}
		}
		String deletedDebugLevelsMsg = ( deletedDebugLevels > 0 )
				? ( deletedDebugLevels + " debug level" + ( ( deletedDebugLevels != 1 ) ? "s" : "" ) ) : null;
		String deletedTraceFlagsMsg = ( deletedTraceFlags > 0 )
				? ( deletedTraceFlags + " trace flag" + ( ( deletedTraceFlags != 1 ) ? "s" : "" ) ) : null;
		List<String> deletedMessages = new ArrayList<>( Arrays.asList( deletedDebugLevelsMsg, deletedTraceFlagsMsg ) );
		deletedMessages.removeIf( Objects::isNull );
		debugLogMessage += "Deleted " + StringUtil.join( deletedMessages, " and " );
		if ( !ContainerUtil.isEmpty( failed ) ) {
			debugLogMessage += " with " + failed.size() + " failures:" + RaldeVoConstants.LINE_SEPARATOR;
			for ( DeleteResult deleteResult : failed ) {
				String duelUid = deleteResult.getId();
				debugLogMessage += "\u2022 " + ( StringUtil.isNotEmpty( duelUid ) ? duelUid : "" );
				List<String> messages = new LinkedList<>();
				for ( com.sforce.soap.tooling.Error error : deleteResult.getErrors() ) {
					messages.add( "ERROR - " + error.getStatusCode() + " - " + error.getMessage() );
				}
				if ( !ContainerUtil.isEmpty( messages ) ) {
					debugLogMessage += ( StringUtil.isNotEmpty( duelUid ) ? ": " : "" ) + StringUtil.join( messages, ", " );
				}
				debugLogMessage += RaldeVoConstants.LINE_SEPARATOR;
			}
		}
		if ( !StringUtil.endsWith( debugLogMessage, RaldeVoConstants.LINE_SEPARATOR ) ) {
			debugLogMessage += RaldeVoConstants.LINE_SEPARATOR;
		}
		return debugLogMessage;
	}

	@Override
	protected @Nullable JComponent createCenterPanel() {
		return this.rootPanel;
	}

	@Override
	public @Nullable
	JComponent getPreferredFocusedComponent() {
		return debugLevelsTable;
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer <br>
	 * &gt;&gt;&gt; IMPORTANT!! &lt;&lt;&lt;<br>
	 * DO NOT edit this method OR call it in your code!
	 * 
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		rootPanel = new JPanel();
		rootPanel.setLayout( new com.jgoodies.forms.layout.FormLayout( "fill:d:grow",
				"center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):grow" ) );
		debugLevelsLabel = new JLabel();
		debugLevelsLabel.setText( "Debug Levels" );
		com.jgoodies.forms.layout.CellConstraints cc = new com.jgoodies.forms.layout.CellConstraints();
		rootPanel.add( debugLevelsLabel, cc.xy( 1, 1 ) );
		traceFlagsLabel = new JLabel();
		traceFlagsLabel.setText( "Trace Flags" );
		rootPanel.add( traceFlagsLabel, cc.xy( 1, 5 ) );
		debugLevelsPanel = new JPanel();
		debugLevelsPanel.setLayout( new BorderLayout( 0, 0 ) );
		rootPanel.add( debugLevelsPanel, cc.xy( 1, 3 ) );
		debugLevelsTable = new TableView();
		debugLevelsPanel.add( debugLevelsTable, BorderLayout.CENTER );
		traceFlagsPanel = new JPanel();
		traceFlagsPanel.setLayout( new BorderLayout( 0, 0 ) );
		rootPanel.add( traceFlagsPanel, cc.xy( 1, 7 ) );
		traceFlagsTable = new TableView();
		traceFlagsTable.setAutoCreateRowSorter( true );
		traceFlagsPanel.add( traceFlagsTable, BorderLayout.CENTER );
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return rootPanel;
	}

}
