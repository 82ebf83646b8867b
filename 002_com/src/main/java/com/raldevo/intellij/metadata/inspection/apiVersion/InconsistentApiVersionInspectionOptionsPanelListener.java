package com.raldevo.intellij.metadata.inspection.apiVersion;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The listener notified when the options for an inspection for specified inconsistent API versions are set
 */
interface InconsistentApiVersionInspectionOptionsPanelListener {
	/**
	 * Called when the API version source has been set
	 *
	 * @param apiVersionSource  the specified API version source
	 */
	void apiVersionSourceSet(@NotNull ApiVersionSource apiVersionSource);

	/**
	 * Called when whether to verify the API versions of configured connections for consistency is set
	 *
	 * @param verifyConnection  specifies whether the API versions of configured connections are verified for consistency
	 */
	void verifyConnectionSet(boolean verifyConnection);

	/**
	 * Called when whether to verify the API versions in sfdx-project.json files for consistency is set
	 *
	 * @param verifySfdxProjectJson  specifies whether the API versions in sfdx-project.json files are verified for consistency
	 */
	void verifySfdxProjectJsonSet(boolean verifySfdxProjectJson);

	/**
	 * Called when whether to verify the API versions in package.xml files for consistency is set
	 *
	 * @param verifyPackageXml  specifies whether the API versions in package.xml files are verified for consistency
	 */
	void verifyPackageXmlSet(boolean verifyPackageXml);

	/**
	 * Called when whether to verify the API versions in metadata XML files for consistency is set
	 *
	 * @param verifyMetadataXml  specifies whether the API versions in metadata XML files are verified for consistency
	 */
	void verifyMetadataXmlSet(boolean verifyMetadataXml);

	/**
	 * Called when the ignored file paths are set
	 *
	 * @param ignoredUrls  the paths of files that specify expected inconsistent API versions
	 */
	void ignoredFilePathsSet(@NotNull List<String> ignoredUrls);
}
