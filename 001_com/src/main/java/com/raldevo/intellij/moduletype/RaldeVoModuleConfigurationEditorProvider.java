/*
 * Supplies the module settings editors for modules whose type is RaldeVoModuleType and none for
 * any other module. A content-entries editor and a classpath editor are built from the same
 * configuration state, so both work on one modifiable root model.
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

    public ModuleConfigurationEditor[] createEditors(ModuleConfigurationState state) {
        ModifiableRootModel rootModel = state.getRootModel();
        Module module = rootModel.getModule();
        // Any module of another type gets the shared empty array, so none of these editors appear
        // for it.
        if (!(ModuleType.get(module) instanceof RaldeVoModuleType)) {
            return ModuleConfigurationEditor.EMPTY;
        }
        String moduleName = module.getName();
        List<ModuleConfigurationEditor> editors = new ArrayList<ModuleConfigurationEditor>();
        editors.add(new JavaContentEntriesEditor(moduleName, state));
        editors.add(new ClasspathEditor(state));
        // The array is sized to the list, so toArray fills it instead of allocating another.
        return editors.toArray(new ModuleConfigurationEditor[editors.size()]);
    }
}
