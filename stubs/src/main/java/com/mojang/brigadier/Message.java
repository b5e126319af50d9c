// Plain stand-in of com.mojang.brigadier.Message, written from the mod's calls.
package com.mojang.brigadier;

/** Text carried by a command error; Minecraft's Component is one. */
public interface Message {
    String getString();
}
