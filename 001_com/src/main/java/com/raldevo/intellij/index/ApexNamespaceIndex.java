/*
 * File-based index mapping namespaces to the files declaring top-level types in them, with a
 * lookup returning those types. includeDeclaration narrows indexing to top-level type declarations
 * and getIndexKey supplies each one's namespace; getTopLevelTypeDeclarations reads the files back
 * for a namespace and returns each Apex class file's type declaration, preferring the stub-index
 * copy.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexNamespaceIndex extends AbstractApexDeclarationNameIndex
{
    public static final ApexNamespaceIndex INSTANCE = new ApexNamespaceIndex();
    public static final ID<String, Void> INDEX_ID = ID.create(ApexNamespaceIndex.class.getSimpleName());
    private static final int INDEX_VERSION = 2016031000;

    @NotNull
    @Override
    public ID<String, Void> getName()
    {
        return INDEX_ID;
    }

    @Override
    public int getVersion()
    {
        return INDEX_VERSION;
    }

    /**
     * Includes all top-level type declarations.
     *
     * @param declaration The declaration under consideration
     * @return If the declaration is a top-level type declaration, true will be returned; otherwise false
     */
    @Override
    protected boolean includeDeclaration( ApexDeclaration declaration )
    {
        // A nested class fails this test because its containing type declaration is not null.
        return super.includeDeclaration( declaration ) && declaration instanceof ApexTypeDeclaration && declaration.getContainingTypeDeclaration() == null;
    }

    @Override
    protected String getIndexKey( ApexDeclaration declaration )
    {
        // Only a type declaration with a non-empty namespace yields a key; for an empty or null
        // namespace, or any other declaration, the result is null.
        if ( declaration instanceof ApexTypeDeclaration )
        {
            ApexTypeDeclaration dec = (ApexTypeDeclaration)declaration;
            String key = null;
            if ( StringUtil.isNotEmpty( (key = dec.getNamespace()) ) )
            {
                return key;
            }
        }

        return null;
    }

    /**
     * name is the namespace, looked up through getCaseInsensitiveIndexKey. Files that are not
     * ApexClassFile are skipped, and no matching files gives an empty list.
     */
    public List<ApexTypeDeclaration> getTopLevelTypeDeclarations( String name, final Project project, GlobalSearchScope scope )
    {
        final List<ApexTypeDeclaration> declarations = new LinkedList<>();
        final FileBasedIndex index = FileBasedIndex.getInstance();
        final Collection<VirtualFile> virtualFiles = index.getContainingFiles( INDEX_ID, getCaseInsensitiveIndexKey(name), scope );

        if ( !ContainerUtil.isEmpty( virtualFiles ) )
        {
            for ( final VirtualFile vFile : virtualFiles )
            {
                final PsiFile psiFile = PsiManager.getInstance( project ).findFile( vFile );
                if ( psiFile instanceof ApexClassFile )
                {
                    ApexClassFile apexClassFile = (ApexClassFile)psiFile;
                    ApexTypeDeclaration typeDeclaration = apexClassFile.getTypeDeclaration();
                    // Outside stub creation the declaration is looked up by full name in the type
                    // stub index, and replaced only when that lookup finds one.
                    if ( !ApexDeclarationStubElementType.isCreatingStub() )
                    {
                        ApexTypeDeclaration stubDec = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration( project, typeDeclaration.getFullName(), scope );
                        if ( null != stubDec )
                        {
                            typeDeclaration = stubDec;
                        }
                    }
                    // A null type declaration is left out rather than added.
                    ContainerUtil.addIfNotNull( declarations, typeDeclaration );
                }
            }
        }

        return declarations;
    }
}
