package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DescribeSoqlListViewsRequest complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * &lt;complexType name="DescribeSoqlListViewsRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="listViewParams" type="{urn:tooling.soap.sforce.com}DescribeSoqlListViewParams" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeSoqlListViewsRequest", propOrder = "listViewParams")
public class DescribeSoqlListViewsRequest {

  /**
   * Stays null until the getter is first called or JAXB fills it. Do not read the field directly
   * expecting a list.
   */
  protected List<DescribeSoqlListViewParams> listViewParams;

  /**
   * Gets the value of the listViewParams property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the listViewParams property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getListViewParams().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link DescribeSoqlListViewParams }
   *
   *
   */
  public List<DescribeSoqlListViewParams> getListViewParams() {
    // The first call installs an empty ArrayList, so the getter never returns null. The schema
    // expects at least one listViewParams element, but nothing here enforces that, and an empty
    // list marshals to none.
    if (listViewParams == null) {
      listViewParams = new ArrayList<DescribeSoqlListViewParams>();
    }
    return this.listViewParams;
  }

}
