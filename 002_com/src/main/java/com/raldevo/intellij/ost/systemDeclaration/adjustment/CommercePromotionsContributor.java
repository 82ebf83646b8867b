/*
 * Marks four names in the Apex CommercePromotions system namespace as enums through one shared
 * contributor, whose addAdjustments method makes one addTypeAdjustment call per name, keyed by
 * createFullNameKey.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

/**
 * System Declaration Adjustments to the CommercePromotions System namespace
 */
class CommercePromotionsContributor extends SystemDeclarationAdjustmentContributor {

	// Static instance
	final static SystemDeclarationAdjustmentContributor INSTANCE = new CommercePromotionsContributor();

	/**
	 * The constructor is private, so INSTANCE is the only object this class creates.
	 */
	private CommercePromotionsContributor() {
		super(ApexSystemNamespace.COMMERCEPROMOTIONS);
	}

	/**
	 * Adds no inheritance, properties or members, only the enum kind for each name.
	 */
	@Override
	public void addAdjustments() {
		// Begin adjustments. Edit as necessary
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("AdjustmentType"), DeclarationType.ENUM);
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("AssociationStatus"), DeclarationType.ENUM);
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("ErrorCode"), DeclarationType.ENUM);
		SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("TargetType"), DeclarationType.ENUM);
		// End adjustments
	}
}
