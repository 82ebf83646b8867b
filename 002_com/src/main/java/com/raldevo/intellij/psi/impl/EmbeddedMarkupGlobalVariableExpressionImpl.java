/*
 * Concrete PSI node for a global-variable expression: it wraps an AST node and offers one typed
 * getter per global-variable kind, each returning the first direct child of that type or null.
 * Visitors reach it by double dispatch, where the generic accept routes the language's own visitor
 * to visitGlobalVariableExpression and leaves others to the parent expression class. Each getter
 * scans the children on its own, so code that needs to know which kind is present tries the
 * getters until one is non-null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupApiGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupAssetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupBrowserGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupCacheGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupComponentGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupCurrentPageGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupGlobalVariableExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLabelSiteGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLocaleGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupNetworkGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupObjectTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupOrganizationGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupPageGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupPermissionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupProfileGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRecordTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRequestGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupResourceGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupScontrolGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSiteGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupSystemOriginDateTimeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserRoleGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserUiThemeDisplayedGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupUserUiThemeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extending the shared expression implementation keeps whatever it defines for expressions; this
 * class adds only visitor dispatch and typed child lookup, and holds no fields of its own.
 */
public class EmbeddedMarkupGlobalVariableExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupGlobalVariableExpression {

    public EmbeddedMarkupGlobalVariableExpressionImpl(ASTNode node) {
        // The wrapper base keeps the node, and every getter below reads the children through it.
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        // Calls only the visitor method for this node kind; children are not visited here, so a
        // visitor that wants them must walk them itself.
        visitor.visitGlobalVariableExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Platform walkers call this generic overload; the instanceof test sends the language's
        // visitor to the specific method above, while any other visitor gets the superclass
        // behaviour. Without the test, a language visitor would not see this node as a
        // global-variable expression.
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public EmbeddedMarkupActionGlobalVariable getActionGlobalVariable() {
        // findChildByClass checks immediate children only and returns the first one implementing
        // the given interface, so a matching element nested deeper is not found and null is
        // returned.
        return findChildByClass(EmbeddedMarkupActionGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupApiGlobalVariable getApiGlobalVariable() {
        return findChildByClass(EmbeddedMarkupApiGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupAssetGlobalVariable getAssetGlobalVariable() {
        return findChildByClass(EmbeddedMarkupAssetGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupBrowserGlobalVariable getBrowserGlobalVariable() {
        return findChildByClass(EmbeddedMarkupBrowserGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupCacheGlobalVariable getCacheGlobalVariable() {
        return findChildByClass(EmbeddedMarkupCacheGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupComponentGlobalVariable getComponentGlobalVariable() {
        return findChildByClass(EmbeddedMarkupComponentGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupCurrentPageGlobalVariable getCurrentPageGlobalVariable() {
        // Matching is by Java type, not by text: a child counts only if its class implements this
        // interface, whatever its spelling in the source.
        return findChildByClass(EmbeddedMarkupCurrentPageGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupFieldSetGlobalVariable getFieldSetGlobalVariable() {
        return findChildByClass(EmbeddedMarkupFieldSetGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupLabelGlobalVariable getLabelGlobalVariable() {
        return findChildByClass(EmbeddedMarkupLabelGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupLabelSiteGlobalVariable getLabelSiteGlobalVariable() {
        // A null result only means no direct child of this type exists; it says nothing about
        // whether the expression parsed without errors.
        return findChildByClass(EmbeddedMarkupLabelSiteGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupLocaleGlobalVariable getLocaleGlobalVariable() {
        return findChildByClass(EmbeddedMarkupLocaleGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupNetworkGlobalVariable getNetworkGlobalVariable() {
        return findChildByClass(EmbeddedMarkupNetworkGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupObjectTypeGlobalVariable getObjectTypeGlobalVariable() {
        return findChildByClass(EmbeddedMarkupObjectTypeGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupOrganizationGlobalVariable getOrganizationGlobalVariable() {
        return findChildByClass(EmbeddedMarkupOrganizationGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupPageGlobalVariable getPageGlobalVariable() {
        return findChildByClass(EmbeddedMarkupPageGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupPermissionGlobalVariable getPermissionGlobalVariable() {
        return findChildByClass(EmbeddedMarkupPermissionGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupProfileGlobalVariable getProfileGlobalVariable() {
        return findChildByClass(EmbeddedMarkupProfileGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupRecordTypeGlobalVariable getRecordTypeGlobalVariable() {
        // As with every getter here, the scan runs on each call and nothing is cached, so the
        // result reflects the tree as it is at that moment.
        return findChildByClass(EmbeddedMarkupRecordTypeGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupRemoteActionGlobalVariable getRemoteActionGlobalVariable() {
        return findChildByClass(EmbeddedMarkupRemoteActionGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupRequestGlobalVariable getRequestGlobalVariable() {
        // The order of these getters carries no priority; each is independent, and calling one has
        // no effect on what another returns.
        return findChildByClass(EmbeddedMarkupRequestGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupResourceGlobalVariable getResourceGlobalVariable() {
        return findChildByClass(EmbeddedMarkupResourceGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupScontrolGlobalVariable getScontrolGlobalVariable() {
        return findChildByClass(EmbeddedMarkupScontrolGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupSetupGlobalVariable getSetupGlobalVariable() {
        return findChildByClass(EmbeddedMarkupSetupGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupSiteGlobalVariable getSiteGlobalVariable() {
        return findChildByClass(EmbeddedMarkupSiteGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupSystemOriginDateTimeGlobalVariable getSystemOriginDateTimeGlobalVariable() {
        return findChildByClass(EmbeddedMarkupSystemOriginDateTimeGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupUserGlobalVariable getUserGlobalVariable() {
        return findChildByClass(EmbeddedMarkupUserGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupUserRoleGlobalVariable getUserRoleGlobalVariable() {
        return findChildByClass(EmbeddedMarkupUserRoleGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupUserUiThemeDisplayedGlobalVariable getUserUiThemeDisplayedGlobalVariable() {
        return findChildByClass(EmbeddedMarkupUserUiThemeDisplayedGlobalVariable.class);
    }

    @Nullable
    public EmbeddedMarkupUserUiThemeGlobalVariable getUserUiThemeGlobalVariable() {
        // If one child's class implemented both theme interfaces, this getter and the one above
        // would each return that same element.
        return findChildByClass(EmbeddedMarkupUserUiThemeGlobalVariable.class);
    }

}
