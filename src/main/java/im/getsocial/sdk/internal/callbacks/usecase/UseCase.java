package im.getsocial.sdk.internal.callbacks.usecase;

/** Marks a class that does one of the SDK's jobs for its caller. */
public interface UseCase {
}
