// Stands in for the messaging server's switch of smart messages, which this engine doesn't offer.
package us.zoom.proguard;

public class SmartMessageConfig {

    public static boolean isEnabled() {
        return false;
    }
}
