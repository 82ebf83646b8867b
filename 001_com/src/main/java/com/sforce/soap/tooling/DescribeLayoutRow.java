package com.sforce.soap.tooling;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DescribeLayoutRow complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * &lt;complexType name="DescribeLayoutRow">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="layoutItems" type="{urn:tooling.soap.sforce.com}DescribeLayoutItem" maxOccurs="unbounded"/>
 *         &lt;element name="numItems" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescribeLayoutRow", propOrder = {"layoutItems", "numItems"})
public class DescribeLayoutRow {

  protected List<DescribeLayoutItem> layoutItems;
  // numItems is independent of layoutItems. Adding three items leaves it at 0 until setNumItems(3)
  // is called.
  protected int numItems;

  /**
   * Gets the value of the layoutItems property.
   *
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the layoutItems property.
   *
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getLayoutItems().add(newItem);
   * </pre>
   *
   *
   * <p>Objects of the following type(s) are allowed in the list
   * {@link DescribeLayoutItem }
   *
   *
   */
  public List<DescribeLayoutItem> getLayoutItems() {
    // Created lazily, so the getter never returns null. The list is live and has no setter, so
    // edits go through it. An empty list writes no layoutItems elements, even though the schema
    // expects at least one.
    if (layoutItems == null) {
      layoutItems = new ArrayList<DescribeLayoutItem>();
    }
    return this.layoutItems;
  }

  /**
   * Gets the value of the numItems property.
   */
  public int getNumItems() {
    return this.numItems;
  }

  /**
   * Sets the value of the numItems property.
   */
  public void setNumItems(final int value) {
    this.numItems = value;
  }

}
