/*
 * Import lines placed at the top of a component's declared module, keyed by kebab-case name.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.util.LinkedSetBasedMultiMap;

final class LwcStandardModuleImports extends LinkedSetBasedMultiMap<String, String> {
    LwcStandardModuleImports() {
        putValue("lightning-platform-show-toast-event", "import { ComposableEvent } from 'lwc';");
    }
}
