package apputils.library.stateable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link StateUtil} writes into and reads back from a saved-state Bundle. The
 * field's value must be Serializable (primitives, boxed types, Strings and enums are).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StateVariable {
}
