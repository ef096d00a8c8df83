package app.annotation;

import j3.b0;
import j3.f0_2;
import j3.s_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists five kinds from s_2 for this marker: char, byte and short are not among them.
 */
@b0({
    s_2.INT,
    s_2.LONG,
    s_2.FLOAT,
    s_2.DOUBLE,
    s_2.BOOLEAN
})
@f0_2(PrimitiveOnlyList.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimitiveOnly {

}
