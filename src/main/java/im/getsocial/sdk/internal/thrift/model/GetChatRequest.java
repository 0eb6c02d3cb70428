/*
 * Plain public fields only; nothing here checks that chatId or userId is set.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a chat, named by its id or by the other user. */
public final class GetChatRequest extends ThriftStruct {
    public String sessionId;
    public String chatId;
    public String userId;
}
