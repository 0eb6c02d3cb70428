package im.getsocial.sdk.internal.imageloader.processing;

/** Work on a bitmap after it is decoded; ImageRequest holds one but asks nothing of it. */
public interface BitmapProcessor {
}
