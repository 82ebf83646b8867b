/*
 * Lists the ways to handle a retrieved package.xml file, each with a short action word, a label
 * that completes the action's sentence, and a full tooltip sentence.
 */
package com.raldevo.intellij.settings.project;

import org.jetbrains.annotations.NotNull;

public enum PackageXmlRetrieveBehavior
{
		REPLACE(
				"Replace",
				"the local package.xml file with the retrieved package.xml file.",
				"Replace the local package.xml file with the retrieved package.xml file." ),
		MERGE(
				"Merge",
				"the retrieved package.xml file against the local package.xml file.",
				"Merge the retrieved package.xml against the local package.xml file using the configured file diff tool." ),
		SKIP(
				"Skip",
				"the retrieved package.xml file.",
				"Do not change the local package.xml file." );

	public final String action;
	public final String label;
	public final String tooltipText;

	/**
	 * The label is worded to follow the action, so "Merge" plus its label reads as one sentence.
	 */
	PackageXmlRetrieveBehavior( @NotNull String action, @NotNull String label, @NotNull String tooltipText )
	{
		this.action = action;
		this.label = label;
		this.tooltipText = tooltipText;
	}
}
