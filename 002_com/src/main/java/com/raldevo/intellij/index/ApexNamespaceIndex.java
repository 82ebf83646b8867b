/*
 * Indexes top-level type declarations by their namespace and looks up the top-level types declared
 * under a given namespace. Indexing goes through the inherited name-index machinery, with
 * includeDeclaration and getIndexKey choosing which declarations count and what key they get. The
 * lookup finds the files holding a namespace key, takes each class file's type declaration and,
 * when a stub version can be found by full name, returns that instead of the PSI one.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexNamespaceIndex extends AbstractApexDeclarationNameIndex {

    public static final ApexNamespaceIndex INSTANCE = new ApexNamespaceIndex();

    public static final ID<String,Void> INDEX_ID = ID.create(ApexNamespaceIndex.class.getSimpleName());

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
        // Nested types are excluded: only type declarations with no containing type pass, in
        // addition to the inherited checks.
        return super.includeDeclaration(declaration) && declaration instanceof ApexTypeDeclaration && declaration.getContainingTypeDeclaration() == null;
    }

    @Override
    protected String getIndexKey(ApexDeclaration declaration) {
        // Returns the namespace only when it is non-empty, and null for an empty namespace or a
        // declaration that is not a type.
        if ( declaration instanceof ApexTypeDeclaration ) {
            ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration)declaration;
            String namespace = typeDeclaration.getNamespace();
            return StringUtil.isNotEmpty(namespace) ? namespace : null;
        }
        return null;
    }

    /**
     * A null or empty namespace searches no files and yields an empty list; files that are not
     * Apex class files, or that have no type declaration, add nothing.
     */
    public List<ApexTypeDeclaration> getTopLevelTypeDeclarations(String namespace,Project project,GlobalSearchScope searchScope) {
        List<ApexTypeDeclaration> typeDeclarations = new LinkedList<ApexTypeDeclaration>();
        FileBasedIndex index = FileBasedIndex.getInstance();
        // The namespace is passed through getCaseInsensitiveIndexKey before lookup, so the key
        // matches the inherited index's key form.
        Collection<VirtualFile> containingFiles = StringUtil.isNotEmpty(namespace) ? index.getContainingFiles(INDEX_ID,getCaseInsensitiveIndexKey(namespace),searchScope) : Collections.emptyList();
        if ( !ContainerUtil.isEmpty(containingFiles) ) {
            for ( VirtualFile containingFile : containingFiles ) {
                PsiFile file = PsiManager.getInstance(project).findFile(containingFile);
                if ( file instanceof ApexClassFile ) {
                    ApexClassFile classFile = (ApexClassFile)file;
                    ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
                    // unless stubs are being created, prefer the stub-based type declaration over the PSI one
                    if ( typeDeclaration != null && !ApexDeclarationStubElementType.isCreatingStub() ) {
                        // The stub lookup is by full name within the same scope; if it finds
                        // nothing the PSI declaration is kept.
                        ApexTypeDeclaration stubTypeDeclaration = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project,typeDeclaration.getFullName(),searchScope);
                        if ( stubTypeDeclaration != null ) typeDeclaration = stubTypeDeclaration;
                    }
                    ContainerUtil.addIfNotNull(typeDeclarations,typeDeclaration);
                }
            }
        }
        return typeDeclarations;
    }

}
