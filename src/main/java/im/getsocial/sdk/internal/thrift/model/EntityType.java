/*
 * Each constant carries the int that is sent for its kind; for example, GROUP sends 4.
 */
package im.getsocial.sdk.internal.thrift.model;

/** The kinds of entity on the wire, each with its wire value. */
public enum EntityType {
    APP(1), USER(2), TOPIC(3), GROUP(4), ACTIVITY(5);

    public final int value;

    EntityType(int value) {
        this.value = value;
    }
}
