/*
 * Shared PSI behaviour for Apex type declarations, built either from a syntax node or from a stub.
 * The namespace comes from the stub when there is one; otherwise only a top-level declaration asks
 * ApexLanguage for it. Body declarations start from getLocalBodyDeclarations, and
 * getAllBodyDeclarations merges those of every type from getAllImplementedTypeDeclarations into a
 * list cached against their files. getAccessibleBodyDeclarations and collectVisibleDeclarations
 * both read that cached list. delete removes the element and, for a file's top-level type, also
 * removes the source file and its meta XML file.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.folding.ApexFoldingBuilder;
import com.raldevo.intellij.index.ApexDerivedTypeDeclarationIndex;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.Foldable;
import com.raldevo.intellij.psi.stub.ApexTypeDeclarationStub;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.intellij.structureview.ApexTypeDeclarationStructureViewTreeElement;
import com.raldevo.symtab.ApexDataType;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ApexTypeDeclarationMixin<T extends ApexTypeDeclarationStub<? extends ApexTypeDeclaration>> extends ApexDeclarationMixin<T> implements ApexTypeDeclaration {

    public static final Logger LOG = Logger.getInstance(ApexTypeDeclarationMixin.class);

    public ApexTypeDeclarationMixin(ASTNode typeDeclaration) {
        super(typeDeclaration);
    }

    /**
     * Stub-based constructor; when a stub is present, getNamespace reads the namespace from it
     * instead of walking the tree.
     */
    public ApexTypeDeclarationMixin(T stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        // A type declaration used as an expression evaluates to the preferred form of the TYPE
        // data type, not to this declaration's own name.
        return new ApexExpressionType(this, ApexDataType.TYPE.getFullPreferredForm());
    }

    public String getNamespace() {
        // The stub value is returned as is, even when it is null, so the tree walk below only runs
        // for elements without a stub.
        T stub = getStub(this);
        if (stub != null) {
            return stub.getNamespace();
        }
        // Only top-level types carry a namespace
        String namespace = null;
        ApexTypeDeclaration parentTypeDeclaration = this.getContainingTypeDeclaration();
        // A nested type has a containing type declaration, so it gets null here.
        if (parentTypeDeclaration == null) {
            namespace = ApexLanguage.getNamespace(this);
        }
        return namespace;
    }

    public String getNamespaceDelimiter() {
        return ".";
    }

    public String getFullTypeName() {
        // Like doGetExpressionType, this gives the TYPE data type's form for every declaration,
        // whatever its name.
        return ApexDataType.TYPE.getFullPreferredForm();
    }

    public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
        // The default is no base types; subclasses that have supertypes supply them.
        return Collections.emptyList();
    }

    @Override
    public List<? extends ApexTypeDeclaration> getDerivedDeclarations() {
        return ApexDerivedTypeDeclarationIndex.INSTANCE.getDerivedDeclarations(this);
    }

    protected List<ApexDeclaration> getLocalBodyDeclarations() {
        // Subclasses add their own members to this list; the base version holds at most one entry,
        // the class field from ApexLanguage, which is skipped when null.
        List<ApexDeclaration> localBodyDeclarations = new LinkedList<>();
        ContainerUtil.addIfNotNull(localBodyDeclarations, ApexLanguage.getClassField(this));
        return localBodyDeclarations;
    }

    /**
     * Final, so every caller sees exactly the local list, and getLocalBodyDeclarations is the
     * single place to extend it.
     */
    public final List<ApexDeclaration> getBodyDeclarations() {
        return this.getLocalBodyDeclarations();
    }

    public List<ApexDeclaration> getAllBodyDeclarations() {
        // The list is cached on this element, and its dependencies are the files that hold the
        // collected declarations, so an edit to any of those files drops the cached value.
        return CachedValuesManager.getCachedValue(this, () -> {
            List<ApexDeclaration> bodyDeclarations = new LinkedList<>();
            List<ApexTypeDeclaration> implementedTypeDeclarations = getAllImplementedTypeDeclarations();
            for (ApexTypeDeclaration implementedTypeDeclaration : implementedTypeDeclarations) {
                ContainerUtil.addAllNotNull(bodyDeclarations, implementedTypeDeclaration.getBodyDeclarations());
            }
            // A set keeps each containing file only once as a cache dependency, even when several
            // declarations share a file.
            Set<PsiFile> containingFiles = new HashSet<>();
            for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
                ContainerUtil.addIfNotNull(containingFiles, ApexPsiUtil.getContainingFile(bodyDeclaration));
            }
            return CachedValueProvider.Result.create(bodyDeclarations, ApexPsiUtil.getCacheDependencies(containingFiles.toArray()));
        });
    }

    public List<ApexDeclaration> getAccessibleBodyDeclarations(PsiElement currentElement) {
        List<ApexDeclaration> accessibleBodyDeclarations = new LinkedList<>();
        Collection<? extends ApexDeclaration> declarations = getAllBodyDeclarations();
        // Base declarations from other files are hidden by their overrides
        Set<String> baseDeclarationNames = new HashSet<>();
        // Collects the unique full names of base declarations that live in a different file from
        // the declaration overriding them. Any such base still in the list is skipped below, so a
        // member from another file shows only through its override.
        for (ApexDeclaration declaration : declarations) {
            List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
            if (!ContainerUtil.isEmpty(baseDeclarations)) {
                for (ApexDeclaration baseDeclaration : baseDeclarations) {
                    if (!Comparing.equal(ApexPsiUtil.getContainingFile(declaration), ApexPsiUtil.getContainingFile(baseDeclaration))) {
                        baseDeclarationNames.add(baseDeclaration.getUniqueFullName());
                    }
                }
            }
        }
        // Constructor visibility is judged against this type: either the element itself when it is
        // a type declaration, or the type that contains it.
        ApexTypeDeclaration referenceTypeDeclaration = currentElement instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) currentElement : ApexPsiUtil.getContainingTypeDeclaration(currentElement);
        for (ApexDeclaration declaration : declarations) {
            // Outside exception types, a constructor is kept only when its declaring type has the
            // same full name as the reference type, compared case-insensitively. Inherited
            // constructors are dropped; for exception types this check is skipped.
            if (declaration instanceof ApexConstructorDeclaration && !ApexLanguage.isExceptionType(this)) {
                ApexTypeDeclaration parentTypeDeclaration = declaration.getContainingTypeDeclaration();
                String referenceTypeDeclarationFullName = referenceTypeDeclaration != null ? referenceTypeDeclaration.getFullName() : null;
                String parentTypeDeclarationFullName = parentTypeDeclaration != null ? parentTypeDeclaration.getFullName() : null;
                if (!StringUtil.equalsIgnoreCase(referenceTypeDeclarationFullName, parentTypeDeclarationFullName)) {
                    continue;
                }
            }
            // A class field is kept only when it belongs to this very type, so class fields
            // gathered from implemented types are dropped.
            if (ApexLanguage.isClassField(declaration)) {
                ApexTypeDeclaration parentTypeDeclaration = declaration.getContainingTypeDeclaration();
                String typeDeclarationFullName = this.getFullName();
                String parentTypeDeclarationFullName = parentTypeDeclaration != null ? parentTypeDeclaration.getFullName() : null;
                if (!StringUtil.equalsIgnoreCase(typeDeclarationFullName, parentTypeDeclarationFullName)) {
                    continue;
                }
            }
            // Last filter: ApexLanguage's access check for the element, then the overridden-base
            // names gathered above.
            if (!ApexLanguage.isAccessible(currentElement, declaration) || baseDeclarationNames.contains(declaration.getUniqueFullName())) {
                continue;
            }
            accessibleBodyDeclarations.add(declaration);
        }
        return accessibleBodyDeclarations;
    }

    public StructureViewTreeElement createStructureViewTreeElement(ApexTypeDeclaration typeDeclaration) {
        return new ApexTypeDeclarationStructureViewTreeElement(this);
    }

    @Override
    public PsiElement getFoldableElement() {
        // The folded region is the type's body element.
        return getBodyElement();
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        // Block comments of the body come first, then each local body declaration that is itself
        // Foldable; inherited members from implemented types are not folded here.
        List<PsiElement> foldableChildren = new ArrayList<>();
        Collections.addAll(foldableChildren, ApexFoldingBuilder.getBlockComments(getBodyElement()));
        for (ApexDeclaration bodyDeclaration : getBodyDeclarations()) {
            if (bodyDeclaration instanceof Foldable) {
                foldableChildren.add(bodyDeclaration);
            }
        }
        return foldableChildren.toArray(new PsiElement[foldableChildren.size()]);
    }

    public String getDeclarationOwnerName() {
        // A type owns its declarations under its own name.
        return this.getName();
    }

    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Only the direct body declarations are listed; declarations nested inside them are not
        // added.
        List<ApexDeclaration> descendantDeclarations = new LinkedList<>();
        descendantDeclarations.addAll(getBodyDeclarations());
        return descendantDeclarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // The list includes inherited members, since it comes from getAllBodyDeclarations. The
        // collector then continues with this type's declaration owner, so lookup moves outward.
        List<ApexDeclaration> bodyDeclarations = this.getAllBodyDeclarations();
        collector.collect(bodyDeclarations);
        collector.collectVisibleDeclarations(this.getDeclarationOwner());
    }

    @NotNull @Override
    public String getDummyDeclarationCodeSnippet(@NotNull String newName) {
        // For example, newName "Foo" gives "Foo dummy = new Foo();".
        return newName + " dummy = new " + newName + "();";
    }

    @Override
    public void delete() throws IncorrectOperationException {
        // Deleting a top-level type also removes its source file and the matching meta XML file
        List<PsiFile> deleteFiles = new ArrayList<>(2);
        PsiFile containingFile = ApexPsiUtil.getContainingFile(this);
        if (containingFile instanceof ApexSourceFile) {
            ApexSourceFile apexSourceFile = (ApexSourceFile) containingFile;
            ApexDeclaration topLevelDeclaration = apexSourceFile.getTopLevelDeclaration();
            // Only the file's top-level declaration takes its files with it; deleting a nested
            // type removes just the element.
            if (Comparing.equal(this, topLevelDeclaration)) {
                deleteFiles.add(apexSourceFile);
                VirtualFile apexSourceVirtualFile = ApexPsiUtil.getVirtualFile(apexSourceFile);
                if (apexSourceVirtualFile != null) {
                    // With no matching meta XML file, only the source file is queued.
                    VirtualFile metaXmlVirtualFile = MetaXmlFileType.getMetaXmlFile(apexSourceVirtualFile);
                    if (metaXmlVirtualFile != null) {
                        // findFile can return null, hence addIfNotNull.
                        PsiFile metaXmlFile = PsiManager.getInstance(this.getProject()).findFile(metaXmlVirtualFile);
                        ContainerUtil.addIfNotNull(deleteFiles, metaXmlFile);
                    }
                }
            }
        }
        super.delete();
        for (PsiFile deleteFile : deleteFiles) {
            deleteFile.delete();
        }
    }

}
