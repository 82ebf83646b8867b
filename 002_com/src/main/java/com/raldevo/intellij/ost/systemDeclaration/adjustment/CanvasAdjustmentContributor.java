/*
 * Corrects CANVAS namespace declarations. It marks four context and handler types as interfaces
 * and ContextTypeEnum as an enum. It then adds eight String constants to Test, each registered as
 * static and final. The adjuster takes one property per call, so each constant is listed
 * separately under the same Test key.
 */
package com.raldevo.intellij.ost.systemDeclaration.adjustment;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.ost.ApexSymbolModifier;
import com.sforce.soap.tooling.DeclarationType;

class CanvasAdjustmentContributor extends SystemDeclarationAdjustmentContributor {
    static final SystemDeclarationAdjustmentContributor INSTANCE = new CanvasAdjustmentContributor();

    private CanvasAdjustmentContributor() {
        super(ApexSystemNamespace.CANVAS);
    }

    @Override
    public void addAdjustments() {
        // Of the five kind adjustments, only ContextTypeEnum becomes an enum; the other four
        // become interfaces.
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("ApplicationContext"), DeclarationType.INTERFACE);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("CanvasLifecycleHandler"), DeclarationType.INTERFACE);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("ContextTypeEnum"), DeclarationType.ENUM);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("EnvironmentContext"), DeclarationType.INTERFACE);
        SystemDeclarationAdjustment.addTypeAdjustment(createFullNameKey("RenderContext"), DeclarationType.INTERFACE);

        // Each KEY_ constant uses the same type and modifiers; only the property name changes
        // between these eight lines.
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_CANVAS_URL", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_DEVELOPER_NAME", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_DISPLAY_LOCATION", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_LOCATION_URL", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_NAME", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_NAMESPACE", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_SUB_LOCATION", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
        SystemDeclarationAdjustment.addPropertyAdjustment(createFullNameKey("Test"), "KEY_VERSION", ApexDataType.STRING, ApexSymbolModifier.STATIC, ApexSymbolModifier.FINAL);
    }
}
