package com.raldevo.intellij.runconfig;

import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.SaveResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of <code>ProcessHandler</code> for Apex processing (alternatively called Apex execution).
 */
public abstract class AbstractApexProcessHandler<T extends AbstractApexConfiguration> extends ProcessHandler {

    /**
     * The logger instance for this class.
     */
    private static final Logger LOG = Logger.getInstance(AbstractApexProcessHandler.class);

    /**
     * The IntelliJ IDEA project analogous to a Force.com Project to associate with this process.
     */
    private final Project project;

    /**
     * The executor for this processor
     */
    private final Executor executor;

    /**
     * The Apex configuration.
     */
    private final T configuration;

    /**
     * The connection configuration.
     */
    private volatile RaldeVoConnectionConfig connectionConfig;

    /**
     * Constructs a new Abstract Apex Process Handler object.
     *
     * @param project       The IntelliJ IDEA project for this configuration
     * @param executor      The execution instance
     * @param configuration The Apex configuration of this processor
     */
    public AbstractApexProcessHandler(Project project, Executor executor, T configuration) {
        // The connection is not resolved here; getConnectionConfig does that lazily on first use.
        this.configuration = configuration;
        this.executor = executor;
        this.project = project;
    }

    /**
     * Retrieves the IntelliJ IDEA project corresponding to the Force.com Project.
     *
     * @return The IntelliJ IDEA project corresponding to the Force.com Project
     */
    public Project getProject() {
        return project;
    }

    /**
     * Retrieves the executor of this processor.
     *
     * @return The executor of this processor
     */
    public Executor getExecutor() {
        return executor;
    }

    /**
     * Returns {@code true} if this is a debug executor or {@code false} otherwise.
     *
     * @return {@code true} if this is a debug executor or {@code false} otherwise
     */
    public boolean isDebug() {
        // Debug mode is decided only by the executor id matching the default debug executor.
        return DefaultDebugExecutor.EXECUTOR_ID.equals(executor.getId());
    }

    /**
     * Retrieves the Apex configuration.
     *
     * @return The Apex configuration
     */
    public T getConfiguration() {
        return configuration;
    }

    /**
     * Retrieves the Connection Configuration for this ProcessHandler.
     *
     * @return the Connection Configuration for this ProcessHandler
     */
    public RaldeVoConnectionConfig getConnectionConfig() {
        // This is double-checked locking on the volatile field, so the lookup runs at most once
        // after it succeeds. If it throws, the field stays null and the next call tries again.
        if (connectionConfig == null) {
            synchronized (this) {
                if (connectionConfig == null) {
                    String connectionName = configuration.getConnectionName();

                    // Both a null and an empty connection name are rejected before any lookup.
                    if (StringUtil.isEmpty(connectionName)) {
                        throw new IllegalStateException(
                                "Salesforce connection for project " + project.getName() + " has no name.");
                    }

                    connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName);
                    // Failing on an unknown name here keeps callers from getting a null connection
                    // config.
                    if (connectionConfig == null) {
                        throw new IllegalStateException("No Salesforce connection found for project " + project.getName()
                                + " with name " + connectionName + ".");
                    }
                }
            }
        }

        return connectionConfig;
    }

    // ==============================================================
	// AbstractApexProcessHandler implementation region
	// ==============================================================

    /**
     * Starts the Apex processing.
     */
    public abstract void startProcessing();

    /**
     * Creates a map of all the configured log levels.
     *
     * @return A map of all the configured log levels.
     */
    @NotNull
    protected Map<LogCategory, ApexLogLevel> getLogLevels() {
        // A new map is built on each call, always holding all eight categories. A value can be
        // null if the configuration level was set to null.
        Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
        logLevels.put(LogCategory.DB, configuration.getDatabaseLogLevel());
        logLevels.put(LogCategory.CALLOUT, configuration.getCalloutsLogLevel());
        logLevels.put(LogCategory.APEX_CODE, configuration.getApexLogLevel());
        logLevels.put(LogCategory.VALIDATION, configuration.getValidationLogLevel());
        logLevels.put(LogCategory.WORKFLOW, configuration.getWorkflowLogLevel());
        logLevels.put(LogCategory.APEX_PROFILING, configuration.getProfilingLogLevel());
        logLevels.put(LogCategory.VISUALFORCE, configuration.getVisualforceLogLevel());
        logLevels.put(LogCategory.SYSTEM, configuration.getSystemLogLevel());

        return logLevels;
    }

    /**
     * Creates a trace flag using the configured log levels.
     *
     * @throws Exception if an error occurs creating the trace flag
     */
    protected void createTraceFlag() throws Exception {
        // Start logging
        ForceComApiClient client = connectionConfig.getClient();
        // The client above is read straight from the connectionConfig field, so
        // getConnectionConfig must have run first; otherwise that field is still null.
        Map<LogCategory, ApexLogLevel> logLevels = getLogLevels();
        ApexLogUtil.createTraceFlag(project, client, logLevels);
    }

    /**
     * Builds an error message out of the unsuccessful save result.
     *
     * @param saveResult Save result to build error message from
     * @param baseMessage The basic error message describing what had happened when the error occurred
     */
    protected static void logFailedSaveResult(SaveResult saveResult, String baseMessage) {
        // The id is appended directly after the base message with no separator, so "Save failed: "
        // with id "X" gives "Save failed: X". An empty id adds nothing.
        String errorMessage = baseMessage + (StringUtil.isNotEmpty(saveResult.getId()) ? saveResult.getId() : "");
        List<com.sforce.soap.tooling.Error> errors = saveResult.getErrors();
        if (!ContainerUtil.isEmpty(errors)) {
            for (com.sforce.soap.tooling.Error error : errors) {
                // Each error goes on its own line as "status - message", followed by "; fields =
                // a, b" when fields are listed.
                errorMessage += RaldeVoConstants.LINE_SEPARATOR + error.getStatusCode() + " - " + error.getMessage();
                List<String> fields = error.getFields();
                if (!ContainerUtil.isEmpty(fields)) {
                    errorMessage += "; fields = " + StringUtil.join(fields, ", ");
                }
            }
        }
        // Failures are only logged as warnings; nothing is thrown to the caller.
        LOG.warn(errorMessage);
    }

    /**
     * Builds an error message out of the unsuccessful delete result.
     *
     * @param deleteResult Delete result to build error message from
     * @param baseMessage The basic error message describing what had happened when the error occurred
     */
    protected static void logFailedDeleteResult(DeleteResult deleteResult, String baseMessage) {
        // This builds the same message format as logFailedSaveResult, but for a delete result.
        String errorMessage = baseMessage + (StringUtil.isNotEmpty(deleteResult.getId()) ? deleteResult.getId() : "");
        List<com.sforce.soap.tooling.Error> errors = deleteResult.getErrors();
        if (!ContainerUtil.isEmpty(errors)) {
            for (com.sforce.soap.tooling.Error error : errors) {
                errorMessage += RaldeVoConstants.LINE_SEPARATOR + error.getStatusCode() + " - " + error.getMessage();
                List<String> fields = error.getFields();
                if (!ContainerUtil.isEmpty(fields)) {
                    errorMessage += "; fields = " + StringUtil.join(fields, ", ");
                }
            }
        }
        LOG.warn(errorMessage);
    }

}
