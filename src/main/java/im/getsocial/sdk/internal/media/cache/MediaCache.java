/*
 * Uploads media content and remembers each successful result under an MD5 hash of its bytes, so
 * uploading the same bytes again returns the stored result without another upload. upload rejects
 * null or oversized content, then looks up the hash in the class-wide map. On a miss it calls the
 * injected uploader and blocks on a latch until the success or error callback fires. The success
 * callback fills the map, so later calls from any instance see the entry.
 */
package im.getsocial.sdk.internal.media.cache;

import im.getsocial.sdk.internal.callbacks.MediaUploader;
import im.getsocial.sdk.internal.callbacks.app.AppSettings;
import im.getsocial.sdk.internal.callbacks.injection.Dependency;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.internal.media.data.MediaContent;
import im.getsocial.sdk.internal.media.model.MediaUsage;
import im.getsocial.sdk.internal.media.model.UploadedMedia;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MediaCache
{
    private static final Logger logger = LoggerFactory.getLogger(MediaCache.class);

    /**
     * Static, so it is shared by every instance. Keys are the hex MD5 of the content bytes.
     * Entries are only ever added, never removed. Uploads on several threads share it, so it is
     * synchronized.
     */
    private static final Map<String, UploadedMedia> cache = Collections.synchronizedMap(new HashMap<>());

    @Dependency
    MediaUploader mediaUploader;
    @Dependency
    AppSettings appSettings;

        public MediaCache()
    {
        Injector.inject(this);
    }

        /**
         * Returns null for null content, content over the limit, a failed upload or an interrupted
         * wait, and blocks the calling thread while an upload runs.
         */
        public final UploadedMedia upload(final MediaContent content, final MediaUsage options)
    {
        if (content == null) {
            return null;
        }

        long maxSize = appSettings.getMediaSettings().getMaxUploadSize();
        long size = content.getBytes().length;

        // The limit is inclusive: with a max of 10, content of 10 bytes passes and 11 bytes is
        // rejected.
        boolean allowed = true;
        if (size > maxSize) {
            MediaCache.logger.warn("The file you want to upload is too large [" + size + "], limit is [" + maxSize + "]");
            allowed = false;
        }

        if (!allowed) {
            return null;
        }

        final String hash = calculateHash(content);
        // A null hash, when MD5 is unavailable, skips both this lookup and the later store, so
        // every such call goes to the uploader.
        if (hash != null && MediaCache.cache.containsKey(hash)) {
            return MediaCache.cache.get(hash);
        }

        // the upload is asynchronous, block until one of the callbacks fires
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the callbacks, which can only capture effectively final locals,
        // hand back the result.
        final UploadedMedia[] result = new UploadedMedia[1];

        mediaUploader.upload(content, options,
                uploaded -> {
                    if (hash != null) {
                        MediaCache.cache.put(hash, uploaded);
                    }
                    result[0] = uploaded;
                    latch.countDown();
                },
                error -> {
                    MediaCache.logger.debugFormat("Failed to upload media: %s, error: %s", content, error.getMessage());
                    result[0] = null;
                    latch.countDown();
                });

        try {
            latch.await();
        } catch (InterruptedException e) {
            MediaCache.logger.error(e);
            Thread.currentThread().interrupt();
        }

        // After an interrupt this can still be null, since a callback may not have fired yet.
        return result[0];
    }

    private static String calculateHash(final MediaContent content)
    {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content.getBytes());
            // Signum 1 reads the digest as a positive number, and toString(16) drops leading
            // zeros, so a key can be shorter than 32 hex digits.
            return new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            MediaCache.logger.debug("Could not calculate hash for media content, error: " + e.getMessage());
            return null;
        }
    }
}
