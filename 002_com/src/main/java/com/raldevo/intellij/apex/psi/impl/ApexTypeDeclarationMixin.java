/*
 * Provides the shared PSI behaviour for Apex type declarations, built either from an AST node or
 * from a stub. Body members start from getLocalBodyDeclarations, which subclasses can override.
 * getAllBodyDeclarations merges the members of every implemented type and caches that list against
 * the files involved. getAccessibleBodyDeclarations then filters the merged list for a given use
 * site. The namespace is read from the stub when one is present, and deleting a top-level
 * declaration also deletes its source file and matching meta.xml file.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.editor.folding.ApexFoldingBuilder;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.index.ApexDerivedTypeDeclarationIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexTypeDeclarationStub;
import com.raldevo.intellij.apex.structureView.ApexTypeDeclarationStructureViewTreeElement;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexTypeDeclarationMixin<T extends ApexTypeDeclarationStub<? extends ApexTypeDeclaration>>
        extends ApexDeclarationMixin<T>
        implements ApexTypeDeclaration {

    public static final Logger LOG = Logger.getInstance(ApexTypeDeclarationMixin.class);

    public ApexTypeDeclarationMixin(ASTNode node) {
        super(node);
    }

    public ApexTypeDeclarationMixin(T stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    @Override
    public boolean isMemberDeclaration() {
        // A type counts as a member when it is nested inside another type or inside a trigger;
        // top-level types return false.
        return getContainingTypeDeclaration() != null || getContainingTriggerDeclaration() != null;
    }

    @Nullable
    private ApexTriggerDeclaration getContainingTriggerDeclaration() {
        return IcPsiUtil.getParentOfType(this, ApexTriggerDeclaration.class, true);
    }

    @Override
    public boolean isLocalDeclaration() {
        return false;
    }

    @Override
    public ApexType getType() {
        return null;
    }

    @Override
    public String getRawType() {
        // A type declaration is given the TYPE data type rather than its own name, so using it as
        // an expression refers to the type itself, not to an instance of it.
        return ApexDataType.TYPE.getFullPreferredForm();
    }

    @Override
    public ApexExpressionType doGetExpressionType() {
        return new ApexExpressionType(this, ApexDataType.TYPE.getFullPreferredForm());
    }

    @Override
    public String getNamespace() {
        // The stub path reads the stored namespace without loading the AST.
        final ApexTypeDeclarationStub stub = getStub(this);
        if (stub != null) return stub.getNamespace();

        String namespace = null;
        // Only a top-level type asks NamespaceUtil for a namespace; a nested type without a stub
        // returns null.
        if (getContainingTypeDeclaration() == null) {
            namespace = NamespaceUtil.getNamespace(this);
        }

        return namespace;
    }

    @Override
    public String getNamespaceDelimiter() {
        return ".";
    }

    @Override
    public String getFullTypeName() {
        return ApexDataType.TYPE.getFullPreferredForm();
    }

    @Override
    public List<? extends ApexTypeDeclaration> getBaseDeclarations() {
        // This base implementation has no supertypes; subclasses that support extends or
        // implements override it.
        return Collections.emptyList();
    }

    @Override
    public List<? extends ApexTypeDeclaration> getDerivedDeclarations() {
        return ApexDerivedTypeDeclarationIndex.INSTANCE.getDerivedDeclarations(this);
    }

    protected List<ApexDeclaration> getLocalBodyDeclarations(boolean physical) {
        // For physical=true this base version returns an empty list. For physical=false it adds
        // only the synthetic class field, when ApexDeclarationUtil provides one.
        final LinkedList<ApexDeclaration> bodyDeclarations = new LinkedList<ApexDeclaration>();
        if (!physical) {
            ContainerUtil.addIfNotNull(bodyDeclarations, ApexDeclarationUtil.getClassField(this));
        }
        return bodyDeclarations;
    }

    @Override
    public final List<ApexDeclaration> getBodyDeclarations() {
        return getLocalBodyDeclarations(false);
    }

    @Override
    public List<ApexDeclaration> getPhysicalBodyDeclarations() {
        return getLocalBodyDeclarations(true);
    }

    @Override
    public List<ApexDeclaration> getAllBodyDeclarations() {
        // The result is cached on this element and depends on this file and every file that
        // contributes a member, so an edit to any of them rebuilds the list.
        return CachedValuesManager.getCachedValue(this, (CachedValueProvider<List<ApexDeclaration>>) () -> {
            List<ApexDeclaration> all = new LinkedList<ApexDeclaration>();

            // Members are appended in the order given by getAllImplementedTypeDeclarations, and
            // duplicates by name are not removed here.
            for (ApexTypeDeclaration typeDeclaration : getAllImplementedTypeDeclarations()) {
                ContainerUtil.addAllNotNull(all, typeDeclaration.getBodyDeclarations());
            }

            Set<PsiFile> files = new HashSet<PsiFile>();
            ContainerUtil.addIfNotNull(files, getContainingFile());

            for (final ApexDeclaration declaration : all) {
                ContainerUtil.addIfNotNull(files, IcPsiUtil.getContainingFile(declaration));
            }

            return CachedValueProvider.Result.create(all, IcCacheUtil.getCacheDependencies(files.toArray()));
        });
    }

    @Override
    public List<ApexDeclaration> getAccessibleBodyDeclarations(final PsiElement element) {
        final List<ApexDeclaration> accessibleDeclarations = new LinkedList<ApexDeclaration>();
        final Collection<ApexDeclaration> all = getAllBodyDeclarations();
        // Base declarations overridden from another file are hidden by their overrides
        final Set<String> names = new HashSet<String>();
        for (final ApexDeclaration declaration : all) {
            final List<? extends ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
            if (ContainerUtil.isEmpty(baseDeclarations)) {
                continue;
            }

            for (final ApexDeclaration baseDeclaration : baseDeclarations) {
                // Only an override in a different file hides its base. For example, if B.cls
                // overrides foo from A.cls, the unique name of A.foo is recorded here and that
                // declaration is dropped in the final check below.
                if (!Comparing.equal(IcPsiUtil.getContainingFile(declaration), IcPsiUtil.getContainingFile(baseDeclaration))) {
                    names.add(baseDeclaration.getUniqueFullName());
                }
            }
        }

        // The use-site type is the element itself when it is a type declaration, otherwise the
        // type that encloses it.
        final ApexTypeDeclaration type = element instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) element : ApexPsiUtil.getContainingTypeDeclaration(element);
        for (final ApexDeclaration declaration : all) {
            // Constructors are kept only when they belong to the use-site type, compared by full
            // name ignoring case. When both names are null the constructor is also kept.
            if (declaration instanceof ApexConstructorDeclaration) {
                final ApexTypeDeclaration declaredType = declaration.getContainingTypeDeclaration();
                if (!StringUtil.equalsIgnoreCase(type != null ? type.getFullName() : null, declaredType != null ? declaredType.getFullName() : null)) {
                    continue;
                }
            }

            // Class fields are kept only when they belong to this type, not the use site, so class
            // fields inherited from base types are dropped.
            if (ApexDeclarationUtil.isClassField(declaration)) {
                final ApexTypeDeclaration declaredType = declaration.getContainingTypeDeclaration();
                if (!StringUtil.equalsIgnoreCase(getFullName(), declaredType != null ? declaredType.getFullName() : null)) {
                    continue;
                }
            }

            // Each remaining member must also pass the accessibility check and must not be a
            // hidden cross-file base.
            if (ApexDeclarationUtil.isAccessible(element, declaration) && !names.contains(declaration.getUniqueFullName())) {
                accessibleDeclarations.add(declaration);
            }
        }

        return accessibleDeclarations;
    }

    @Override
    public StructureViewTreeElement createStructureViewTreeElement(@Nullable ApexDeclaration owner) {
        return new ApexTypeDeclarationStructureViewTreeElement(this);
    }

    @Override
    public PsiElement getFoldableElement() {
        return getBodyElement();
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        final List<PsiElement> foldableChildren = new ArrayList<PsiElement>();
        // Block comments in the body are folded along with every body declaration that is
        // Foldable; non-foldable members are skipped.
        Collections.addAll(foldableChildren, ApexFoldingBuilder.getBlockComments(getBodyElement()));
        for (final ApexDeclaration declaration : getBodyDeclarations()) {
            if (declaration instanceof Foldable) {
                foldableChildren.add(declaration);
            }
        }
        return foldableChildren.toArray(new PsiElement[0]);
    }

    @Override
    public String getDeclarationOwnerName() {
        return getName();
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        return getBodyDeclarations();
    }

    @Override
    public void collectVisibleDeclarations(final VisibleDeclarationCollector collector) {
        collector.collect(getAllBodyDeclarations());
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

    @Override
    @NotNull
    public String getDummyDeclarationCodeSnippet(@NotNull final String name) {
        // Builds a statement that declares and instantiates the type; for example, name "Foo"
        // gives "Foo dummy = new Foo();".
        return name + " dummy = new " + name + "();";
    }

    // Also delete the containing file and its meta.xml if this is the top-level declaration
    @Override
    public void delete() {
        // Holds at most the source file and its meta.xml file.
        final List<PsiFile> files = new ArrayList<PsiFile>(2);
        final PsiFile file = IcPsiUtil.getContainingFile(this);
        if (file instanceof ApexSourceFile) {
            final ApexSourceFile sourceFile = (ApexSourceFile) file;
            final ApexTypeDeclaration topLevelDeclaration = (ApexTypeDeclaration) sourceFile.getTopLevelDeclaration();
            // Only the file's top-level declaration takes its files with it; deleting a nested
            // type removes just that element.
            if (Comparing.equal(this, topLevelDeclaration)) {
                files.add(sourceFile);
                final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(sourceFile);
                if (virtualFile != null) {
                    final Project project = getProject();
                    final VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(project, virtualFile);
                    if (metaXmlFile != null) {
                        ContainerUtil.addIfNotNull(files, PsiManager.getInstance(project).findFile(metaXmlFile));
                    }
                }

            }
        }

        // The element is removed first, and each collected file is then deleted only if it is
        // still valid.
        super.delete();

        for (final PsiFile f : files) {
            if (f.isValid()) {
                f.delete();
            }
        }
    }
}
