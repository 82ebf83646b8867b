// Stand-in for the IntelliJ Platform: a JSON array.
package com.intellij.json.psi;

import java.util.List;

public interface JsonArray extends JsonValue {
    List<JsonValue> getValueList();
}
