/*
 * Holds one search layout record as a JAXB-mapped data object whose protected fields are bound to
 * the elements of the SearchLayout XML type. The getters and setters only return or assign fields,
 * with no validation. The entity definition and the last modifier are each held both as a nested
 * object and as a String id, and nothing here keeps each pair in step.
 */
package com.sforce.soap.tooling.sobject;

import com.sforce.soap.tooling.SearchLayoutButtonsDisplayed;
import com.sforce.soap.tooling.SearchLayoutFieldsDisplayed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * FIELD access binds the fields rather than the accessors. Every field must appear in propOrder by
 * its Java name, which also fixes the order of elements written after those of the SObject
 * superclass.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchLayout", propOrder = { "buttonsDisplayed", "durableId", "entityDefinition",
        "entityDefinitionId", "fieldsDisplayed", "label", "lastModifiedBy", "lastModifiedById",
        "lastModifiedDate", "layoutType" })
public class SearchLayout extends SObject {

    // Mapped as a nested element whose content follows the JAXB mapping of
    // SearchLayoutButtonsDisplayed itself, and null is written as a nil element.
    @XmlElement(name = "ButtonsDisplayed", nillable = true)
    protected SearchLayoutButtonsDisplayed buttonsDisplayed;
    @XmlElement(name = "DurableId", nillable = true)
    protected String durableId;
    // The nested EntityDefinition and entityDefinitionId are independent fields; setting one
    // leaves the other unchanged.
    @XmlElement(name = "EntityDefinition", nillable = true)
    protected EntityDefinition entityDefinition;
    @XmlElement(name = "EntityDefinitionId", nillable = true)
    protected String entityDefinitionId;
    @XmlElement(name = "FieldsDisplayed", nillable = true)
    protected SearchLayoutFieldsDisplayed fieldsDisplayed;
    @XmlElement(name = "Label", nillable = true)
    protected String label;
    @XmlElement(name = "LastModifiedBy", nillable = true)
    protected User lastModifiedBy;
    @XmlElement(name = "LastModifiedById", nillable = true)
    protected String lastModifiedById;
    @XmlElement(name = "LastModifiedDate", nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar lastModifiedDate;
    // Plain text with no restriction, so any string or null is stored and sent as given.
    @XmlElement(name = "LayoutType", nillable = true)
    protected String layoutType;

    public SearchLayoutButtonsDisplayed getButtonsDisplayed() {
        return this.buttonsDisplayed;
    }

    public void setButtonsDisplayed(SearchLayoutButtonsDisplayed aButtonsDisplayed) {
        buttonsDisplayed = aButtonsDisplayed;
    }

    public String getDurableId() {
        return this.durableId;
    }

    public void setDurableId(String aDurableId) {
        durableId = aDurableId;
    }

    public EntityDefinition getEntityDefinition() {
        return this.entityDefinition;
    }

    // Stores the reference without copying it and does not change entityDefinitionId.
    public void setEntityDefinition(EntityDefinition aEntityDefinition) {
        entityDefinition = aEntityDefinition;
    }

    public String getEntityDefinitionId() {
        return this.entityDefinitionId;
    }

    public void setEntityDefinitionId(String aEntityDefinitionId) {
        entityDefinitionId = aEntityDefinitionId;
    }

    public SearchLayoutFieldsDisplayed getFieldsDisplayed() {
        return this.fieldsDisplayed;
    }

    public void setFieldsDisplayed(SearchLayoutFieldsDisplayed aFieldsDisplayed) {
        fieldsDisplayed = aFieldsDisplayed;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String aLabel) {
        label = aLabel;
    }

    public User getLastModifiedBy() {
        return this.lastModifiedBy;
    }

    public void setLastModifiedBy(User aLastModifiedBy) {
        lastModifiedBy = aLastModifiedBy;
    }

    public String getLastModifiedById() {
        return this.lastModifiedById;
    }

    public void setLastModifiedById(String aLastModifiedById) {
        lastModifiedById = aLastModifiedById;
    }

    // Returns the mutable calendar itself, so changes made to it by a caller also affect this
    // record.
    public XMLGregorianCalendar getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    public void setLastModifiedDate(XMLGregorianCalendar aLastModifiedDate) {
        lastModifiedDate = aLastModifiedDate;
    }

    public String getLayoutType() {
        return this.layoutType;
    }

    public void setLayoutType(String aLayoutType) {
        layoutType = aLayoutType;
    }
}
