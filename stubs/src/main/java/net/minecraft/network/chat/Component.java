// Plain stand-in of net.minecraft.network.chat.Component, written from the mod's calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** A piece of chat text: literal text or a translation key, then appended siblings, with a style. */
public interface Component extends Message {
    /** literal. */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable: no language file here, so it reads as the key. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable with arguments: reads as the key, then the arguments separated by spaces. */
    static MutableComponent m_237110_(String key, Object... args) {
        // The game shows an untranslated key alone, without the arguments this stub appends.
        return MutableComponent.translatable(key, args);
    }

    /** empty. */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    /** The whole plain text: own contents, then each sibling's. */
    @Override
    String getString();

    /** getStyle. */
    Style m_7383_();

    /** copy: same contents, style and siblings, in a new component that can be changed. */
    MutableComponent m_6881_();

    /** The JSON form of components, as written book pages hold them. */
    final class Serializer {
        private Serializer() {}

        /** toJson: the component's text as a JSON text object. */
        public static String m_130703_(Component component) {
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("text", component.getString());
            return json.toString();
        }
    }
}
