/*
 * Implementers give a type and an id, the pair that names one entity.
 */
package im.getsocial.sdk.communities;

/** An entity that activities can be posted to. */
public interface CommunitiesEntity {
    CommunitiesEntityType getType();

    String getId();
}
