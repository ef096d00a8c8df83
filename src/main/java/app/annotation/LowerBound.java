package app.annotation;

import j3.f0_2;
import j3.g0_2;
import j3.i0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker kept at runtime; its meta-annotations link it to Bound and to i0_2 bound constants.
 */
@j3.e_2(i0_2.LOWER_BOUND)
@f0_2(Bound.class)
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface LowerBound {
}
