/*
 * Every wire model extends this class to get one toString, built by reflection over the runtime
 * subclass, so a new public field shows up in logs without any further code. Nested structs print
 * through their own toString, and collections print through theirs.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The base of the wire models: prints the public fields, so that requests and responses can be logged. */
public abstract class ThriftStruct {
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(getClass().getSimpleName()).append('{');
        // getFields lists only public fields, inherited ones included, so package-private or
        // private fields never appear; reflection does not guarantee their order.
        for (Field field : getClass().getFields()) {
            // Skips static fields, such as HadesException-style constants, so only instance state
            // is printed.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // StringBuilder.append(Object) writes "null" for an unset field, so a null
                // sessionId prints as sessionId=null.
                text.append(field.getName()).append('=').append(field.get(this)).append(", ");
            } catch (IllegalAccessException e) {
                text.append(field.getName()).append("=?, ");
            }
        }
        // Each field is followed by ", ", so the output reads, for example,
        // FollowResponse{count=3, }.
        return text.append('}').toString();
    }
}
