/*
 * Declares the contract for reading and replacing the Apex log level of each of ten categories,
 * each exposed as a getter and a setter of ApexLogLevel. Implementations choose the starting
 * values; DefaultLogLevelsConfigHolder keeps each level in its own field.
 */
package com.raldevo.log;

import com.sforce.soap.tooling.ApexLogLevel;

public interface LogLevelsConfigHolder {
  ApexLogLevel getDatabaseLogLevel();

  void setDatabaseLogLevel(ApexLogLevel databaseLogLevel);

  ApexLogLevel getCalloutsLogLevel();

  void setCalloutsLogLevel(ApexLogLevel calloutsLogLevel);

  ApexLogLevel getApexLogLevel();

  void setApexLogLevel(ApexLogLevel apexLogLevel);

  ApexLogLevel getValidationLogLevel();

  void setValidationLogLevel(ApexLogLevel validationLogLevel);

  ApexLogLevel getWorkflowLogLevel();

  void setWorkflowLogLevel(ApexLogLevel workflowLogLevel);

  ApexLogLevel getProfilingLogLevel();

  void setProfilingLogLevel(ApexLogLevel profilingLogLevel);

  ApexLogLevel getVisualforceLogLevel();

  void setVisualforceLogLevel(ApexLogLevel visualforceLogLevel);

  ApexLogLevel getSystemLogLevel();

  void setSystemLogLevel(ApexLogLevel systemLogLevel);

  ApexLogLevel getNbaLogLevel();

  void setNbaLogLevel(ApexLogLevel nbaLogLevel);

  ApexLogLevel getWaveLogLevel();

  void setWaveLogLevel(ApexLogLevel waveLogLevel);



}
