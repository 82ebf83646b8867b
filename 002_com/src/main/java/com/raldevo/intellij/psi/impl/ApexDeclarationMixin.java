/*
 * Provides the shared base for stub-backed Apex declaration elements: name, namespace, full name,
 * annotations and modifiers are read from the stub when one exists and otherwise worked out by
 * walking the syntax tree. Stub lookups go through getStub, which runs inside a read action, and
 * callers treat a null result as "read the tree instead". The visibility derived from the
 * modifiers drives both the search scope for usages and the visibility layer of the icon.
 * Subclasses supply the uncached expression type and the annotations and modifiers elements.
 * Deleting a declaration also removes the comments attached directly above it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.stub.ApexDeclarationStub;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.structureview.ApexDeclarationStructureViewTreeElement;
import com.raldevo.symtab.ApexDataType;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.ui.RowIcon;
import com.intellij.util.IncorrectOperationException;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexDeclarationMixin<T extends ApexDeclarationStub<? extends ApexDeclaration>>
        extends StubBasedPsiElementBase<T>
        implements ApexDeclaration, ApexTypes {

    /**
     * Used only to debug-log the invalid-access exception caught in getParent.
     */
    private static final Logger LOG = Logger.getInstance(ApexDeclarationMixin.class);

    /**
     * Each of these masks is a distinct single bit, so they can be combined with | and tested with
     * & without clashing.
     */
    protected static final int FLAGS_ABSTRACT = 0x0100;
    protected static final int FLAGS_STATIC = 0x0200;
    protected static final int FLAGS_FINAL = 0x0400;

    /**
     * Runs the stub lookup inside a read action so it can be called from any thread; a null
     * argument fails the instanceof test and yields null, which callers treat the same as "no
     * stub".
     */
    protected static <T extends ApexDeclarationStub<? extends ApexDeclaration>> T getStub(final StubBasedPsiElementBase<T> declaration) {
        if (declaration instanceof StubBasedPsiElementBase) {
            Application application = ApplicationManager.getApplication();
            return application.runReadAction(
                    new Computable<T>() {
                        @Override
                        public T compute() {
                            StubBasedPsiElementBase<T> declarationMixin = declaration;
                            return ApexDeclarationStubElementType.getStub(declarationMixin);
                        }
                    }
            );
        }
        return null;
    }

    public ApexDeclarationMixin(@NotNull ASTNode declaration) {
        super(declaration);
    }

    public ApexDeclarationMixin(T stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    /**
     * Resolves the parent through the stub inside a read action; when the stub can't be reached,
     * the stub index is rebuilt and null is returned, so callers must handle a null parent.
     */
    @Override
    public PsiElement getParent() {
        PsiElement parent = null;
        try {
            Application application = ApplicationManager.getApplication();
            parent = application.runReadAction(
                            ((Computable<PsiElement>) this::getParentByStub)
                    );
        } catch (PsiInvalidElementAccessException e) {
            // The stub could not be accessed, so force a rebuild of the stub index
            if (LOG.isDebugEnabled()) {
                LOG.debug("Caught a PsiInvalidElementAccessException trying to get the parent by stub. Rebuilding the stub index.", e);
            }
            RaldeVoIndexUtil.getInstance().rebuildStubIndex(getProject(), e);
        }

        return parent;
    }

    @Override
    public ApexTypeDeclaration getContainingTypeDeclaration() {
        return ApexPsiUtil.getContainingTypeDeclaration(this);
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public ApexExpressionType getExpressionType() {
        // The cached value depends on this element and on the type declaration of the computed
        // type, so an edit to either one recomputes it; a null type is not wrapped in a Result and
        // the method returns null.
        return CachedValuesManager.getCachedValue(this, () -> {
            ApexExpressionType expressionType = doGetExpressionType();
            return expressionType != null
                    ? CachedValueProvider.Result.create(expressionType, ApexPsiUtil.getCacheDependencies(this,
                    expressionType.getTypeDeclaration()))
                    : null;
        });
    }

    /**
     * Computes the type without caching; getFullTypeName calls this directly and so bypasses the
     * cache in getExpressionType.
     */
    protected abstract ApexExpressionType doGetExpressionType();

    @Override
    public String getNamespace() {
        String namespace;

        // The stub's namespace is preferred; without a stub the namespace is looked up from this
        // element by the language class.
        T stub = getStub(this);
        if (stub != null) {
            namespace = stub.getNamespace();
        } else {
            namespace = ApexLanguage.getNamespace(this);
        }

        return namespace;
    }

    @Override
    public String getName() {
        String name;
        // Without a stub, the name comes from the name identifier, and a declaration lacking one
        // gets the empty string rather than null.
        T stub = getStub(this);

        if (stub != null) {
            name = stub.getSimpleName();
        } else {
            ApexNameIdentifier nameIdentifier = getNameIdentifier();
            name = (nameIdentifier != null) ? nameIdentifier.getName() : "";
        }

        return name;
    }

    @Override
    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
        // Parses a throwaway one-line declaration made of the string data type's preferred form, a
        // space, the new name and ";", purely to get a correctly built name identifier to copy in.
        PsiFile apexFile = ApexPsiUtil.createApexFile(getProject(), ApexDataType.STRING.getPreferredForm() + " " +
                name + ";");

        // Expects this declaration to have a name identifier, since it is dereferenced below
        // without a check.
        ApexNameIdentifier nameIdentifier = getNameIdentifier();

        ApexNameIdentifier newNameIdentifier =
                ApexPsiUtil.replaceElement(apexFile, nameIdentifier, ApexNameIdentifier.class);

        nameIdentifier.replace(newNameIdentifier);

        return this;
    }

    @Override
    public final String getFullName() {
        String fullName;

        // With a stub the stored full name is returned as-is; otherwise the loop below rebuilds it
        // from the owner chain.
        T stub = getStub(this);
        if (stub != null) {
            fullName = stub.getFullName();
        } else {
            /* No stub to get the full name from.  Need to walk up the declaration tree and build the full name one
            component piece at a time.
            */
            String namespace = null;
            // If this is already a type declaration, set it as the top level declaration.
            ApexTypeDeclaration topLevelDeclaration = (this instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) this : null);
            // Collected innermost-first: this name, then each owner's name going outward, and
            // reversed afterwards.
            List<String> nameComponents = new LinkedList<>();

            // Add this declaration's name to the bottom of the full name stack
            nameComponents.add(getName());

            // Walk up the declaration tree and add each declaration owner's name to the stack
            for (ApexDeclarationOwner declarationOwner = getDeclarationOwner();
                 declarationOwner != null;
                 declarationOwner = declarationOwner.getDeclarationOwner()) {
                // If this is a type declaration set it as the top level declaration (further up the tree)
                if (declarationOwner instanceof ApexTypeDeclaration) {
                    // Overwritten at each type owner on the way up, so it ends as the outermost
                    // type declaration, whose delimiter separates the namespace from the rest.
                    topLevelDeclaration = (ApexTypeDeclaration) declarationOwner;
                }

                // Add the declaration owner's name to the full name stack
                String declarationOwnerName = declarationOwner.getDeclarationOwnerName();
                // Owners without a name add nothing, and a namespace owner is held back for the
                // prefix rather than joined with ".".
                if (declarationOwnerName != null) {
                    // If the declaration owner is a namespace note that but don't include it in the full name
                    // (that is done separately at the end)
                    if (declarationOwner instanceof ApexNamespace) {
                        namespace = declarationOwnerName;
                    } else {
                        nameComponents.add(declarationOwnerName);
                    }
                }
            }

            // Put the name components in outermost-first order and join them
            Collections.reverse(nameComponents);
            // Example: a member "count" in type Inner nested in Outer, inside namespace "ns": the
            // list [count, Inner, Outer] reverses to "Outer.Inner.count", and with a "." delimiter
            // the result is "ns.Outer.Inner.count".
            String namespaceRelativeName = StringUtil.join(nameComponents, ".");

            // Prefix the namespace, if any, to the namespace-relative name
            fullName = "";
            // A null or empty namespace adds no prefix, and when no type declaration was found the
            // delimiter falls back to ".".
            if (StringUtil.isNotEmpty(namespace)) {
                String namespaceDelimiter = ((topLevelDeclaration != null) ? topLevelDeclaration.getNamespaceDelimiter() : ".");
                fullName += namespace + namespaceDelimiter;
            }
            fullName += namespaceRelativeName;
        }

        return fullName;
    }

    @Override
    public String getUniqueFullName() {
        // At this level the unique name is the same as the full name; toString relies on it.
        return getFullName();
    }

    @Override
    public ApexTypeDeclaration getTypeDeclaration() {
        ApexTypeDeclaration typeDeclaration;
        // The type name comes from the uncached expression type, so this does not fill the
        // expression type cache.
        String fullTypeName = getFullTypeName();

        if (fullTypeName != null) {
            // Looks up the named type relative to this element; with no type name there is nothing
            // to look up and the result is null.
            typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(fullTypeName, this);
        } else {
            typeDeclaration = null;
        }

        return typeDeclaration;
    }

    @Override
    public String getFullTypeName() {
        ApexExpressionType expressionType = doGetExpressionType();
        return expressionType != null ? expressionType.getFullTypeName() : null;
    }

    @Override
    public int getTextOffset() {
        PsiElement navigationElement = getNavigationElement();

        // Reports the start of the name identifier when the navigation element has a text range,
        // so carets and highlights land on the name rather than on leading modifiers or
        // annotations.
        return (navigationElement != null && navigationElement.getTextRange() != null)
                ? ApexPsiUtil.getStartOffset(navigationElement)
                : super.getTextOffset();
    }

    @Override
    @NotNull
    public PsiElement getNavigationElement() {
        ApexNameIdentifier nameIdentifier = getNameIdentifier();
        // Navigating to a declaration targets its name identifier when there is one; otherwise the
        // default navigation element is used.
        PsiElement element = (nameIdentifier != null) ? nameIdentifier : super.getNavigationElement();

        return element;
    }

    @Override
    public void navigate(boolean requestFocus) {
        PsiElement navigationElement = getNavigationElement();
        if (navigationElement != null) {
            Project project = navigationElement.getProject();
            VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(navigationElement);
            // Opens the file at the identifier's start offset; when the project or the virtual
            // file can't be found, the code falls through to the default navigation below.
            int offset = ApexPsiUtil.getStartOffset(navigationElement);

            if (project != null && virtualFile != null) {
                OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, offset);
                openFileDescriptor.navigate(requestFocus);
                return;
            }
        }

        // If we can't get a refined navigation element (name identifier) use the default navigation behavior.
        super.navigate(requestFocus);
    }

    @Override
    @NotNull
    public SearchScope getUseScope() {
        ApexTypeDeclaration containingTypeDeclaration = getContainingTypeDeclaration();

        // A private declaration keeps the file-local scope unless it, or an enum that contains it,
        // carries the test-visible annotation; since getVisibility defaults to PUBLIC, only an
        // explicit private modifier narrows the scope.
        boolean isPrivateNonTestVisible =
                ((getVisibility() == Visibility.PRIVATE)) &&
                !(hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION) ||
                        (containingTypeDeclaration instanceof ApexEnumDeclaration &&
                        containingTypeDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)));

        // A file-local scope limits usage searches to the containing file; every other case keeps
        // the inherited scope.
        SearchScope searchScope = isPrivateNonTestVisible
                ? new LocalSearchScope(getContainingFile())
                : super.getUseScope();

        return searchScope;
    }

    @Override
    public List<? extends ApexDeclaration> getBaseDeclarations() {
        // At this level there are no base or derived declarations, and both methods return the
        // immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public List<? extends ApexDeclaration> getDerivedDeclarations() {
        return Collections.emptyList();
    }

    /**
     * May return null, in which case the annotation set is empty when there is no stub.
     */
    protected abstract PsiElement getAnnotationsElement();

    @Override
    public Set<IElementType> getAnnotationElementTypes() {
        Set<IElementType> annotationElementTypes;

        T stub = getStub(this);
        if (stub != null) {
            // The stub's set is returned directly; without a stub a new set is built from the
            // direct children of the annotations node.
            annotationElementTypes = stub.getAnnotationElementTypes();
        } else {
            // LinkedHashSet keeps the children in source order and drops repeats, so an annotation
            // written twice is listed once.
            annotationElementTypes = new LinkedHashSet<>();
            PsiElement annotations = getAnnotationsElement();

            if (annotations != null) {
                ASTNode node = annotations.getNode();
                for (ASTNode child : node.getChildren(null)) {
                    if (child != null) {
                        IElementType annotationElementType = child.getElementType();
                        // Whitespace tokens between annotations are skipped; every other child's
                        // element type is kept.
                        if (annotationElementType != null && annotationElementType != TokenType.WHITE_SPACE) {
                            annotationElementTypes.add(annotationElementType);
                        }
                    }
                }
            }
        }

        return annotationElementTypes;
    }

    @Override
    public boolean hasAnnotation(IElementType annotationElementType) {
        boolean result = false;

        Set<IElementType> annotationElementTypes = getAnnotationElementTypes();

        // A null set from the stub counts as having no annotations.
        if (annotationElementTypes != null) {
            result = annotationElementTypes.contains(annotationElementType);
        }

        return result;
    }

    protected abstract PsiElement getModifiersElement();

    @Override
    public Set<IElementType> getModifierElementTypes() {
        // Uses the same stub-first, tree-fallback pattern as the annotation set, over the
        // modifiers element.
        Set<IElementType> modifierElementTypes;

        T stub = getStub(this);
        if (stub != null) {
            modifierElementTypes = stub.getModifierElementTypes();
        } else {
            modifierElementTypes = new LinkedHashSet<>();

            PsiElement modifiers = getModifiersElement();
            if (modifiers != null) {
                ASTNode node = modifiers.getNode();
                for (ASTNode child : node.getChildren(null)) {
                    if (child != null) {
                        IElementType modifierElementType = child.getElementType();
                        if (modifierElementType != null && modifierElementType != TokenType.WHITE_SPACE) {
                            modifierElementTypes.add(modifierElementType);
                        }
                    }
                }
            }
        }

        return modifierElementTypes;
    }

    @Override
    public boolean hasModifier(IElementType modifierElementType) {
        boolean result = false;
        Set<IElementType> modifierElementTypes = getModifierElementTypes();

        // A null set from the stub counts as having no modifiers.
        if (modifierElementTypes != null) {
            result = modifierElementTypes.contains(modifierElementType);
        }

        return result;
    }

    @Override
    public Visibility getVisibility() {
        // The checks run from widest to narrowest access and the first modifier found wins, for
        // example {private, static} gives PRIVATE; with no access modifier the result stays
        // PUBLIC.
        Visibility visibility = Visibility.PUBLIC;

        if (hasModifier(ApexTypes.GLOBAL)) {
            visibility = Visibility.GLOBAL;
        } else if (hasModifier(ApexTypes.PUBLIC)) {
            visibility = Visibility.PUBLIC;
        } else if (hasModifier(ApexTypes.PROTECTED)) {
            visibility = Visibility.PROTECTED;
        } else if (hasModifier(ApexTypes.PRIVATE)) {
            visibility = Visibility.PRIVATE;
        }

        return visibility;
    }

    @Nullable
    protected Icon getElementIcon(@Iconable.IconFlags int flags) {
        // Subclasses can adjust the flags through setElementIconFlags before the layered icon is
        // built.
        int runningFlags = setElementIconFlags(flags);

        RowIcon icon = createLayeredIcon(this, getElementIcon(), runningFlags);

        // Access levels for the visibility icon: 4 global, 3 public, 2 protected, 1 private
        int accessLevel = 3;
        Visibility visibility = getVisibility();
        // A visibility outside these four cases keeps the public level of 3.
        switch (visibility) {
            case PUBLIC:
                accessLevel = 3;
                break;
            case PROTECTED:
                accessLevel = 2;
                break;
            case PRIVATE:
                accessLevel = 1;
                break;
            case GLOBAL:
                accessLevel = 4;
                break;
        }

        RaldeVoIcons.setVisibilityIcon(accessLevel, icon);

        return icon;
    }

    /**
     * Hook for subclasses; the base version passes the flags through unchanged.
     */
    protected int setElementIconFlags(@Iconable.IconFlags int flags) {
        return flags;
    }

    // ItemPresentation implementation

    @Override
    public ItemPresentation getPresentation() {
        // The element acts as its own presentation, providing the presentable text, location
        // string and icon below.
        return this;
    }

    @Override
    @Nullable
    public String getPresentableText() {
        return getName();
    }

    @Nullable
    public String getLocationString() {
        String locationString = getLocationStringNoPrefixSuffix();

        // Wraps the location in parentheses with a leading space, such as " (ns.Outer)", and
        // returns null instead of empty parentheses.
        return (StringUtil.isNotEmpty(locationString)) ? " (" + locationString + ")" : null;
    }

    @Override
    public String getLocationStringNoPrefixSuffix() {
        // Containing types are pushed innermost-first and the namespace last, so popping yields
        // namespace, outermost type, and so on inward.
        Stack<String> locationStringComponentStack = new Stack<>();

        ApexTypeDeclaration ancestorTypeDeclaration = getContainingTypeDeclaration();

        while (ancestorTypeDeclaration != null) {
            locationStringComponentStack.push(ancestorTypeDeclaration.getName());
            ancestorTypeDeclaration = ancestorTypeDeclaration.getContainingTypeDeclaration();
        }

        PsiFile containingFile = ApexPsiUtil.getContainingFile(this);
        // The namespace is only part of the location for an Apex source file.
        if (containingFile instanceof ApexSourceFile) {
            String namespace = ApexLanguage.getNamespace(this);
            if (StringUtil.isNotEmpty(namespace)) {
                locationStringComponentStack.push(namespace);
            }
        }

        String locationString;

        if (!locationStringComponentStack.isEmpty()) {
            StringBuilder locationStringBuilder = new StringBuilder();

            int i = 0;
            int numComponents = locationStringComponentStack.size();

            while (!locationStringComponentStack.empty()) {
                String locationStringComponent = locationStringComponentStack.pop();
                locationStringBuilder.append(locationStringComponent);

                // Puts a "." between components but not after the last one, so namespace "ns" with
                // Outer containing Inner gives "ns.Outer.Inner"; the separator is always ".",
                // unlike the namespace delimiter used in getFullName.
                if (++i < numComponents) {
                    locationStringBuilder.append(".");
                }
            }

            locationString = locationStringBuilder.toString();
        } else {
            // With no containing type and no namespace the location is null, which
            // getLocationString turns into no suffix.
            locationString = null;
        }

        return locationString;
    }

    @Override
    @Nullable
    public Icon getIcon(boolean unused) {
        // Ignores its argument and asks for the icon with a fixed flags value.
        return getIcon(3);
    }

    @Override
    @Nullable
    public Icon getIcon(@Iconable.IconFlags int flags) {
        return getElementIcon(flags);
    }

    @Override
    public StructureViewTreeElement createStructureViewTreeElement(ApexTypeDeclaration typeDeclaration) {
        // Builds a structure-view node for this declaration under the given type.
        return new ApexDeclarationStructureViewTreeElement<>(typeDeclaration, this);
    }

    @NotNull
    @Override
    public String getDummyDeclarationCodeSnippet(@NotNull String newName) {
        // Produces only the new name and a semicolon, for example "total" becomes "total;".
        String snippet = newName + ";";

        return snippet;
    }

    @Override
    public void delete() throws IncorrectOperationException {
        // Collect the attached comments before the declaration is removed
        List<PsiElement> precedingComments = getPrecedingComments();

        // Delete the declaration
        super.delete();

        // Delete the preceding comments
        for (PsiElement precedingComment : precedingComments) {
            // Comments are removed nearest-first, the order getPrecedingComments returns them in.
            precedingComment.delete();
        }
    }

    @Nullable
    protected PsiElement getCommentedElement() {
        return this;
    }

    @NotNull
    @Override
    public List<PsiElement> getPrecedingComments() {
        List<PsiElement> precedingComments = new LinkedList<>();

        PsiElement commentedElement = getCommentedElement();
        if (commentedElement != null) {
            Project project = getProject();
            PsiFile containingFile = ApexPsiUtil.getContainingFile(commentedElement);
            if (containingFile != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
                if (document != null) {
                    // Tracks the line that the next accepted comment must end on or end just
                    // above; it starts at the declaration's first line.
                    int currentLineNumber = document.getLineNumber(ApexPsiUtil.getStartOffset(commentedElement));
                    PsiElement previousElement = commentedElement.getPrevSibling();
                    // Walks backwards over whitespace and comments only; the first sibling of any
                    // other kind ends the search.
                    while (previousElement instanceof PsiWhiteSpace || previousElement instanceof PsiComment) {
                        if (previousElement instanceof PsiComment) {
                            int previousElementLineNumber = document.getLineNumber(previousElement.getTextRange().getEndOffset());
                            if (previousElementLineNumber == currentLineNumber || previousElementLineNumber == currentLineNumber - 1) {
                                precedingComments.add(previousElement);
                                currentLineNumber = previousElementLineNumber;
                            } else {
                                break;
                            }
                        }
                        previousElement = previousElement.getPrevSibling();
                    }
                }
            }
        }

        // Empty when there is no commented element, containing file or document; otherwise listed
        // nearest comment first.
        return precedingComments;
    }

    @Override
    public String toString() {
        // Gives text of the form ClassName(ns.Outer.count), using the unique full name.
        return this.getClass().getSimpleName() + "(" + getUniqueFullName() + ")";
    }
}
