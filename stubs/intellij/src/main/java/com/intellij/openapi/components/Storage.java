// Stand-in for the IntelliJ Platform: one storage file of a persistent state.
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
    String value() default "";
    String file() default "";
    RoamingType roamingType() default RoamingType.DEFAULT;
}
