package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for DeletedRecord complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * &lt;complexType name="DeletedRecord">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="deletedDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeletedRecord", propOrder = {"deletedDate", "id"})
public class DeletedRecord {

  // Bound as xsd:dateTime. propOrder puts deletedDate before id, and the element order on the wire
  // follows that list.
  @XmlElement(required = true)
  @XmlSchemaType(name = "dateTime")
  protected XMLGregorianCalendar deletedDate;
  // id is a plain string, required by the schema but not checked by the setter.
  @XmlElement(required = true)
  protected String id;

  /**
   * Gets the value of the deletedDate property.
   *
   * @return possible object is {@link XMLGregorianCalendar }
   */
  public XMLGregorianCalendar getDeletedDate() {
    // Returns the stored calendar itself. XMLGregorianCalendar is mutable, so changing the
    // returned object changes this record.
    return this.deletedDate;
  }

  /**
   * Sets the value of the deletedDate property.
   *
   * @param value allowed object is {@link XMLGregorianCalendar }
   */
  public void setDeletedDate(final XMLGregorianCalendar value) {
    this.deletedDate = value;
  }

  /**
   * Gets the value of the id property.
   *
   * @return possible object is {@link String }
   */
  public String getId() {
    return this.id;
  }

  /**
   * Sets the value of the id property.
   *
   * @param value allowed object is {@link String }
   */
  public void setId(final String value) {
    this.id = value;
  }

}
