/*
 * Marks a field for lookup under its type plus this name, so two different instances of one type
 * can be injected.
 */
package im.getsocial.sdk.internal.callbacks.injection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Injects the instance bound under this name rather than the one of the field's type. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Named {
    /**
     * Joined to the type name with "#" to form the key.
     */
    String name();
}
