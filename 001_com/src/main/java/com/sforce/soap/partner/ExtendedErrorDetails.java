package com.sforce.soap.partner;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Extended error information: an error code plus any additional elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ExtendedErrorDetails", propOrder = {
    "extendedErrorCode",
    "any"
})

public class ExtendedErrorDetails {

  // Required and bound as a schema string, so the enum is written by its text form. A null code is
  // left out on marshalling, not rejected here.
  @XmlElement(required=true)
  @XmlSchemaType(name="string")
  protected ExtendedErrorCode extendedErrorCode;

  // A lax wildcard: unknown elements that JAXB can bind become objects, and the rest stay DOM
  // elements. Either way they follow the code, in document order.
  @XmlAnyElement(lax=true)
  protected List<Object> any;

  public ExtendedErrorCode getExtendedErrorCode() {
    return extendedErrorCode;
  }

  public void setExtendedErrorCode(ExtendedErrorCode value) {
    this.extendedErrorCode = value;
  }

  /**
   * Gets the value of the any property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the any property.</p>
   *
   * <p>For example, to add a new item, do as follows:</p>
   * <pre>
   *    getAny().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link Element }
   * {@link Object }
   *
   *
   */
  public List<Object> getAny() {
    if (any == null) {
      any = new ArrayList<Object>();
    }
    return this.any;
  }

}
