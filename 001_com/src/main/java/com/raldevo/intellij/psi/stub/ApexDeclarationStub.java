/*
 * Base stub shared by the Apex declaration stubs, holding namespace, simple and full name,
 * annotation and modifier element types and the URL of the containing file. The declaration
 * constructor captures everything from the parsed element. The name-only constructor leaves these
 * fields null so that a reader can restore them through the package-private setters.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.NamedStubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.io.StringRef;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApexDeclarationStub<T extends ApexDeclaration> extends NamedStubBase<T> {

    private String                namespace;
    private String                simpleName;
    private String                fullName;

    private Set<IElementType>     annotationElementTypes;
    private Set<IElementType>     modifierElementTypes;
    private String                containingFileUrl;

    public ApexDeclarationStub(final StubElement parent, final IStubElementType elementType, final StringRef name) {
        super(parent, elementType, name);
    }

    public ApexDeclarationStub(final StubElement parent, final IStubElementType elementType, final T declaration) {
        // The stub name is the declaration name upper-cased, so "MyClass" is stored as "MYCLASS"
        // while simpleName keeps "MyClass"; index keys built from getName therefore ignore case.
        super(parent, elementType, declaration.getName().toUpperCase());
        setNamespace(declaration.getNamespace());
        setSimpleName(declaration.getName());
        setFullName(declaration.getFullName());
        setAnnotationElementTypes(declaration.getAnnotationElementTypes());
        setModifierElementTypes(declaration.getModifierElementTypes());
        // Needs the declaration's virtual file here; its URL is what indexStub later uses to find
        // the file again.
        setContainingFileUrl(ApexPsiUtil.getVirtualFile(declaration).getUrl());
    }

    public String getNamespace() {
        return namespace;
    }

    void setNamespace(final String namespace) {
        this.namespace = namespace;
    }

    public String getSimpleName() {
        return simpleName;
    }

    void setSimpleName(final String simpleName) {
        this.simpleName = simpleName;
    }

    public String getFullName() {
        return fullName;
    }

    void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public Set<IElementType> getAnnotationElementTypes() {
        return annotationElementTypes;
    }

    void setAnnotationElementTypes(final Set<IElementType> annotationElementTypes) {
        // Copied into a LinkedHashSet, so iteration order, and with it the comma-joined form
        // written on serialization, follows the source set, and the caller's set is not shared.
        this.annotationElementTypes = new LinkedHashSet<IElementType>(annotationElementTypes);
    }

    public Set<IElementType> getModifierElementTypes() {
        return modifierElementTypes;
    }

    void setModifierElementTypes(final Set<IElementType> modifierElementTypes) {
        this.modifierElementTypes = new LinkedHashSet<IElementType>(modifierElementTypes);
    }

    public String getContainingFileUrl() {
        return containingFileUrl;
    }

    void setContainingFileUrl(final String containingFileUrl) {
        this.containingFileUrl = containingFileUrl;
    }

    /**
     * No supertypes by default; the class, enum and interface stubs override this.
     */
    public List<String> getBaseDeclarationFullNames() {
        return Collections.emptyList();
    }
}
