/*
 * Shared base for stub-capable invokable declarations, which are always reported as member and
 * never as local declarations. It derives several cached strings from the parameter list. A
 * parameter-type signature is appended to the inherited unique full name so that same-named
 * overloads get distinct keys. A display form "name(types) : returnType" is built from
 * per-location parameter text. The return type falls back to raw declared text while indexes are
 * unavailable. Each cache is attached to this element and invalidated through IcCacheUtil
 * dependencies. Subclasses supply the modifiers element, and derived declarations are looked up in
 * an index.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.index.ApexDerivedInvokableDeclarationIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexInvokableDeclarationStub;
import com.raldevo.intellij.apex.util.ApexParameterizedTypeUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexInvokableDeclarationMixin<T extends ApexInvokableDeclarationStub<? extends ApexInvokableDeclaration>>
        extends ApexDeclarationMixin<T> implements ApexInvokableDeclaration {

    /**
     * Builds the element from a parsed AST node.
     */
    protected ApexInvokableDeclarationMixin(ASTNode node) {
        super(node);
    }

    /**
     * Builds the element from a stub, so index-backed access can run without parsing the file.
     */
    protected ApexInvokableDeclarationMixin(T stub, IStubElementType nodeType) {
        super(stub, nodeType);
    }

    /**
     * Fixed true: invokables are treated as members wherever they appear.
     */
    @Override
    public boolean isMemberDeclaration() {
        return true;
    }

    @Override
    public boolean isLocalDeclaration() {
        return false;
    }

    @Override
    public String getSignatureNoReturnType() {
        // The cached signature leaves out the return type, so only parameter types distinguish
        // overloads in getUniqueFullName.
        return CachedValuesManager.getCachedValue(this,
                () -> CachedValueProvider.Result.create(buildSignature(false),
                        IcCacheUtil.getCacheDependencies(this))
        );
    }

    /**
     * Parameter type signatures are concatenated inside parentheses with no separators, and
     * parameters whose expression type is null are silently skipped. A method with two parameters
     * where only the first resolves yields "(" + firstSig + ")". With no parameters the result is
     * "()". When includeReturnType is true, the return type signature is appended after the
     * closing parenthesis; the only caller here passes false.
     */
    @NotNull
    private String buildSignature(boolean includeReturnType) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        List<ApexFormalParameter> formalParameters = getParameters();
        // ContainerUtil.isEmpty treats a null list and an empty list alike, both producing "()".
        if (!ContainerUtil.isEmpty(formalParameters)) {
            for (ApexFormalParameter formalParameter : formalParameters) {
                ApexExpressionType parameterExpressionType = formalParameter.getExpressionType();
                if (parameterExpressionType != null) {
                    sb.append(parameterExpressionType.toSignature());
                }
            }
        }
        sb.append(")");
        if (includeReturnType) {
            ApexExpressionType returnExpressionType = doGetExpressionType();
            if (returnExpressionType != null) {
                sb.append(returnExpressionType.toSignature());
            }
        }
        return sb.toString();
    }

    @Override
    public String getUniqueFullName() {
        // The result is the inherited unique full name immediately followed by the parenthesized
        // parameter signature, which makes two overloads of the same name produce different
        // strings.
        return CachedValuesManager.getCachedValue(this,
                () -> CachedValueProvider.Result.create(super.getUniqueFullName() + getSignatureNoReturnType(),
                IcCacheUtil.getCacheDependencies(this)));
    }

    /**
     * getReturnType consults this only after no type string was found. Returning null here means
     * that fallback yields nothing unless a subclass overrides it.
     */
    public PsiElement getVoid() {
        return null;
    }

    protected abstract PsiElement getModifiers();

    @Override
    public PsiElement getModifiersElement() {
        // Exposes the subclass-provided modifiers element through the common declaration
        // interface.
        return getModifiers();
    }

    @Nullable
    @Override
    public String getPresentableText() {
        return getPresentableText(true);
    }

    @Nullable
    @Override
    public String getPresentableText(boolean includeReturnType) {
        // getName is appended directly, so a null name becomes the text "null". Parameters are
        // rendered with this element as location and without names, giving for example
        // "foo(String, Integer) : Boolean". The " : " suffix is added only when getReturnType is
        // non-null.
        StringBuilder sb = new StringBuilder();
        sb.append(getName());
        sb.append(getParametersPresentableText(this, false));
        if (includeReturnType) {
            String returnType = getReturnType();
            if (returnType != null) {
                sb.append(" : ").append(returnType);
            }
        }
        return sb.toString();
    }

    @Override
    public String getParametersPresentableText(@Nullable PsiElement location, boolean includeArgumentNames) {
        // The cache key combines includeArgumentNames, the location file's path and the location's
        // text range, because parameter types are resolved relative to the location. With a null
        // location the key is just "parametersPresentableText::" plus the flag.
        VirtualFile contextVirtualFile = location != null ? IcPsiUtil.getVirtualFile(location) : null;
        return CachedValuesManager.getCachedValue(this,
                IcKeyUtil.createModuleKey("parametersPresentableText::" + includeArgumentNames
                        + (contextVirtualFile != null ? "::" + contextVirtualFile.getPath() : "")
                        + (location != null ? "[" + location.getTextRange().getStartOffset() + "," + location.getTextRange().getEndOffset() + "]" : "")
                ), () -> {
                    StringBuilder sb = new StringBuilder();
                    sb.append("(");
                    List<ApexFormalParameter> formalParameters = getParameters();
                    // StringUtil.join separates entries with ", ", and an empty parameter list
                    // gives "()".
                    sb.append(StringUtil.join(formalParameters, formalParameterElement -> {
                        ApexFormalParameter formalParameter = (ApexFormalParameter) formalParameterElement;
                        // Unresolved parameter types are shown as the preferred form of
                        // ApexDataType.OBJECT rather than being dropped.
                        ApexExpressionType parameterType = ApexParameterizedTypeUtil.getFormalParameterType(formalParameter, location);
                        String parameterTypeString = parameterType != null ? parameterType.toString() : ApexDataType.OBJECT.getPreferredForm();
                        if (includeArgumentNames) {
                            // With names enabled, each entry reads "Type name", for example
                            // "(String s, Integer n)".
                            parameterTypeString += " " + formalParameter.getName();
                        }
                        return parameterTypeString;
                    }, ", "));
                    sb.append(")");

                    // The cache depends on this element plus every non-null parameter, so edits to
                    // any parameter invalidate the text.
                    Set<PsiElement> deps = new HashSet<>();
                    deps.add(this);
                    ContainerUtil.addAllNotNull(deps, formalParameters);
                    return CachedValueProvider.Result.create(sb.toString(), IcCacheUtil.getCacheDependencies(deps.toArray()));
                });
    }

    @Override
    public String getReturnType() {
        return CachedValuesManager.getCachedValue(this,
                () -> {
                    // In dumb mode or while IndexMonitor reports indexing, the raw declared type
                    // text is used; otherwise the result is the resolved expression type's
                    // toString.
                    String expressionResultType = DumbService.isDumb(getProject()) || IndexMonitor.isIndexing() ?
                            getRawType() :
                            doGetExpressionType().toString();

                    // Null or empty type text falls through to the void element's text, and then
                    // to a cached null.
                    if (StringUtil.isNotEmpty(expressionResultType)) {
                        return CachedValueProvider.Result.create(expressionResultType, IcCacheUtil.getCacheDependencies(this));
                    }

                    PsiElement voidChild = getVoid();
                    if (voidChild != null) {
                        return CachedValueProvider.Result.create(voidChild.getText(), IcCacheUtil.getCacheDependencies(this));
                    }

                    return CachedValueProvider.Result.create(null, IcCacheUtil.getCacheDependencies(this));
                });
    }

    @Override
    public List<? extends ApexDeclaration> getDerivedDeclarations() {
        // Delegates to the index singleton, so results depend on the index contents.
        return ApexDerivedInvokableDeclarationIndex.INSTANCE.getDerivedDeclarations(this);
    }

}
