// Stand-in for the IntelliJ Platform: a JSON object.
package com.intellij.json.psi;

import java.util.List;

public interface JsonObject extends JsonValue {
    List<JsonProperty> getPropertyList();

    JsonProperty findProperty(String name);
}
