/*
 * Holds one field's translated texts for XML binding. JAXB reads and writes the fields directly,
 * so the getters and setters are only the Java-side API and are not used when marshalling.
 * Elements are written in propOrder sequence, not in declaration order. The two lists have no
 * setters: callers fill them through the live list their getter creates on first access. Every
 * other property stays null until set, and a null property is left out of the output.
 */
package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.Gender;
import com.sforce.soap.tooling.StartsWith;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomFieldTranslation", propOrder = {"caseValues", "gender", "help", "label", "lookupFilter",
    "name", "picklistValues", "relationshipLabel", "startsWith"})
public class CustomFieldTranslation {

  // Stays null until getCaseValues is first called or the unmarshaller fills it; each entry
  // becomes one caseValues element, in list order.
  protected List<ObjectNameCaseValue> caseValues;
  // Types the enum as a string element in the schema, so the enum's XML value is written as text.
  @XmlSchemaType(name = "string")
  protected Gender gender;
  protected String help;
  protected String label;
  protected LookupFilterTranslation lookupFilter;
  // required = true only marks the element mandatory in the schema; nothing in this class rejects
  // a null name passed to setName.
  @XmlElement(required = true)
  protected String name;
  protected List<PicklistValueTranslation> picklistValues;
  protected String relationshipLabel;
  @XmlSchemaType(name = "string")
  protected StartsWith startsWith;

  /**
   * @return caseValues
   */
  public List<ObjectNameCaseValue> getCaseValues() {
    // Creating the list here means the result is never null and is the same object on every call,
    // so entries a caller adds are what gets marshalled.
    if (caseValues == null) {
      caseValues = new ArrayList<ObjectNameCaseValue>();
    }
    return this.caseValues;
  }

  /**
   * @return gender
   */
  public Gender getGender() {
    return gender;
  }

  /**
   * @param gender
   */
  public void setGender(Gender gender) {
    this.gender = gender;
  }

  /**
   * @return help
   */
  public String getHelp() {
    return help;
  }

  /**
   * @param help
   */
  public void setHelp(String help) {
    this.help = help;
  }

  /**
   * @return label
   */
  public String getLabel() {
    return label;
  }

  /**
   * @param label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return lookupFilter
   */
  public LookupFilterTranslation getLookupFilter() {
    return lookupFilter;
  }

  /**
   * @param lookupFilter
   */
  public void setLookupFilter(LookupFilterTranslation lookupFilter) {
    this.lookupFilter = lookupFilter;
  }

  /**
   * @return name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @return picklistValues
   */
  public List<PicklistValueTranslation> getPicklistValues() {
    // Same lazy pattern as getCaseValues: callers add translated picklist entries to the returned
    // list, since there is no setter to replace it.
    if (picklistValues == null) {
      picklistValues = new ArrayList<PicklistValueTranslation>();
    }
    return this.picklistValues;
  }

  /**
   * @return relationshipLabel
   */
  public String getRelationshipLabel() {
    return relationshipLabel;
  }

  /**
   * @param relationshipLabel
   */
  public void setRelationshipLabel(String relationshipLabel) {
    this.relationshipLabel = relationshipLabel;
  }

  /**
   * @return startsWith
   */
  public StartsWith getStartsWith() {
    return startsWith;
  }

  /**
   * @param startsWith
   */
  public void setStartsWith(StartsWith startsWith) {
    this.startsWith = startsWith;
  }
}
