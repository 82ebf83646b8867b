/*
 * Indexes class declarations that ApexLanguage classifies as SObject types, keyed by their full
 * name through the inherited name-index machinery. It also supplies a filter that limits the
 * inherited all-names listing to SObject type declarations.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.util.Filter;
import com.intellij.util.indexing.ID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSObjectTypeFullNameIndex extends AbstractApexDeclarationNameIndex {

    public static final ApexSObjectTypeFullNameIndex INSTANCE = new ApexSObjectTypeFullNameIndex();

    public static final ID<String,Void> INDEX_ID = ID.create(ApexSObjectTypeFullNameIndex.class.getSimpleName());

    /**
     * The platform rebuilds the index when this value changes.
     */
    private static final int INDEX_VERSION = 2017122801;

    @NotNull
    @Override
    public ID<String,Void> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    @Override
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        // A declaration is indexed only if the inherited checks pass, it is a class declaration
        // and ApexLanguage reports it as an SObject type.
        return super.includeDeclaration(declaration) && declaration instanceof ApexClassDeclaration && ApexLanguage.isSObjectType((ApexClassDeclaration)declaration);
    }

    @Override
    protected String getIndexKey(ApexDeclaration declaration) {
        // The key is the declaration's full name.
        return declaration.getFullName();
    }

    @Nullable
    @Override
    protected Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
        return new Filter<ApexDeclaration>() {
            @Override
            public boolean accept(ApexDeclaration candidate) {
                return candidate instanceof ApexTypeDeclaration && ApexLanguage.isSObjectType((ApexTypeDeclaration)candidate);
            }
        };
    }

}
