package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.ReportJobSourceTypes;
import com.sforce.soap.tooling.ReportSummaryType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AnalyticSnapshotMapping complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="AnalyticSnapshotMapping">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="aggregateType" type="{http://soap.sforce.com/2006/04/metadata}ReportSummaryType" minOccurs="0"/>
 *         &lt;element name="sourceField" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sourceType" type="{http://soap.sforce.com/2006/04/metadata}ReportJobSourceTypes"/>
 *         &lt;element name="targetField" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalyticSnapshotMapping", propOrder = { "aggregateType",
		"sourceField", "sourceType", "targetField" })
public class AnalyticSnapshotMapping {

	// Field access means JAXB reads and writes these fields directly and never calls the setters.
	// propOrder fixes the element order as aggregateType, sourceField, sourceType, targetField, so
	// a new field must be added there too. aggregateType is optional: null leaves its element out,
	// and a set value is written as a schema string.
	@XmlSchemaType(name = "string")
	protected ReportSummaryType aggregateType;
	// Required by the schema, but the setter accepts null and nothing in this class enforces the
	// requirement.
	@XmlElement(required = true)
	protected String sourceField;
	// Required, and written as a schema string rather than as a nested element.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected ReportJobSourceTypes sourceType;
	// Required like sourceField. A null here is not checked anywhere in this class.
	@XmlElement(required = true)
	protected String targetField;

	/**
	 * Gets the value of the aggregateType property.
	 * 
	 * @return possible object is {@link ReportSummaryType }
	 * 
	 */
	public ReportSummaryType getAggregateType() {
		return aggregateType;
	}

	/**
	 * Sets the value of the aggregateType property.
	 * 
	 * @param value
	 *            allowed object is {@link ReportSummaryType }
	 * 
	 */
	public void setAggregateType(ReportSummaryType value) {
		this.aggregateType = value;
	}

	/**
	 * Gets the value of the sourceField property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSourceField() {
		return sourceField;
	}

	/**
	 * Sets the value of the sourceField property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSourceField(String value) {
		this.sourceField = value;
	}

	/**
	 * Gets the value of the sourceType property.
	 * 
	 * @return possible object is {@link ReportJobSourceTypes }
	 * 
	 */
	public ReportJobSourceTypes getSourceType() {
		return sourceType;
	}

	/**
	 * Sets the value of the sourceType property.
	 * 
	 * @param value
	 *            allowed object is {@link ReportJobSourceTypes }
	 * 
	 */
	public void setSourceType(ReportJobSourceTypes value) {
		this.sourceType = value;
	}

	/**
	 * Gets the value of the targetField property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTargetField() {
		return targetField;
	}

	/**
	 * Sets the value of the targetField property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTargetField(String value) {
		this.targetField = value;
	}

}
