package im.getsocial.sdk.internal.media.cache;

import im.getsocial.sdk.internal.callbacks.injection.Dependency;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.logging.Logger;
import im.getsocial.sdk.internal.callbacks.logging.LoggerFactory;
import im.getsocial.sdk.internal.media.MediaDownloader;

import java.util.concurrent.CountDownLatch;

public final class DataDownloader
{
    private static final Logger logger = LoggerFactory.getLogger(DataDownloader.class);

    @Dependency
    MediaDownloader downloader;

        public DataDownloader()
    {
        Injector.inject(this);
    }

        /**
         * Blocks the calling thread until a callback fires. Returns null when the download fails
         * or the wait is interrupted; an interrupt stays set for the caller to see.
         */
        public final byte[] download(String url)
    {
        // the download is asynchronous, block until one of the callbacks fires
        final CountDownLatch latch = new CountDownLatch(1);
        // One-element holder, so the lambdas can pass the bytes back.
        final byte[][] result = new byte[1][];

        downloader.download(url,
                (data) -> {
                    result[0] = data;
                    latch.countDown();
                },
                (error) -> {
                    DataDownloader.logger.debugFormat("Failed to download data from %s, error: %s", url, error);
                    result[0] = null;
                    latch.countDown();
                });

        try {
            // An interrupt ends the wait early, leaving result[0] possibly null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        return result[0];
    }
}
