// Stands in for the meeting engine's comparison of participants across meeting instances: this engine
// runs one instance, where a node id names one participant.
package us.zoom.proguard;

public class ConfUserManager {
    public boolean isSameUser(int instType, long nodeId, int otherInstType, long otherNodeId) {
        return instType == otherInstType && nodeId == otherNodeId;
    }
}
