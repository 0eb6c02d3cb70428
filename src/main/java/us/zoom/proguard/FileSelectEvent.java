/*
 * Carries the paths or content Uris of files shared into a conversation to its input.
 */
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

/**
 * Files chosen for a conversation outside its input (shared into it): the payload hands their paths or
 * content Uris to the input.
 */
public class FileSelectEvent {

    public static class Payload {
        private final List<String> filePaths;

        public Payload(List<String> filePaths) {
            // The list is copied, so later changes to the caller's list do not reach the payload;
            // a null list throws here.
            this.filePaths = new ArrayList<>(filePaths);
        }

        public List<String> getFilePaths() {
            return filePaths;
        }
    }
}
