/*
 * Detects changes in the device info by comparing the string form of its Thrift mapping with the
 * one stored on the previous check.
 */
package im.getsocial.sdk.internal.core;

import im.getsocial.sdk.internal.callbacks.DeviceInfo;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.mapping.UserMapper;

/** Tells whether the device info changed since it was last looked at. */
public class DeviceInfoState {
    private final DeviceInfo deviceInfo;
    /**
     * Null until the first call, which is why that call reports a change.
     */
    private String lastSeen;

    @Inject
    public DeviceInfoState(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** True the first time, and when the info differs from the last call's; either way the current info counts as seen. */
    public synchronized boolean hasChanged() {
        // Two infos whose Thrift mappings print the same string count as unchanged.
        String current = UserMapper.toThrift(deviceInfo).toString();
        boolean changed = !current.equals(lastSeen);
        lastSeen = current;
        return changed;
    }
}
