/*
 * Binds CustomMetadata on top of Metadata, writing its own four elements in propOrder. The field
 * behind the protected element carries an underscore because protected is a Java reserved word.
 * The annotation restores the XML name, while propOrder still lists the Java name _protected.
 */
package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomMetadata", propOrder = {"description", "label", "_protected", "values"})
public class CustomMetadata extends Metadata {

  protected String description;
  protected String label;
  @XmlElement(name = "protected")
  protected Boolean _protected;
  protected List<CustomMetadataValue> values;

  /**
   * @return description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description
   */
  public void setDescription(String description) {
    this.description = description;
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
   * @return _protected
   */
  public Boolean isProtected() {
    // Returns the wrapper as stored, so null means the element was absent; unboxing it directly in
    // a condition would throw NullPointerException.
    return _protected;
  }

  /**
   * @param protectedValue
   */
  public void setProtected(Boolean protectedValue) {
    this._protected = protectedValue;
  }

  /**
   * @return values
   */
  public List<CustomMetadataValue> getValues() {
    // Created on first call and returned live; with no setter, callers add values to this list
    // directly.
    if (values == null) {
      values = new ArrayList<CustomMetadataValue>();
    }
    return this.values;
  }
}
