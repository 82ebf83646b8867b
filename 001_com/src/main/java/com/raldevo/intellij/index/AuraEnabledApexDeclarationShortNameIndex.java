/*
 * Name index of Apex type declarations, keyed as its parent short-name index keys them, but
 * limited to classes with at least one body declaration carrying the Aura-enabled annotation. It
 * reuses the parent index and overrides only the index ID, the version and the inclusion filter.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.util.indexing.ID;

import org.jetbrains.annotations.NotNull;

public class AuraEnabledApexDeclarationShortNameIndex extends ApexTypeDeclarationShortNameIndex {
    public static final AuraEnabledApexDeclarationShortNameIndex INSTANCE = new AuraEnabledApexDeclarationShortNameIndex();

    public static final ID<String, Void> INDEX_ID = ID.create(AuraEnabledApexDeclarationShortNameIndex.class.getSimpleName());

    /**
     * The platform rebuilds the index when this number changes, so raise it whenever the inclusion
     * rule or the indexed data changes.
     */
    private static final int INDEX_VERSION = 2019111101;

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    @Override
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        if (declaration instanceof ApexClassDeclaration) {
            ApexClassDeclaration classDeclaration = (ApexClassDeclaration)declaration;
            // Only direct body declarations are scanned, and the first annotated member ends the
            // search. Any declaration that is not a class declaration falls through to false.
            for (ApexDeclaration member : classDeclaration.getBodyDeclarations()) {
                if (member.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION)) {
                    return true;
                }
            }
        }
        return false;
    }
}
