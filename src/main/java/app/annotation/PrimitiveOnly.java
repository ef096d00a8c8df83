package app.annotation;

import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.LiteralKind;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists five kinds from LiteralKind for this marker: char, byte and short are not among them.
 */
@QualifierForLiterals({
    LiteralKind.INT,
    LiteralKind.LONG,
    LiteralKind.FLOAT,
    LiteralKind.DOUBLE,
    LiteralKind.BOOLEAN
})
@SubtypeOf(PrimitiveOnlyList.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrimitiveOnly {

}
