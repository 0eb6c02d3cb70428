/*
 * The default BitmapProcessor; it adds no members, since the interface declares none.
 */
package im.getsocial.sdk.internal.imageloader.processing;

public final class DefaultBitmapProcessor implements BitmapProcessor {
}
