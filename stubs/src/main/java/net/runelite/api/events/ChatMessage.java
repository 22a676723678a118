// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatMessage {
    private final ChatMessageType type;
    private final String message;

    public ChatMessage(ChatMessageType type, String message) {
        this.type = type;
        this.message = message;
    }

    public ChatMessageType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A new node built from the message alone, not the stored node RuneLite returns.
     */
    public MessageNode getMessageNode() {
        return () -> message;
    }
}
