package com.raldevo.intellij.lwc.model;

import com.google.gson.annotations.SerializedName;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.Nullable;

/**
 * Holds details about a Lightning Web Component declaration.
 */
public class LightningWebComponent {

	/**
	 * The type of the component, serialized as <code>@type</code>.
	 */
	@SerializedName("@type")
	public String type;

	/** The list of attributes of the Lightning Web Component. */
	public List<LightningWebComponentAttribute> attributes = new LinkedList<>();

	/** The list of methods defined in the Lightning Web Component. */
	public List<LightningWebComponentMethod> methods = new LinkedList<>();

	/** Any description provided for the component. */
	public String description;


	/**
	 * Denotes if this component can be extended.
	 */
	public boolean extensible;


	/**
	 * The minimum version of the component.
	 */
	public String minVersion;


	/**
	 * The support level of the component.
	 */
	public String support;

	/** The name as found in the original source. */
	public transient String originalName;

	/** The namespace prefix of the component. */
	public transient String namespace;
	/** The tag name of the component. */
	public transient String name;

	/**
	 * Whether the component is custom.
	 */
	public transient boolean custom;

	/** Cache for attributes by upper-cased name. */
	private final transient Map<String, LightningWebComponentAttribute> attributesByName = new HashMap<>();

	/**
	 * Fills the name lookup from the current attributes and must be called again after the
	 * attributes list changes, since nothing else fills the transient map. Keys are upper-cased,
	 * so a later attribute whose name differs only in case replaces an earlier one, and an
	 * attribute with a null name throws.
	 */
	public void indexAttributes() {
		for (LightningWebComponentAttribute attribute : attributes) {
			this.attributesByName.put(attribute.name.toUpperCase(), attribute);
		}
	}


	@Nullable
	public LightningWebComponentAttribute getAttribute(@Nullable String name) {
		// The lookup ignores case, and a null or empty name returns null without touching the map.
		// It finds nothing until indexAttributes has run.
		return StringUtil.isNotEmpty(name) ? attributesByName.get(name.toUpperCase()) : null;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		// Only namespace and name decide equality; type, attributes, methods and the other fields
		// are ignored.
		LightningWebComponent lightningWebComponent = (LightningWebComponent) o;
		return new EqualsBuilder()
				.append(namespace, lightningWebComponent.namespace)
				.append(name, lightningWebComponent.name)
				.isEquals();
	}

	/**
	 * Uses the same two fields as equals, so equal components hash alike; add or remove fields in
	 * both methods together.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(namespace)
				.append(name)
				.toHashCode();
	}
}
