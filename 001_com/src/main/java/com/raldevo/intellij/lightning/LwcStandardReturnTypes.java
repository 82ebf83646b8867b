/*
 * Maps "component.method" keys to TypeScript return types for the generated functions. A method
 * without an entry is declared as returning void and gets no @returns tag.
 */
package com.raldevo.intellij.lightning;

import java.util.HashMap;

final class LwcStandardReturnTypes extends HashMap<String, String> {
    LwcStandardReturnTypes() {
        put("lightning-datatable.getSelectedRows", "Array<any>");
        put("lightning-input-rich-text.getFormat", "string");
        put("lightning-navigation.generateUrl", "Promise<string>");
        put("lightning-platform-resource-loader.loadScript", "Promise<any>");
        put("lightning-platform-resource-loader.loadStyle", "Promise<any>");
        put("lightning-slider.checkValidity", "boolean");
    }
}
