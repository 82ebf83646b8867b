/*
 * Maps each Java constant to its schema spelling through XmlEnumValue; for example APEX_CODE reads
 * and writes as "Apex_code". LogInfo uses it to name a log category.
 */
package com.sforce.soap.apex;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LogCategory")
@XmlEnum
public enum LogCategory {

    @XmlEnumValue("Db")
    DB,
    @XmlEnumValue("Workflow")
    WORKFLOW,
    @XmlEnumValue("Validation")
    VALIDATION,
    @XmlEnumValue("Callout")
    CALLOUT,
    /**
     * The schema value keeps its underscore and lower-case second word, so it is not simply the
     * constant name in mixed case.
     */
    @XmlEnumValue("Apex_code")
    APEX_CODE,
    @XmlEnumValue("Apex_profiling")
    APEX_PROFILING,
    @XmlEnumValue("Visualforce")
    VISUALFORCE,
    @XmlEnumValue("System")
    SYSTEM,
    @XmlEnumValue("Wave")
    WAVE,
    @XmlEnumValue("Nba")
    NBA
}
