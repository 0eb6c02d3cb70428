/*
 * Request model that names a single topic by id within a session.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for one topic. */
public final class GetTopicRequest extends ThriftStruct {
    public String sessionId;
    public String topicId;
}
