/*
 * Holds what a report sends: the session it is made in, a reference to the reported entity, a
 * reason value and free text that adds to it.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.ReportReason;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of a request that reports an activity. */
public final class ReportEntityRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
    public ReportReason reason;
    public String reasonDetails;
}
