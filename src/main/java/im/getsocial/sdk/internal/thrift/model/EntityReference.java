/*
 * Carries the entity type as a raw int rather than as the enum.
 */
package im.getsocial.sdk.internal.thrift.model;

/** An entity on the wire: its id and its EntityType value. */
public final class EntityReference extends ThriftStruct {
    public String id;
    public int entityType;
}
