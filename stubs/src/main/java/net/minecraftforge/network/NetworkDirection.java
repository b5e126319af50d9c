// Plain stand-in of net.minecraftforge.network.NetworkDirection, written from the mod's calls.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
