/*
 * Request model with a page and both a chatId and a userId field, matching GetChatRequest's two
 * ways of naming a chat.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of a chat's messages, oldest first. */
public final class GetChatMessagesRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public String chatId;
    public String userId;
}
