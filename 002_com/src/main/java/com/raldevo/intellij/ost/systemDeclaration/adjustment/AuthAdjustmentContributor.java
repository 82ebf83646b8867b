/*
 * Fixes declaration kinds in the AUTH namespace: two handlers become interfaces and SessionLevel
 * becomes an enum. It also places the JWT bearer exchange exception as a nested class.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.sforce.soap.tooling.DeclarationType;

class AuthAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new AuthAdjustmentContributor();

    private AuthAdjustmentContributor() {
        super(ApexSystemNamespace.AUTH);
    }

    @Override
    public void addAdjustments() {
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("RegistrationHandler"), DeclarationType.INTERFACE);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SamlJitHandler"), DeclarationType.INTERFACE);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("SessionLevel"), DeclarationType.ENUM);
        // Takes the top-level key, the dotted nested key and the outer type's key, so the
        // exception is filed under JWTBearerTokenExchange.
        SystemDeclarationAdjustment.addInnerTypeAdjustment(createFullNameKey("JWTBearerTokenExchangeException"), createFullNameKey("JWTBearerTokenExchange.JWTBearerTokenExchangeException"), createFullNameKey("JWTBearerTokenExchange"), DeclarationType.CLASS);
    }
}
