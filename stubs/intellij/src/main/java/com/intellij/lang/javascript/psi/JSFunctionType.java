// Stand-in for the IntelliJ Platform: the JavaScript plug-in's JSFunctionType.
package com.intellij.lang.javascript.psi;

import java.util.List;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;

public interface JSFunctionType extends JSType {
    JSFunctionType copyWithReturnType(JSType returnType);

    JSFunctionType copyWithParameters(List<JSParameterTypeDecoratorImpl> parameters);
}
