package com.sforce.soap.tooling;

import com.sforce.soap.tooling.sobject.SObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sObjects" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "sObjects")
@XmlRootElement(name = "create")
public class Create {

  /**
   * With FIELD access JAXB fills this field directly, so it stays null after unmarshalling when no
   * sObjects element is present.
   */
  protected List<SObject> sObjects;


  /**
   * Gets the value of the sObjects property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the sObjects property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getSObjects().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link SObject }
   *
   *
   */
  public List<SObject> getSObjects() {
    // The list is created on first access, so callers never see null. The returned list is the
    // live one, and an empty list marshals to no sObjects elements.
    if (sObjects == null) {
      sObjects = new ArrayList<SObject>();
    }
    return this.sObjects;
  }

}
