// Stand-in for the IntelliJ Platform: the XML element name of a serialized bean.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
    String value() default "";
}
