// Stand-in for Minecraft's RegistryFriendlyByteBuf: the game's wire types over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class RegistryFriendlyByteBuf {
    private final ByteBuf source;

    public RegistryFriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. At most five bytes. */
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public RegistryFriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** A VarInt byte count, then the UTF-8 bytes; refused over maxLength characters. */
    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        if (bytes < 0 || bytes > maxLength * 3) {
            // Minecraft throws Netty's DecoderException for these checks and for the character
            // check; this stub throws IllegalArgumentException.
            throw new IllegalArgumentException(bytes + " bytes is over the limit of " + maxLength);
        }
        return checkLength(source.readCharSequence(bytes, StandardCharsets.UTF_8).toString(), maxLength);
    }

    public RegistryFriendlyByteBuf writeUtf(String value, int maxLength) {
        // Minecraft throws EncoderException instead, and also refuses more than maxLength * 3
        // encoded bytes, which this stub doesn't check.
        byte[] bytes = checkLength(value, maxLength).getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    private static String checkLength(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException(value.length() + " characters is over the limit of " + maxLength);
        }
        return value;
    }

    public int readInt() {
        return source.readInt();
    }

    public RegistryFriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public UUID readUUID() {
        return new UUID(source.readLong(), source.readLong());
    }

    public RegistryFriendlyByteBuf writeUUID(UUID value) {
        source.writeLong(value.getMostSignificantBits());
        source.writeLong(value.getLeastSignificantBits());
        return this;
    }
}
