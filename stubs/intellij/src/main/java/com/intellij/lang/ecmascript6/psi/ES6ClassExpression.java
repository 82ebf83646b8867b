// Stand-in for the IntelliJ Platform: a class expression, as in export default class.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;

public interface ES6ClassExpression extends JSClass {
}
