package com.raldevo.intellij.lwc.model;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds details about a method of a Lightning Web Component.
 */
public class LightningWebComponentMethod {

	/** The name of the method as defined in the component. */
	public String name;

	/** Any description provided for the method. */
	public String description;

	/** The list of attributes the method accepts. */
	public List<LightningWebComponentAttribute> attributes = new LinkedList<>();
}
