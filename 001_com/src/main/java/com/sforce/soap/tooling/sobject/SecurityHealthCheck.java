/*
 * Holds a security health check record for JAXB as a subclass of SObject: a durable id, a score
 * kept as text and a QueryResult for the related risk rows, each with a plain getter and setter.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.QueryResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityHealthCheck", propOrder = {"durableId", "score", "securityHealthCheckRisk"})
public class SecurityHealthCheck
    extends SObject
{

    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // Score is a String, so no numeric parsing or range check happens here, and code that compares
    // scores has to parse them itself.
    @XmlElement(name = "Score", nillable = true)
    protected String score;
    // Holds whatever QueryResult was set or unmarshalled, and stays null when the element is
    // absent.
    @XmlElement(name = "SecurityHealthCheckRisk", nillable = true)
    protected QueryResult securityHealthCheckRisk;

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String durableId) {
        this.durableId = durableId;
    }

    public String getScore() {
        return this.score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public QueryResult getSecurityHealthCheckRisk() {
        return this.securityHealthCheckRisk;
    }

    public void setSecurityHealthCheckRisk(QueryResult securityHealthCheckRisk) {
        this.securityHealthCheckRisk = securityHealthCheckRisk;
    }

}
