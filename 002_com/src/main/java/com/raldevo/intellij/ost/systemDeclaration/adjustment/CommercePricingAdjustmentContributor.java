package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;

/**
 * System Declaration Adjustments to the CommercePricing System namespace
 */
class CommercePricingAdjustmentContributor extends SystemDeclarationAdjustmentContributor {

	// Static instance
	final static SystemDeclarationAdjustmentContributor INSTANCE = new CommercePricingAdjustmentContributor();

	/**
	 * The constructor is private, so INSTANCE is the only instance. The namespace passed to super
	 * scopes the createFullNameKey calls below.
	 */
	private CommercePricingAdjustmentContributor() {
		super(ApexSystemNamespace.COMMERCEPRICING);
	}

	/**
	 * The single entry gives RecordResource.type the SObjectType type.
	 */
	@Override
	public void addAdjustments() {
		// Begin adjustments. Edit as necessary
		SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("RecordResource"), "type", ApexDataType.SOBJECTTYPE);
		// End adjustments
	}
}
