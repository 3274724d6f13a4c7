// Stand-in for the game's packet buffer over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Wraps the netty buffer rather than extending it as the game's class does, so only these methods
 * reach it.
 */
public class FriendlyByteBuf {
    /** The default cap of a string's length. */
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** Writes an int in 7-bit groups, low group first. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        // Throws IllegalArgumentException where the game's buffer throws netty's EncoderException.
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int length = m_130242_();
        // The read checks here and in the byte-array read throw IllegalStateException; the game's
        // buffer throws netty's DecoderException.
        if (length > maxLength * 4 || length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is not allowed: " + length);
        }
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than allowed: " + value.length() + " > " + maxLength);
        }
        return value;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130072_(id.toString(), MAX_STRING_LENGTH);
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130136_(MAX_STRING_LENGTH));
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public byte[] m_130101_(int maxLength) {
        int length = m_130242_();
        if (length > maxLength) {
            throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        }
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    /** A position packed into one long: 26 bits x, 26 bits z, 12 bits y. */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        source.writeLong(((long) pos.x() & 0x3FFFFFFL) << 38 | ((long) pos.z() & 0x3FFFFFFL) << 12 | (pos.y() & 0xFFFL));
        return this;
    }

    public BlockPos m_130135_() {
        long packed = source.readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeLong(long value) {
        source.writeLong(value);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    public int readableBytes() {
        return source.readableBytes();
    }
}
