package com.sforce.soap.tooling.metadata;

import com.sforce.soap.tooling.DashboardComponentFilter;
import com.sforce.soap.tooling.ReportSummaryType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardTableColumn complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardTableColumn", propOrder = { "aggregateType", "calculatePercent", "column", "decimalPlaces", "showTotal",
		"sortBy" })
public class DashboardTableColumn {

	// Written as the enum's string form. A null leaves the element out of the output.
	@XmlSchemaType(name = "string")
	protected ReportSummaryType aggregateType;
	// A wrapper, so unset, true and false are three distinct states. isCalculatePercent() can
	// return null.
	protected Boolean calculatePercent;
	// The one required element of this type, but nothing here rejects null. The column is written
	// third, after aggregateType and calculatePercent, because propOrder sets that order.
	@XmlElement(required = true)
	protected String column;
	// An Integer wrapper, so absent differs from 0 decimal places. No range is enforced, and a
	// negative value is stored as given.
	protected Integer decimalPlaces;
	// Bound separately from DashboardComponent's showTotal. Setting one does not affect the other.
	protected Boolean showTotal;
	// Shares the DashboardComponentFilter enum with DashboardComponent.sortBy. It is written as
	// its string form.
	@XmlSchemaType(name = "string")
	protected DashboardComponentFilter sortBy;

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
	 * Gets the value of the calculatePercent property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCalculatePercent() {
		// Returns the wrapper and may be null. Compare with Boolean.TRUE.equals(...) rather than
		// unboxing.
		return calculatePercent;
	}

	/**
	 * Sets the value of the calculatePercent property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCalculatePercent(Boolean value) {
		this.calculatePercent = value;
	}

	/**
	 * Gets the value of the column property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getColumn() {
		return column;
	}

	/**
	 * Sets the value of the column property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setColumn(String value) {
		this.column = value;
	}

	/**
	 * Gets the value of the decimalPlaces property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getDecimalPlaces() {
		return decimalPlaces;
	}

	/**
	 * Sets the value of the decimalPlaces property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setDecimalPlaces(Integer value) {
		this.decimalPlaces = value;
	}

	/**
	 * Gets the value of the showTotal property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isShowTotal() {
		return showTotal;
	}

	/**
	 * Sets the value of the showTotal property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowTotal(Boolean value) {
		this.showTotal = value;
	}

	/**
	 * Gets the value of the sortBy property.
	 * 
	 * @return possible object is {@link DashboardComponentFilter }
	 * 
	 */
	public DashboardComponentFilter getSortBy() {
		return sortBy;
	}

	/**
	 * Sets the value of the sortBy property.
	 * 
	 * @param value
	 *            allowed object is {@link DashboardComponentFilter }
	 * 
	 */
	public void setSortBy(DashboardComponentFilter value) {
		this.sortBy = value;
	}

}
