/*
 * Corrects CACHE namespace declarations. It sets the kinds of CacheBuilder and Visibility, adds
 * typed properties to ScanResult, and gives Org and Session a static final MAX_TTL_SECS constant
 * plus their nested exception classes. It also makes OrgPartition and SessionPartition subclasses
 * of Partition.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.sforce.soap.tooling.DeclarationType;

class CacheAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new CacheAdjustmentContributor();

    private CacheAdjustmentContributor() {
        super(ApexSystemNamespace.CACHE);
    }

    @Override
    public void addAdjustments() {
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("CacheBuilder"), DeclarationType.INTERFACE);

        // The trailing modifiers make this a static final Integer member, unlike the plain
        // instance properties added elsewhere.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Org"), "MAX_TTL_SECS", ApexDataType.INTEGER, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        // Nests OrgCacheException under Org, using the same three-key pattern as the Session
        // exceptions below.
        SystemDeclarationAdjustment.addInnerTypeAdjustment(createFullNameKey("OrgCacheException"), createFullNameKey("Org.OrgCacheException"), createFullNameKey("Org"), DeclarationType.CLASS);

        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ScanResult"), "isDone", ApexDataType.BOOLEAN);
        // The map type is built from a String key and the bare name "Object", which is passed
        // without createFullName.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ScanResult"), "result", SystemDeclarationAdjustment.createMapName(ApexDataType.STRING, "Object"));
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("ScanResult"), "scanLocator", ApexDataType.STRING);

        // Each adjustment is keyed to one type, so Session needs its own copy of the constant
        // already added to Org.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Session"), "MAX_TTL_SECS", ApexDataType.INTEGER, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addInnerTypeAdjustment(createFullNameKey("SessionCacheException"), createFullNameKey("Session.SessionCacheException"), createFullNameKey("Session"), DeclarationType.CLASS);
        SystemDeclarationAdjustment.addInnerTypeAdjustment(createFullNameKey("SessionCacheNoSessionException"), createFullNameKey("Session.SessionCacheNoSessionException"), createFullNameKey("Session"), DeclarationType.CLASS);

        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("Visibility"), DeclarationType.ENUM);

        // Both partition classes share one supertype, Partition.
        SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("OrgPartition"), createFullName("Partition"), DeclarationType.CLASS);
        SystemDeclarationAdjustment.addTypeInheritanceAdjustment(createFullNameKey("SessionPartition"), createFullName("Partition"), DeclarationType.CLASS);
    }
}
