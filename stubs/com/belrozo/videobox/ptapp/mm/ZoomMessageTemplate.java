// Stands in for the native messaging engine's message templates of chat apps; no chat app of this engine
// has a welcome message.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessageTemplate {

    /** Shows the robot's welcome message in its chat; false when it has none. */
    public boolean setChatAppShowWelcomeMessage(String sessionId) {
        return false;
    }
}
