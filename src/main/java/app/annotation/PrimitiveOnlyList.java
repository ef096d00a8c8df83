package app.annotation;

import j3.f0_2;
import j3.h_2;
import j3.q_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has an empty f0_2 list, while PrimitiveOnly names this type in its own f0_2.
 */
@f0_2({})
@h_2
@q_2
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimitiveOnlyList {
}
