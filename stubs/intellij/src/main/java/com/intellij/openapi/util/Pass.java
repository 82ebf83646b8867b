// Stand-in for the IntelliJ Platform: a callback that receives one value.
package com.intellij.openapi.util;

public abstract class Pass<T> {
    public abstract void pass(T t);
}
