// Stand-in for the IntelliJ Platform: marks a property that is not serialized.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}
