package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.RoutingType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ApprovalStepApprover complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ApprovalStepApprover">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="approver" type="{http://soap.sforce.com/2006/04/metadata}Approver" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="whenMultipleApprovers" type="{http://soap.sforce.com/2006/04/metadata}RoutingType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApprovalStepApprover", propOrder = { "approver",
		"whenMultipleApprovers" })
public class ApprovalStepApprover {

	// Null until getApprover is first called. A null or empty list writes no approver elements,
	// and entries keep their list order.
	protected List<Approver> approver;
	// Optional. Null omits the element; otherwise the value is written as a schema string.
	@XmlSchemaType(name = "string")
	protected RoutingType whenMultipleApprovers;

	/**
	 * Gets the value of the approver property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the approver property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getApprover().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Approver }
	 * 
	 * 
	 */
	public List<Approver> getApprover() {
		// Lazy creation keeps the getter from returning null. Changes go through the returned live
		// list, since there is no setter.
		if (approver == null) {
			approver = new ArrayList<Approver>();
		}
		return this.approver;
	}

	/**
	 * Gets the value of the whenMultipleApprovers property.
	 * 
	 * @return possible object is {@link RoutingType }
	 * 
	 */
	public RoutingType getWhenMultipleApprovers() {
		return whenMultipleApprovers;
	}

	/**
	 * Sets the value of the whenMultipleApprovers property.
	 * 
	 * @param value
	 *            allowed object is {@link RoutingType }
	 * 
	 */
	public void setWhenMultipleApprovers(RoutingType value) {
		this.whenMultipleApprovers = value;
	}

}
