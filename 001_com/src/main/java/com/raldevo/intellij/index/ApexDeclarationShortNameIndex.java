/*
 * File-based index mapping declaration names to the files containing them, plus a lookup that
 * turns a name back into declarations. getDeclarations asks FileBasedIndex for files under the
 * case-insensitive key, scans each Apex source file's PSI tree for declarations whose name matches
 * ignoring case, and swaps each match for the one found in the stub indices when one exists. Which
 * declarations get indexed and how keys are formed come from AbstractApexDeclarationNameIndex.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationShortNameIndex extends AbstractApexDeclarationNameIndex
{
    private static final Logger LOG = Logger.getInstance(ApexDeclarationShortNameIndex.class);

    public static final ApexDeclarationShortNameIndex INSTANCE = new ApexDeclarationShortNameIndex();
    public static final ID<String, Void> INDEX_ID = ID.create( ApexDeclarationShortNameIndex.class.getSimpleName() );
    /**
     * FileBasedIndex rebuilds the stored data when the value returned from getVersion changes, so
     * it must change whenever the indexed keys change.
     */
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
     * The index only narrows the search to files; the per-file scan decides the matches, so
     * "account" finds a declaration named "Account". Files that are not ApexSourceFile are
     * skipped, and no matching files yields an empty list.
     */
    public List<ApexDeclaration> getDeclarations( String name, final Project project, GlobalSearchScope scope )
    {
        // A LinkedHashSet keeps first-found order and drops repeated declarations, so two matches
        // resolving to the same stub declaration appear once.
        final Set<ApexDeclaration> declarations = new LinkedHashSet<ApexDeclaration>();

        // The debug checks keep the message strings from being built when debug logging is off.
        if ( LOG.isDebugEnabled() )
        {
            LOG.debug( "Searching for declarations matching '" + name + "' in scope " + scope );
        }

        final FileBasedIndex index = FileBasedIndex.getInstance();
        final Collection<VirtualFile> virtualFiles = index.getContainingFiles( INDEX_ID, getCaseInsensitiveIndexKey(name), scope );

        if ( !ContainerUtil.isEmpty( virtualFiles ) )
        {
            if ( LOG.isDebugEnabled() )
            {
                LOG.debug( "  Found " + virtualFiles.size() + " files containing that declaration: { " +
                           StringUtil.join( virtualFiles, new Function<VirtualFile, String>()
                           {
                                @Override
                                public String fun( VirtualFile virtualFile )
                                {
                                    return virtualFile.getName();
                                }
                            }, ", " ) + " }." );
            }

            for ( final VirtualFile vFile : virtualFiles )
            {
                final PsiFile psiFile = PsiManager.getInstance( project ).findFile( vFile );
                if ( psiFile instanceof ApexSourceFile )
                {
                    ApexSourceFile apexSourceFile = (ApexSourceFile) psiFile;

                    // Collect all ApexDeclaration elements
                    Collection<ApexDeclaration> innerDeclarations = PsiTreeUtil.collectElementsOfType( apexSourceFile, new Class[]{ApexDeclaration.class} );
                    for (ApexDeclaration dec : innerDeclarations )
                    {
                        if ( StringUtil.equalsIgnoreCase( name, dec.getName() ) )
                        {
                            // Prefer the declaration found through the stub indices when available
                            if ( !ApexDeclarationStubElementType.isCreatingStub() )
                            {
                                // Type declarations are looked up by full name in the type stub
                                // index, other declarations by unique full name in the general
                                // stub index; a null lookup keeps the PSI declaration.
                                if ( dec instanceof ApexTypeDeclaration )
                                {
                                    ApexTypeDeclaration stubDec = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration( project, dec.getFullName(), scope );
                                    if ( null != stubDec )
                                    {
                                        dec = stubDec;
                                    }
                                }
                                else
                                {
                                    ApexDeclaration stubDec = ApexDeclarationStubIndex.INSTANCE.findDeclaration( project, dec.getUniqueFullName(), scope );
                                    if ( null != stubDec )
                                    {
                                        dec = stubDec;
                                    }
                                }
                            }

                            declarations.add( dec );
                        }
                    }
                }
            }
        }
        else if ( LOG.isDebugEnabled() ) {
            LOG.debug( "  No files found containing a declaration with that name." );
        }

        if ( LOG.isDebugEnabled() )
        {
            LOG.debug( "  Returning " + declarations.size() + " matching declarations." );
        }

        // Returns a new list, so callers can change it without affecting the set.
        return new ArrayList<ApexDeclaration>( declarations );
    }
}
