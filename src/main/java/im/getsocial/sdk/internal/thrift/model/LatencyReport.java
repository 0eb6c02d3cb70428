/*
 * Model holding a call's method name, its two durations kept separately, and the user's id.
 */
package im.getsocial.sdk.internal.thrift.model;

/** How long a call took: connecting, and the call itself, in milliseconds. */
public final class LatencyReport extends ThriftStruct {
    public String methodName;
    public long connectTimeMs;
    public long callTimeMs;
    public String userId;
}
