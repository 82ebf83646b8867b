/*
 * Classes to export for each standard component, keyed by the component's kebab-case name. The
 * generator looks entries up by component.name, so a key matching no standard component is never
 * emitted.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.util.LinkedSetBasedMultiMap;

final class LwcStandardExportedClasses extends LinkedSetBasedMultiMap<String, LwcStandardExportedClassDefinition> {
    LwcStandardExportedClasses() {
        // Extends ComposableEvent and takes the component's attributes as fields; the matching
        // import line comes from the module-imports table.
        putValue("lightning-platform-show-toast-event", new LwcStandardExportedClassDefinition(
                "ShowToastEvent",
                "To trigger a toast from a Lightning web component, in the component's JavaScript class, import ShowToastEvent from lightning/platformShowToastEvent. Create a ShowToastEvent with a few parameters, and dispatch it. The app handles the rest.",
                "ComposableEvent",
                true
        ));
    }
}
