// Stand-in for Minecraft's GameTest annotation (class_6302): template, tick limit and batch.
package net.minecraft;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface class_6302 {
    String method_35936() default "";
    int method_35932() default 100;
    String method_35933() default "defaultBatch";
}
