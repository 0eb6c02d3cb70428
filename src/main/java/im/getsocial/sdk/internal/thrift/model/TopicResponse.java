/*
 * Response model wrapping a single SDK Topic, printed through ThriftStruct's toString.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.communities.Topic;

/** A topic as the server gives it. */
public final class TopicResponse extends ThriftStruct {
    public Topic topic;
}
