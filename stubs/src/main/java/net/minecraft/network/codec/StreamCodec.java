// Stand-in for Minecraft's StreamCodec: reads and writes a value of type V on a buffer of type B.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
