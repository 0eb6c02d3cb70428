/*
 * Implementations begin recurring work on start and end it on stop.
 */
package im.getsocial.sdk.internal.scheduling;

/** Starts and stops the SDK's periodic work. */
public interface Scheduler {
    void start();

    void stop();
}
