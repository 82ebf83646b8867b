/*
 * Base class for process handlers that carry out Apex work for a typed run configuration;
 * subclasses begin that work in startProcessing. It keeps the project, the executor that launched
 * the run and the configuration. The Salesforce connection is resolved lazily from the
 * configuration's connection name and type, then cached. createTraceFlag reads that cached
 * connection directly, so getConnectionConfig must have run first. Two static helpers write failed
 * Tooling API save and delete results to the log as warnings.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.runConfig.AbstractApexConfiguration;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.execution.Executor;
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

public abstract class AbstractApexProcessHandler<T extends AbstractApexConfiguration> extends ProcessHandler {
  private static final Logger LOG = Logger.getInstance(AbstractApexProcessHandler.class);

  private final Project           project;
  private final Executor          executor;
  private final T                 configuration;
  /**
   * Volatile so the double-checked locking in getConnectionConfig safely publishes the resolved
   * config to other threads. It stays null until the first successful lookup.
   */
  private volatile RaldeVoConnectionConfig connectionConfig;

  public AbstractApexProcessHandler(final Project project, final Executor executor, final T configuration) {
    this.configuration = configuration;
    this.executor = executor;
    this.project = project;
  }

  public Project getProject() {
    return project;
  }

  public Executor getExecutor() {
    return executor;
  }


  public boolean isDebug() {
    // A debug run is recognised by the executor id "Debug". Every other executor id counts as
    // non-debug.
    return "Debug".equals(executor.getId());
  }

  public boolean isProfile() {
    return ApexUnitTestProfilingExecutor.EXECUTOR_ID.equals(executor.getId());
  }

  public T getConfiguration() {
    return configuration;
  }

  public RaldeVoConnectionConfig getConnectionConfig() {
    // The unlocked read skips locking once a value is cached. The second check inside the lock
    // keeps two threads from both doing the lookup.
    if (connectionConfig==null) {
      synchronized (this) {
        if (connectionConfig==null) {
          String name = configuration.getConnectionName();
          if (StringUtil.isEmpty(name)) {
            // Both failures throw before anything is cached, so the field stays null and a later
            // call tries the lookup again.
            throw new IllegalStateException("Salesforce connection for project " + project.getName() + " has no name.");
          }
          RaldeVoConnectionConfig.ConnectionType type = configuration.getConnectionType();
          connectionConfig = RaldeVoConnectionConfig.getConnection(project, name, type);
          if (connectionConfig==null) {
            throw new IllegalStateException("No Salesforce connection found for project " + project.getName() + " with name " + name + " and type " + type + ".");
          }
        }
      }
    }

    return connectionConfig;
  }

  public abstract void startProcessing();

  /**
   * Helper to read the log levels from the run configuration.
   *
   * @return map of log category to log level. Never <code>null</code>.
   */
  @NotNull
  protected Map<LogCategory, ApexLogLevel> getLogLevels() {
    // Builds a fresh map on each call, with one entry for each of ten log categories holding
    // whatever level the configuration currently has.
    Map<LogCategory, ApexLogLevel> levels = new HashMap<>();
    levels.put(LogCategory.DB, configuration.getDatabaseLogLevel());
    levels.put(LogCategory.CALLOUT, configuration.getCalloutsLogLevel());
    levels.put(LogCategory.APEX_CODE, configuration.getApexLogLevel());
    levels.put(LogCategory.VALIDATION, configuration.getValidationLogLevel());
    levels.put(LogCategory.WORKFLOW, configuration.getWorkflowLogLevel());
    levels.put(LogCategory.APEX_PROFILING, configuration.getProfilingLogLevel());
    levels.put(LogCategory.VISUALFORCE, configuration.getVisualforceLogLevel());
    levels.put(LogCategory.SYSTEM, configuration.getSystemLogLevel());
    levels.put(LogCategory.NBA, configuration.getNbaLogLevel());
    levels.put(LogCategory.WAVE, configuration.getWaveLogLevel());

    return levels;
  }

  protected void createTraceFlag() {
    // Reads the field directly, not through getConnectionConfig, so the connection must already be
    // resolved or this throws a NullPointerException.
    ForceComApiClient client = connectionConfig.getClient();
    Map<LogCategory, ApexLogLevel> levels = getLogLevels();

    ApexLogUtil.createTraceFlag(project, client, levels);
  }

  protected static void logFailedSaveResult(SaveResult saveResult, String failMsg) {
    // The message is failMsg, then the result id if it is non-empty, then one line per error as
    // "statusCode - message", with "; fields = a, b" added when the error lists fields. For
    // example, one error naming two fields adds a single line ending in "; fields = a, b".
    StringBuilder failMsgBuilder = new StringBuilder().append(failMsg);
    failMsgBuilder.append(StringUtil.isNotEmpty(saveResult.getId()) ? saveResult.getId() : "");
    List<com.sforce.soap.tooling.Error> errors = saveResult.getErrors();

    if (!ContainerUtil.isEmpty(errors)) {
      for (com.sforce.soap.tooling.Error err : errors) {
        failMsgBuilder.append(RaldeVoConstants.LINE_SEPARATOR).append(err.getStatusCode())
                .append(" - ").append(err.getMessage());
        List<String> fields = err.getFields();

        if (!ContainerUtil.isEmpty(fields)) {
          failMsgBuilder.append("; fields = ").append(StringUtil.join(fields, ", "));
        }
      }
    }

    LOG.warn(failMsgBuilder.toString());
  }

  protected static void logFailedDeleteResult(DeleteResult deleteResult, String failMsg) {
    // Uses the same message format as logFailedSaveResult, built from a DeleteResult instead.
    StringBuilder failMsgBuilder = new StringBuilder().append(failMsg);
    failMsgBuilder.append(StringUtil.isNotEmpty(deleteResult.getId()) ? deleteResult.getId() : "");
    List<com.sforce.soap.tooling.Error> errors = deleteResult.getErrors();

    if (!ContainerUtil.isEmpty(errors)) {
      for (com.sforce.soap.tooling.Error err : errors) {
        failMsgBuilder.append(RaldeVoConstants.LINE_SEPARATOR).append(err.getStatusCode())
                .append(" - ").append(err.getMessage());
        List<String> fields = err.getFields();

        if (!ContainerUtil.isEmpty(fields)) {
          failMsgBuilder.append("; fields = ").append(StringUtil.join(fields, ", "));
        }
      }
    }

    LOG.warn(failMsgBuilder.toString());
  }
}
