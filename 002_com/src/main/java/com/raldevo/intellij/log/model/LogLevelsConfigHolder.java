/*
 * Contract for reading and replacing an ApexLogLevel for each of ten log categories, with one
 * getter and setter pair per category. DefaultLogLevelsConfigHolder is one implementation and
 * keeps each level in its own field with fixed defaults. The contract itself does not link
 * categories to each other, and it does not say whether null is allowed.
 */
package com.raldevo.intellij.log.model;

import com.sforce.soap.tooling.ApexLogLevel;

public interface LogLevelsConfigHolder {
    ApexLogLevel getDatabaseLogLevel();

    void setDatabaseLogLevel(final ApexLogLevel databaseLogLevel);

    ApexLogLevel getCalloutsLogLevel();

    void setCalloutsLogLevel(final ApexLogLevel calloutsLogLevel);

    ApexLogLevel getApexLogLevel();

    void setApexLogLevel(final ApexLogLevel apexLogLevel);

    ApexLogLevel getValidationLogLevel();

    void setValidationLogLevel(final ApexLogLevel validationLogLevel);

    ApexLogLevel getWorkflowLogLevel();

    void setWorkflowLogLevel(final ApexLogLevel workflowLogLevel);

    ApexLogLevel getProfilingLogLevel();

    void setProfilingLogLevel(final ApexLogLevel profilingLogLevel);

    ApexLogLevel getVisualforceLogLevel();

    void setVisualforceLogLevel(final ApexLogLevel visualforceLogLevel);

    ApexLogLevel getSystemLogLevel();

    void setSystemLogLevel(final ApexLogLevel systemLogLevel);

    ApexLogLevel getNbaLogLevel();

    void setNbaLogLevel(final ApexLogLevel nbaLogLevel);

    ApexLogLevel getWaveLogLevel();

    void setWaveLogLevel(final ApexLogLevel waveLogLevel);
}
