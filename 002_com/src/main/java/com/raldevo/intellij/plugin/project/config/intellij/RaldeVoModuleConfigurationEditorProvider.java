/*
 * Supplies module settings editors for modules that carry the plugin's facet state: a content
 * roots editor followed by a classpath editor. Any other module gets no editors from this
 * provider.
 */
package com.raldevo.intellij.plugin.project.config.intellij;

import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleConfigurationEditor;
import com.intellij.openapi.roots.ui.configuration.ClasspathEditor;
import com.intellij.openapi.roots.ui.configuration.JavaContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationEditorProvider;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds module configuration editors to facet module.
 */
public class RaldeVoModuleConfigurationEditorProvider implements ModuleConfigurationEditorProvider {

    @Override
    public ModuleConfigurationEditor[] createEditors(ModuleConfigurationState state) {
        final Module module = state.getRootModel().getModule();
        // A module without facet state gets an empty array, so this provider contributes nothing
        // to it.
        if (RaldeVoModuleFacetState.get(module) == null) {
            return ModuleConfigurationEditor.EMPTY;
        }

        final String moduleName = module.getName();
        final List<ModuleConfigurationEditor> editors = new ArrayList<>();

        // Editors are returned in the order they are added, content entries first and classpath
        // second.
        editors.add(new JavaContentEntriesEditor(moduleName, state));
        editors.add(new ClasspathEditor(state));

        // Passing a zero-length array lets toArray allocate an array of exactly the list's size.
        return editors.toArray(new ModuleConfigurationEditor[0]);
    }
}
