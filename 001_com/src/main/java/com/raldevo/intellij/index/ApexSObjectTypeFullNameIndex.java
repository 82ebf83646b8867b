package com.raldevo.intellij.index;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.util.Filter;
import com.intellij.util.indexing.ID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Index of sObject type declarations keyed by fully qualified name.
 */
public class ApexSObjectTypeFullNameIndex extends AbstractApexDeclarationNameIndex {

    public static final ApexSObjectTypeFullNameIndex INSTANCE = new ApexSObjectTypeFullNameIndex();
    public static final ID<String, Void> INDEX_ID = ID.create(ApexSObjectTypeFullNameIndex.class.getSimpleName());
    /**
     * Bump this whenever the indexed keys change, so existing index data is rebuilt.
     */
    private static final int INDEX_VERSION = 2016031000;

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    @Override
    public int getVersion() {
        return INDEX_VERSION;
    }

    /**
     * Only those class declarations which are sObject types are indexed.
     *
     * @param declaration The declaration under consideration
     * @return If the declaration is a sObject type, true will be returned; otherwise false
     */
    @Override
    protected boolean includeDeclaration( ApexDeclaration declaration )
    {
        // Both the base rules and the sObject check must pass. The instanceof test guards the
        // cast.
        return super.includeDeclaration( declaration ) && declaration instanceof ApexClassDeclaration && ApexLanguage.isSObjectType( (ApexClassDeclaration)declaration );
    }

    /**
     * All of the declarations stored in this index are of type ApexClassDeclaration and are sObject types.
     *
     * @param declaration The declaration under consideration
     * @return The fully qualified name of {@code declaration}.
     */
    @Override
    protected String getIndexKey( ApexDeclaration declaration )
    {
        return declaration.getFullName();
    }

    @Nullable
    @Override
    protected Filter<ApexDeclaration> getAllNamesDeclarationFilter()
    {
        // The all-names filter accepts any sObject type declaration. This is a broader test than
        // the ApexClassDeclaration check in includeDeclaration.
        return new Filter<ApexDeclaration>()
        {
            @Override
            public boolean accept( ApexDeclaration item )
            {
                return item instanceof ApexTypeDeclaration && ApexLanguage.isSObjectType( (ApexTypeDeclaration) item );
            }
        };
    }
}
