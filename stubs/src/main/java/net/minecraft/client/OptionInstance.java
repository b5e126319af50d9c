// Plain stand-in of net.minecraft.client.OptionInstance, written from the mod's calls.
package net.minecraft.client;

/** One game option and its current value. */
public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) { this.value = initial; }

    public T m_231551_() { return value; }

    /**
     * Stores any value unchecked, while Minecraft's validates it.
     */
    public void m_231514_(T value) { this.value = value; }
}
