package com.sforce.soap.tooling.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardGridComponent complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardGridComponent", propOrder = { "colSpan", "columnIndex", "dashboardComponent", "rowIndex", "rowSpan" })
public class DashboardGridComponent {

	// Primitive ints are always marshalled, so an unset span or index is written as 0 rather than
	// omitted. No bounds, sign or overlap checks are made on any of the four.
	protected int colSpan;
	protected int columnIndex;
	// Required in the schema. The field holds the same DashboardComponent instance that was set,
	// and later changes to that component show up here.
	@XmlElement(required = true)
	protected DashboardComponent dashboardComponent;
	protected int rowIndex;
	protected int rowSpan;

	/**
	 * Gets the value of the colSpan property.
	 * 
	 */
	public int getColSpan() {
		return colSpan;
	}

	/**
	 * Sets the value of the colSpan property.
	 * 
	 */
	public void setColSpan(int value) {
		this.colSpan = value;
	}

	/**
	 * Gets the value of the columnIndex property.
	 * 
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * Sets the value of the columnIndex property.
	 * 
	 */
	public void setColumnIndex(int value) {
		this.columnIndex = value;
	}

	/**
	 * Gets the value of the dashboardComponent property.
	 * 
	 * @return possible object is {@link DashboardComponent }
	 * 
	 */
	public DashboardComponent getDashboardComponent() {
		return dashboardComponent;
	}

	/**
	 * Sets the value of the dashboardComponent property.
	 * 
	 * @param value
	 *            allowed object is {@link DashboardComponent }
	 * 
	 */
	public void setDashboardComponent(DashboardComponent value) {
		this.dashboardComponent = value;
	}

	/**
	 * Gets the value of the rowIndex property.
	 * 
	 */
	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * Sets the value of the rowIndex property.
	 * 
	 */
	public void setRowIndex(int value) {
		this.rowIndex = value;
	}

	/**
	 * Gets the value of the rowSpan property.
	 * 
	 */
	public int getRowSpan() {
		return rowSpan;
	}

	/**
	 * Sets the value of the rowSpan property.
	 * 
	 */
	public void setRowSpan(int value) {
		this.rowSpan = value;
	}

}
