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
 *         &lt;element name="result" type="{urn:tooling.soap.sforce.com}DescribeSoqlListViewResult"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * }</pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "result")
@XmlRootElement(name = "describeSoqlListViewsResponse")
public class DescribeSoqlListViewsResponse {

  /**
   * The result wraps the list of views. It is not created on demand, so getResult returns null
   * until set or unmarshalled, even though the element is marked required.
   */
  @XmlElement(required = true)
  protected DescribeSoqlListViewResult result;

  /**
   * Gets the value of the result property.
   *
   * @return possible object is {@link DescribeSoqlListViewResult }
   */
  public DescribeSoqlListViewResult getResult() {
    return this.result;
  }

  /**
   * Sets the value of the result property.
   *
   * @param value allowed object is {@link DescribeSoqlListViewResult }
   */
  public void setResult(final DescribeSoqlListViewResult value) {
    // Accepts null and stores the reference without copying.
    this.result = value;
  }

}
