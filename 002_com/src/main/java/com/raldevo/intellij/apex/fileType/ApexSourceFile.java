/*
 * PSI root shared by Apex source files, covering the file's namespace, its declarations and how it
 * is presented and folded in the editor. Subclasses supply the single top-level declaration and
 * the structure view element, and most other members build on that declaration. Nested type
 * declarations are flattened depth-first, read from stubs when a stub exists and from the PSI tree
 * otherwise. Icon lookups return the file type's icon while the project is in dumb mode or
 * indexing, and only otherwise resolve the top-level declaration. The declaration owner is the
 * namespace object for the file's namespace rather than another file element.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.apex.editor.folding.ApexFoldingBuilder;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexTriggerBody;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.apex.psi.impl.ApexTypeDeclarationMixin;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.apex.psi.stub.ApexSourceFileStub;
import com.raldevo.intellij.apex.psi.stub.ApexTypeDeclarationStub;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.stubs.StubTree;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexSourceFile extends PsiFileBase implements ApexDeclarationOwner, ApexTypes, Foldable, ItemPresentation {

    private static final Logger LOG = Logger.getInstance(ApexSourceFile.class);

    public ApexSourceFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, ApexLanguage.INSTANCE);
    }

    public @Nullable String getNamespace() {
        return NamespaceUtil.getNamespace(this);
    }

    @Nullable
    public abstract ApexDeclaration getTopLevelDeclaration();

    /**
     * Returns every class, interface and enum in the file, nested ones included, in pre-order:
     * each type is followed at once by all of its descendants. For example, class A holding B and
     * C, where B holds D, gives [A, B, D, C]. The result is never null and is empty when the file
     * declares no types.
     */
    @NotNull
    public List<ApexTypeDeclaration> getTypeDeclarations() {
        final List<ApexTypeDeclaration> result = new LinkedList<>();
        List<ApexTypeDeclaration> children = new ArrayList<>();

        // Trigger files are always read from the AST via the trigger body. Classes come first,
        // then interfaces, then enums, so the top-level order is by kind rather than by position
        // in the text.
        if (this instanceof ApexTriggerFile) {
            final ApexTriggerDeclaration triggerDeclaration = ((ApexTriggerFile) this).getTriggerDeclaration();
            final ApexTriggerBody body = triggerDeclaration != null ? triggerDeclaration.getTriggerBody() : null;
            if (body != null) {
                ContainerUtil.addAllNotNull(children, body.getClassDeclarationList());
                ContainerUtil.addAllNotNull(children, body.getInterfaceDeclarationList());
                ContainerUtil.addAllNotNull(children, body.getEnumDeclarationList());
            }
        } else {
            // The stub is not used while ApexDeclarationStubElementType reports that a stub is
            // being created, so in that case the PSI children are walked instead.
            ApexSourceFileStub fileStub = ApexDeclarationStubElementType.isCreatingStub() ? null : (ApexSourceFileStub) getStub();
            if (fileStub != null) {
                ApexTypeDeclaration[] childTypes = (ApexTypeDeclaration[]) fileStub.getChildrenByType(TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION), TypedArrayFactory.getInstance(ApexTypeDeclaration.class));
                ContainerUtil.addAllNotNull(children, childTypes);
            } else {
                List<ApexTypeDeclaration> childTypes = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTypeDeclaration.class);
                ContainerUtil.addAllNotNull(children, childTypes);
            }
        }

        // Each direct child is added before the recursion appends its nested types, which yields
        // the pre-order shown above.
        if (!ContainerUtil.isEmpty(children)) {
            for (ApexTypeDeclaration child : children) {
                result.add(child);
                ContainerUtil.addAllNotNull(result, getTypeDeclarations(child));
            }
        }

        return result;
    }

    /**
     * Recursive helper that returns all types nested at any depth inside the given declaration, in
     * the same pre-order, excluding the declaration itself.
     */
    @NotNull
    private static List<ApexTypeDeclaration> getTypeDeclarations(@NotNull ApexTypeDeclaration typeDeclaration) {
        List<ApexTypeDeclaration> result = new LinkedList<>();
        List<ApexTypeDeclaration> children = new LinkedList<>();

        // The cast requires every type declaration to be an ApexTypeDeclarationMixin. Inner types
        // come from the stub when one exists and otherwise from getInnerTypeDeclarations.
        final ApexTypeDeclarationStub stub = (ApexTypeDeclarationStub) ApexDeclarationStubElementType.getStub((ApexTypeDeclarationMixin) typeDeclaration);
        if (stub != null) {
            ApexTypeDeclaration[] childTypes = (ApexTypeDeclaration[]) stub.getChildrenByType(TokenSet.create(CLASS_DECLARATION, INTERFACE_DECLARATION, ENUM_DECLARATION), TypedArrayFactory.getInstance(ApexTypeDeclaration.class));
            ContainerUtil.addAllNotNull(children, childTypes);
        } else {
            List<? extends ApexTypeDeclaration> childTypes = typeDeclaration.getInnerTypeDeclarations();
            ContainerUtil.addAllNotNull(children, childTypes);
        }

        if (!ContainerUtil.isEmpty(children)) {
            for (ApexTypeDeclaration child : children) {
                result.add(child);
                ContainerUtil.addAllNotNull(result, getTypeDeclarations(child));
            }
        }

        return result;
    }

    /**
     * Reports a stub/AST mismatch for this file through PsiFileImpl's non-public
     * reportStubAstMismatch method, using the current stub tree or a freshly calculated one.
     * Reflection failures are logged as warnings and never rethrown.
     */
    @SuppressWarnings("unused")
    public void rebuildStub(@NotNull String description) {
        StubTree stubTree = getStubTree();
        stubTree = stubTree != null ? stubTree : calcStubTree();

        try {
            Method method = PsiFileImpl.class.getDeclaredMethod("reportStubAstMismatch", String.class, StubTree.class);

            if (method != null) {
                boolean isAccessible = method.isAccessible();

                try {
                    method.setAccessible(true);
                    method.invoke(this, description, stubTree);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    LOG.warn("Failed to report a stub AST mismatch.", e);
                } finally {
                    // Restores the accessibility flag that was read before the call, whether the
                    // invocation succeeded or threw.
                    method.setAccessible(isAccessible);
                }
            }
        } catch (NoSuchMethodException e) {
            LOG.warn("Failed to report a stub AST mismatch.", e);
        }
    }

    @Nullable
    @Override
    public String getDeclarationOwnerName() {
        return null;
    }

    /**
     * The owner is looked up by project and by getNamespace(), so files that share a namespace
     * share the same kind of owner lookup.
     */
    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return ApexNamespace.getInstance(getProject(), getNamespace());
    }

    /**
     * Holds at most one element: the top-level declaration, or nothing when there is none.
     */
    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        ApexDeclaration declaration = getTopLevelDeclaration();
        return declaration != null ? Collections.singletonList(declaration) : Collections.emptyList();
    }

    @Override
    @Nullable
    public String getPresentableText() {
        return IcMetadataUtil.getMetadataNameLocalOnly(getProject(), getVirtualFile());
    }

    private Icon getFallbackIcon() {
        return getFileType().getIcon();
    }

    /**
     * In dumb mode or while IndexMonitor reports indexing, returns the file type icon without
     * touching the top-level declaration; otherwise uses that declaration's icon and falls back to
     * the file type icon when there is none. The two overloads below follow the same rule.
     */
    @Override
    @Nullable
    public Icon getIcon(boolean open) {
        if (DumbService.isDumb(getProject()) || IndexMonitor.isIndexing()) {
            return getFallbackIcon();
        }

        ApexDeclaration declaration = getTopLevelDeclaration();
        return declaration != null ? declaration.getIcon(open) : getFallbackIcon();
    }

    @Override
    @Nullable
    public Icon getIcon(@Iconable.IconFlags int flags) {
        if (DumbService.isDumb(getProject()) || IndexMonitor.isIndexing()) {
            return getFallbackIcon();
        }

        ApexDeclaration declaration = getTopLevelDeclaration();
        return declaration != null ? declaration.getIcon(flags) : getFallbackIcon();
    }

    public Icon getElementIcon() {
        if (DumbService.isDumb(getProject()) || IndexMonitor.isIndexing()) {
            return getFallbackIcon();
        }

        ApexDeclaration declaration = getTopLevelDeclaration();
        return declaration != null ? declaration.getElementIcon() : getFallbackIcon();
    }

    /**
     * Forwards to getIcon(flags) and inherits its dumb-mode fallback.
     */
    @Nullable
    public Icon getElementIcon(@Iconable.IconFlags int flags) {
        return getIcon(flags);
    }

    protected Icon getBaseIcon() {
        return getIcon(true);
    }

    /**
     * An empty or null namespace gives null, so no blank location is shown; otherwise the
     * namespace itself is the location text.
     */
    @Nullable
    @Override
    public String getLocationString() {
        String namespace = NamespaceUtil.getNamespace(this);
        return StringUtil.isNotEmpty(namespace) ? namespace : null;
    }

    public abstract StructureViewTreeElement createStructureViewTreeElement();

    /**
     * Only the block comments found by ApexFoldingBuilder are offered as foldable children.
     */
    @Override
    public PsiElement[] getFoldableChildren() {
        return ApexFoldingBuilder.getBlockComments(this);
    }
}
