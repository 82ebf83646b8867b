package com.sforce.soap.tooling;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="request" type="{urn:tooling.soap.sforce.com}DescribeSoqlListViewsRequest"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "request")
@XmlRootElement(name = "describeSoqlListViews")
public class DescribeSoqlListViews {

  /**
   * Root element "describeSoqlListViews" carrying one request. The required flag is not enforced
   * here, so the request is null until set.
   */
  @XmlElement(required = true)
  protected DescribeSoqlListViewsRequest request;

  /**
   * Gets the value of the request property.
   *
   * @return possible object is {@link DescribeSoqlListViewsRequest }
   */
  public DescribeSoqlListViewsRequest getRequest() {
    return this.request;
  }

  /**
   * Sets the value of the request property.
   *
   * @param value allowed object is {@link DescribeSoqlListViewsRequest }
   */
  public void setRequest(final DescribeSoqlListViewsRequest value) {
    // Stored by reference, so filling the request's listViewParams after this call still shows up
    // in this object.
    this.request = value;
  }

}
