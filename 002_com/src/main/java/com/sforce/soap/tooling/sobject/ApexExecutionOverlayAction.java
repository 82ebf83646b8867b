/*
 * Builds one ApexExecutionOverlayAction record: callers fill its seven nillable fields through
 * setters and JAXB marshals them in the propOrder sequence. Only ExecutableEntityId and Line have
 * getters, so the other five values can be set but not read back through this class.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.ApexExecutionOverlayActionType;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApexExecutionOverlayAction", propOrder = { "actionScript", "actionScriptType", "executableEntityId", "isDumpingHeap", "iteration", "line", "scopeId" })
public class ApexExecutionOverlayAction
    extends SObject
{

    @XmlElement(name = "ActionScript", nillable = true)
    protected String actionScript;
    @XmlElement(name = "ActionScriptType", nillable = true)
    protected ApexExecutionOverlayActionType actionScriptType;
    @XmlElement(name = "ExecutableEntityId", nillable = true)
    protected String executableEntityId;
    // Boolean and Integer fields are boxed, so leaving a setter uncalled keeps null, which
    // marshals as an xsi:nil element instead of false or 0.
    @XmlElement(name = "IsDumpingHeap", nillable = true)
    protected Boolean isDumpingHeap;
    @XmlElement(name = "Iteration", nillable = true)
    protected Integer iteration;
    @XmlElement(name = "Line", nillable = true)
    protected Integer line;
    @XmlElement(name = "ScopeId", nillable = true)
    protected String scopeId;

    public void setActionScript(String value) {
        this.actionScript = value;
    }

    public void setActionScriptType(ApexExecutionOverlayActionType value) {
        this.actionScriptType = value;
    }

    public String getExecutableEntityId() {
        return executableEntityId;
    }

    public void setExecutableEntityId(String value) {
        this.executableEntityId = value;
    }

    public void setIsDumpingHeap(Boolean value) {
        this.isDumpingHeap = value;
    }

    public void setIteration(Integer value) {
        this.iteration = value;
    }

    // Returns the boxed value, so the result is null until setLine is called or the element is
    // unmarshalled with content.
    public Integer getLine() {
        return line;
    }

    public void setLine(Integer value) {
        this.line = value;
    }

    public void setScopeId(String value) {
        this.scopeId = value;
    }
}
