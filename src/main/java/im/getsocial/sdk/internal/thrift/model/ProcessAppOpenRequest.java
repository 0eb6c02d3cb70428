/*
 * Request model filled at app open. The attributions map is keyed by strings, such as the
 * AttributionSource names that InvitesMapper.toThrift produces, while deviceInformation is a flat
 * string map.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Map;

/** What the app was opened with, for matching it to an invite. */
public final class ProcessAppOpenRequest extends ThriftStruct {
    /** The URL the app was opened with, or null. */
    public String appOpenData;
    public boolean developmentMode;
    /** Attribution source name to the parameters it gave. */
    public Map<String, Map<String, String>> attributions;
    public Map<String, String> deviceInformation;
}
