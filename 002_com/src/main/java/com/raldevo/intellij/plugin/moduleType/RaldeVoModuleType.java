package com.raldevo.intellij.plugin.moduleType;

import com.intellij.openapi.module.GeneralModuleType;
import com.intellij.openapi.module.ModuleType;

/**
 * This class is a holder for the IntelliJ IDEA module type constant and the technical ID of the module type.
 */
public class RaldeVoModuleType {

    /**
     * Reuses the platform's general module type rather than a dedicated one, so ID equals that
     * type's ID.
     */
    public static final ModuleType<?> INSTANCE = GeneralModuleType.INSTANCE;

    public static final String ID = INSTANCE.getId();

}
