// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSUnionType.
package com.intellij.lang.javascript.psi.types;

import java.util.List;
import com.intellij.lang.javascript.psi.JSType;

public interface JSUnionType extends JSType {
    List<JSType> getTypes();
}
