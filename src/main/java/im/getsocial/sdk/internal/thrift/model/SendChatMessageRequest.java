/*
 * Request model with the message text plus both chatId and userId, the two ways of naming the
 * chat.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Sends a message to a chat, named by its id or by the other user. */
public final class SendChatMessageRequest extends ThriftStruct {
    public String sessionId;
    public String chatId;
    public String userId;
    public String text;
}
