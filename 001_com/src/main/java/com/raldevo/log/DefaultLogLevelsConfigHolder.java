/*
 * Holds one mutable Apex log level for each of ten log categories and returns them through the
 * getter and setter pairs required by LogLevelsConfigHolder. Each getter returns the value the
 * matching setter last stored, or the field's starting default if that setter was never called. No
 * method reads or changes another category's field, so the setters can be called in any order.
 */
package com.raldevo.log;

import com.sforce.soap.tooling.ApexLogLevel;

/**
 * A new instance starts with the Apex code and system categories at DEBUG and every other category
 * at INFO; callers then override individual categories.
 */
public class DefaultLogLevelsConfigHolder implements LogLevelsConfigHolder {
  /**
   * Starts at DEBUG, as systemLogLevel does; the other eight categories start at INFO.
   */
  private ApexLogLevel apexLogLevel = ApexLogLevel.DEBUG;
  private ApexLogLevel profilingLogLevel = ApexLogLevel.INFO;
  private ApexLogLevel calloutsLogLevel = ApexLogLevel.INFO;
  private ApexLogLevel databaseLogLevel = ApexLogLevel.INFO;
  private ApexLogLevel nbaLogLevel = ApexLogLevel.INFO;
  /**
   * Shares the DEBUG starting value with apexLogLevel.
   */
  private ApexLogLevel systemLogLevel = ApexLogLevel.DEBUG;
  private ApexLogLevel validationLogLevel = ApexLogLevel.INFO;
  private ApexLogLevel visualforceLogLevel = ApexLogLevel.INFO;
  private ApexLogLevel waveLogLevel = ApexLogLevel.INFO;
  private ApexLogLevel workflowLogLevel = ApexLogLevel.INFO;

  @Override
  public ApexLogLevel getApexLogLevel() {
    return apexLogLevel;
  }

  @Override
  public void setApexLogLevel(ApexLogLevel apexLogLevel) {
    // Stores the argument as given, with no null check, like every setter here, so the matching
    // getter returns exactly that value, null included.
    this.apexLogLevel = apexLogLevel;
  }

  @Override
  public ApexLogLevel getProfilingLogLevel() {
    return profilingLogLevel;
  }

  @Override
  public void setProfilingLogLevel(ApexLogLevel profilingLogLevel) {
    this.profilingLogLevel = profilingLogLevel;
  }

  @Override
  public ApexLogLevel getCalloutsLogLevel() {
    return calloutsLogLevel;
  }

  @Override
  public void setCalloutsLogLevel(ApexLogLevel calloutsLogLevel) {
    this.calloutsLogLevel = calloutsLogLevel;
  }

  @Override
  public ApexLogLevel getDatabaseLogLevel() {
    return databaseLogLevel;
  }

  @Override
  public void setDatabaseLogLevel(ApexLogLevel databaseLogLevel) {
    this.databaseLogLevel = databaseLogLevel;
  }

  @Override
  public ApexLogLevel getNbaLogLevel() {
    return nbaLogLevel;
  }

  @Override
  public void setNbaLogLevel(ApexLogLevel nbaLogLevel) {
    this.nbaLogLevel = nbaLogLevel;
  }

  @Override
  public ApexLogLevel getSystemLogLevel() {
    return systemLogLevel;
  }

  @Override
  public void setSystemLogLevel(ApexLogLevel systemLogLevel) {
    this.systemLogLevel = systemLogLevel;
  }

  @Override
  public ApexLogLevel getValidationLogLevel() {
    return validationLogLevel;
  }

  @Override
  public void setValidationLogLevel(ApexLogLevel validationLogLevel) {
    this.validationLogLevel = validationLogLevel;
  }

  @Override
  public ApexLogLevel getVisualforceLogLevel() {
    return visualforceLogLevel;
  }

  @Override
  public void setVisualforceLogLevel(ApexLogLevel visualforceLogLevel) {
    this.visualforceLogLevel = visualforceLogLevel;
  }

  @Override
  public ApexLogLevel getWaveLogLevel() {
    return waveLogLevel;
  }

  @Override
  public void setWaveLogLevel(ApexLogLevel waveLogLevel) {
    this.waveLogLevel = waveLogLevel;
  }

  @Override
  public ApexLogLevel getWorkflowLogLevel() {
    return workflowLogLevel;
  }

  @Override
  public void setWorkflowLogLevel(ApexLogLevel workflowLogLevel) {
    this.workflowLogLevel = workflowLogLevel;
  }



}
