/*
 * A second short-name index over Apex class declarations that have at least one directly contained
 * body declaration carrying the AuraEnabled annotation. It keeps the parent's lookup methods but
 * registers under its own ID and version and swaps in its own inclusion test. Classes that have no
 * such member, as well as triggers, are never indexed here.
 */
package com.raldevo.intellij.apex.index;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.indexing.ID;

import org.jetbrains.annotations.NotNull;

public class AuraEnabledApexDeclarationShortNameIndex extends ApexTypeDeclarationShortNameIndex {

    private static final Logger LOG = Logger.getInstance(AuraEnabledApexDeclarationShortNameIndex.class);

    public static final AuraEnabledApexDeclarationShortNameIndex INSTANCE = new AuraEnabledApexDeclarationShortNameIndex();

    public static final ID<String, Void> INDEX_ID = ID.create(AuraEnabledApexDeclarationShortNameIndex.class.getSimpleName());

    /**
     * Versioned apart from the parent, so either index can be rebuilt without the other.
     */
    private static final int INDEX_VERSION = 2021011500;

    public AuraEnabledApexDeclarationShortNameIndex() {
        // Hands this class's logger to the parent's protected constructor.
        super(LOG);
    }

    @Override
    @NotNull
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    @Override
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        // Replaces the parent's test without calling it, so the superclass filters are not applied
        // here. A class with one AuraEnabled method is included; a class whose only AuraEnabled
        // member sits inside a nested type is not, since only direct body declarations are
        // checked.
        if (declaration instanceof ApexClassDeclaration) {
            for (ApexDeclaration bodyDeclaration : ((ApexClassDeclaration) declaration).getBodyDeclarations()) {
                // Returns at the first annotated member, so later members are not examined.
                if (bodyDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                    return true;
                }
            }
        }
        return false;
    }
}
