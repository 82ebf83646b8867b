package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ApprovalEntryCriteria complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ApprovalEntryCriteria">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="booleanFilter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="criteriaItems" type="{http://soap.sforce.com/2006/04/metadata}FilterItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="formula" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApprovalEntryCriteria", propOrder = { "booleanFilter",
		"criteriaItems", "formula" })
public class ApprovalEntryCriteria {

	// All three elements are optional, so an instance with nothing set still fits the schema and
	// writes an empty element.
	protected String booleanFilter;
	// Null until getCriteriaItems is first called. A null or empty list writes no criteriaItems
	// elements.
	protected List<FilterItem> criteriaItems;
	// Optional. Null leaves the formula element out.
	protected String formula;

	/**
	 * Gets the value of the booleanFilter property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBooleanFilter() {
		return booleanFilter;
	}

	/**
	 * Sets the value of the booleanFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBooleanFilter(String value) {
		this.booleanFilter = value;
	}

	/**
	 * Gets the value of the criteriaItems property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the criteriaItems property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCriteriaItems().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FilterItem }
	 * 
	 * 
	 */
	public List<FilterItem> getCriteriaItems() {
		// The list is created on demand so callers can add to it. It is the live field, not a
		// copy.
		if (criteriaItems == null) {
			criteriaItems = new ArrayList<FilterItem>();
		}
		return this.criteriaItems;
	}

	/**
	 * Gets the value of the formula property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFormula() {
		return formula;
	}

	/**
	 * Sets the value of the formula property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFormula(String value) {
		this.formula = value;
	}

}
