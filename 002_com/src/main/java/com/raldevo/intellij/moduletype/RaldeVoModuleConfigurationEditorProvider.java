/*
 * Supplies the module settings editors: for modules of the RaldeVo module type it returns a
 * content-roots editor and a classpath editor, both built on the same configuration state. For any
 * other module type it returns the platform's empty editor array, so this provider adds nothing
 * for them.
 */
package com.raldevo.intellij.moduletype;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleConfigurationEditor;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ClasspathEditor;
import com.intellij.openapi.roots.ui.configuration.JavaContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationEditorProvider;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;

import java.util.ArrayList;
import java.util.List;

public class RaldeVoModuleConfigurationEditorProvider implements ModuleConfigurationEditorProvider {
    @Override
    public ModuleConfigurationEditor[] createEditors(ModuleConfigurationState moduleConfigurationState) {
        ModifiableRootModel rootModel = moduleConfigurationState.getRootModel();
        Module module = rootModel.getModule();

        // The type is read from the module in the state's root model, so only this module type
        // gets editors.
        if (!(ModuleType.get(module) instanceof RaldeVoModuleType)) {
            return ModuleConfigurationEditor.EMPTY;
        }

        String moduleName = module.getName();
        List<ModuleConfigurationEditor> editors = new ArrayList<ModuleConfigurationEditor>();

        // Editors are returned in list order, content roots first, then classpath.
        editors.add(new JavaContentEntriesEditor(moduleName, moduleConfigurationState));
        editors.add(new ClasspathEditor(moduleConfigurationState));

        return editors.toArray(new ModuleConfigurationEditor[editors.size()]);
    }
}
