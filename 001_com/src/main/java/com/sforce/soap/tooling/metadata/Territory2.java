/*
 * JAXB-bound Metadata subtype describing a territory: per-object access levels, custom field
 * values, a description, a required name and type, a parent reference and rule associations.
 * Scalar fields go through plain getters and setters. The two lists have only getters, which
 * create them on first use and return the live instance. Elements marshal in the propOrder
 * sequence after the inherited Metadata elements.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Territory2", propOrder = {
        "accountAccessLevel",
        "caseAccessLevel",
        "contactAccessLevel",
        "customFields",
        "description",
        "name",
        "opportunityAccessLevel",
        "parentTerritory",
        "ruleAssociations",
        "territory2Type"
})
public class Territory2 extends Metadata {

    // The four access-level fields are unconstrained strings; the class performs no checks on
    // them.
    protected String accountAccessLevel;
    protected String caseAccessLevel;
    protected String contactAccessLevel;
    protected List<FieldValue> customFields;
    protected String description;
    // Required in the schema, yet nothing here rejects null, so an unset name is simply left out
    // of the output.
    @XmlElement(required = true)
    protected String name;
    protected String opportunityAccessLevel;
    // A plain string reference; no link to another Territory2 object is resolved here.
    protected String parentTerritory;
    protected List<Territory2RuleAssociation> ruleAssociations;
    @XmlElement(required = true)
    protected String territory2Type;

    public String getAccountAccessLevel() {
        return this.accountAccessLevel;
    }

    public void setAccountAccessLevel(String value) {
        this.accountAccessLevel = value;
    }

    public String getCaseAccessLevel() {
        return this.caseAccessLevel;
    }

    public void setCaseAccessLevel(String value) {
        this.caseAccessLevel = value;
    }

    public String getContactAccessLevel() {
        return this.contactAccessLevel;
    }

    public void setContactAccessLevel(String value) {
        this.contactAccessLevel = value;
    }

    public List<FieldValue> getCustomFields() {
        // Allocated lazily, so an untouched list marshals as no elements; callers add FieldValue
        // entries to the returned list.
        if (this.customFields == null) {
            this.customFields = new ArrayList<>();
        }
        return this.customFields;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getOpportunityAccessLevel() {
        return this.opportunityAccessLevel;
    }

    public void setOpportunityAccessLevel(String value) {
        this.opportunityAccessLevel = value;
    }

    public String getParentTerritory() {
        return this.parentTerritory;
    }

    public void setParentTerritory(String value) {
        this.parentTerritory = value;
    }

    public List<Territory2RuleAssociation> getRuleAssociations() {
        // Same lazy, setter-less pattern as customFields.
        if (this.ruleAssociations == null) {
            this.ruleAssociations = new ArrayList<>();
        }
        return this.ruleAssociations;
    }

    public String getTerritory2Type() {
        return this.territory2Type;
    }

    public void setTerritory2Type(String value) {
        this.territory2Type = value;
    }
}
