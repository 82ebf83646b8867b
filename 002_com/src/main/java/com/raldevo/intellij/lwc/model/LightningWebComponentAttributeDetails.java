package com.raldevo.intellij.lwc.model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds details about a Lightning Web Component attribute.
 */
public class LightningWebComponentAttributeDetails {

	/** The name of the attribute. */
	public String name;

	/** A friendly display name for the attribute. */
	public String label;

	/** A description for this attribute. */
	public String description;

	/** The default value for this attribute. */
	public String defaultValue;

	/** The datatype of this component attribute. */
	public String type;

	/** The minimum value for an Integer attribute. */
	public Integer min;

	/** The maximum value for an Integer attribute. */
	public Integer max;

	/** A placeholder hint for the attribute. */
	public String placeholder;

	/** The datasource of the attribute. */
	public String datasource;

	/** A set of valid values. */
	public Set<String> validValues = new LinkedHashSet<>();

	/** Whether the attribute is required to be set. */
	public Boolean required;

	/**
	 * Whether the attribute should be validated.
	 */
	public boolean validate = true;
}
