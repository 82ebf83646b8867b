/*
 * Describes one column of a query result: its names, Apex type, type-category flags, editability
 * and any joined columns. The boolean fields default to false when unset.
 */
package com.raldevo.intellij.debugger.checkpoint;

import java.util.ArrayList;
import java.util.List;

public class QueryResultColumnMetadata {

	private boolean aggregate;
	private String apexType;
	private boolean booleanType;
	private String columnName;
	private boolean custom;
	private String displayName;
	private String foreignKeyName;
	private boolean insertable;
	/**
	 * Holds further column descriptions of the same class, so joined columns can nest to any
	 * depth.
	 */
	private List<QueryResultColumnMetadata> joinColumns;
	private boolean numberType;
	private boolean textType;
	private boolean updatable;

	public QueryResultColumnMetadata() {
	}

	public boolean isAggregate() {return aggregate;}

	public String getApexType() {return apexType;}

	public boolean isBooleanType() {return booleanType;}

	public String getColumnName() {return columnName;}

	public boolean isCustom() {return custom;}

	public String getDisplayName() {return displayName;}

	public String getForeignKeyName() {return foreignKeyName;}

	public boolean isInsertable() {return insertable;}

	public List<QueryResultColumnMetadata> getJoinColumns() {

		// Creates and stores an empty list on first access, so callers never get null and elements
		// they add stay in this object.
		if (this.joinColumns == null) {
			this.joinColumns = new ArrayList<>();
		}
		return joinColumns;
	}

	public boolean isNumberType() {return numberType;}

	public boolean isTextType() {return textType;}

	public boolean isUpdatable() {return updatable;}
}
