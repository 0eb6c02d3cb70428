// Stands in for the meeting engine's protocol records: the result of the data-loss-prevention check of a
// meeting chat message.
package com.belrozo.videobox.confapp;

public final class ConfAppProtos {
    public static final class DLPCheckResult {
        private final int level;

        public DLPCheckResult(int level) {
            this.level = level;
        }

        /** 1 passes, 2 asks the sender to confirm, 3 blocks. */
        public int getLevel() {
            return level;
        }
    }
}
