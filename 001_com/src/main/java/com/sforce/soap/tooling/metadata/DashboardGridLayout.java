package com.sforce.soap.tooling.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DashboardGridLayout complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DashboardGridLayout", propOrder = { "dashboardGridComponents", "numberOfColumns", "rowHeight" })
public class DashboardGridLayout {

	// Cells are not checked against the layout. For example, columnIndex 8 with colSpan 6 in a
	// 12-column grid is stored without complaint, even though it reaches column 14.
	protected List<DashboardGridComponent> dashboardGridComponents;
	// Primitive, so a layout never given values is written with numberOfColumns 0 and rowHeight 0.
	protected int numberOfColumns;
	protected int rowHeight;

	/**
	 * Gets the value of the dashboardGridComponents property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
	 * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the dashboardGridComponents property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDashboardGridComponents().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DashboardGridComponent }
	 * 
	 * 
	 */
	public List<DashboardGridComponent> getDashboardGridComponents() {
		// Lazily created, so the getter never returns null. List order is output order.
		if (dashboardGridComponents == null) {
			dashboardGridComponents = new ArrayList<DashboardGridComponent>();
		}
		return this.dashboardGridComponents;
	}

	/**
	 * Gets the value of the numberOfColumns property.
	 * 
	 */
	public int getNumberOfColumns() {
		return numberOfColumns;
	}

	/**
	 * Sets the value of the numberOfColumns property.
	 * 
	 */
	public void setNumberOfColumns(int value) {
		this.numberOfColumns = value;
	}

	/**
	 * Gets the value of the rowHeight property.
	 * 
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * Sets the value of the rowHeight property.
	 * 
	 */
	public void setRowHeight(int value) {
		this.rowHeight = value;
	}

}
