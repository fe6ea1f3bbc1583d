// Stand-in for Minecraft 1.20.1 net.minecraft.network.FriendlyByteBuf (the game cannot be had here).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

// Wraps a netty ByteBuf (all ByteBuf methods delegate to it, sharing its indices) and adds Minecraft's encodings.
public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    private ByteBuf w(ByteBuf r) { return r == source ? this : r; }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }

    /**
     * Throws IllegalArgumentException and checks only the character count; Minecraft throws
     * EncoderException and also rejects a UTF-8 encoding longer than maxLength * 3 bytes.
     */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /**
     * Throws IllegalStateException on a bad length or string; Minecraft throws DecoderException.
     */
    public String m_130136_(int maxLength) {
        int len = m_130242_();
        if (len > maxLength * 3 || len < 0) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
        String s = toString(readerIndex(), len, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + len);
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        writeLong(pos.m_121878_());
        return this;
    }

    public BlockPos m_130135_() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /**
     * Writes the type byte and then the payload with no root name; Minecraft writes an empty name
     * between them. It also wraps an IOException in EncoderException rather than
     * UncheckedIOException.
     */
    public FriendlyByteBuf writeNbt(@Nullable CompoundTag tag) {
        if (tag == null) {
            writeByte(0);
            return this;
        }
        try (ByteBufOutputStream out = new ByteBufOutputStream(this)) {
            out.writeByte(Tag.f_178203_);
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /**
     * Reads the layout that writeNbt above produces, with no size cap, and a non-compound root
     * fails the cast with ClassCastException; Minecraft caps the read at 2097152 bytes and wraps
     * read failures in EncoderException.
     */
    @Nullable
    public CompoundTag readNbt() {
        if (getByte(readerIndex()) == 0) {
            readByte();
            return null;
        }
        try (ByteBufInputStream in = new ByteBufInputStream(this)) {
            return (CompoundTag) Tag.read(in.readByte(), in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the whole saved stack as NBT; Minecraft writes the item's registry id as a VarInt,
     * the count as a byte and then only the stack's tag, so the bytes differ.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) writeNbt(stack.m_41739_(new CompoundTag()));
        return this;
    }

    /**
     * Mirrors the write above, so it cannot read Minecraft's item encoding.
     */
    public ItemStack m_130267_() { return readBoolean() ? ItemStack.m_41712_(readNbt()) : ItemStack.f_41583_; }

    public ByteBuf asReadOnly() { return w(source.asReadOnly()); }
    public ByteBuf capacity(int a0) { return w(source.capacity(a0)); }
    public ByteBuf clear() { return w(source.clear()); }
    public ByteBuf copy() { return w(source.copy()); }
    public ByteBuf copy(int a0, int a1) { return w(source.copy(a0, a1)); }
    public ByteBuf discardReadBytes() { return w(source.discardReadBytes()); }
    public ByteBuf discardSomeReadBytes() { return w(source.discardSomeReadBytes()); }
    public ByteBuf duplicate() { return w(source.duplicate()); }
    public ByteBuf ensureWritable(int a0) { return w(source.ensureWritable(a0)); }
    public ByteBuf getBytes(int a0, ByteBuf a1) { return w(source.getBytes(a0, a1)); }
    public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { return w(source.getBytes(a0, a1, a2)); }
    public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { return w(source.getBytes(a0, a1, a2, a3)); }
    public ByteBuf getBytes(int a0, ByteBuffer a1) { return w(source.getBytes(a0, a1)); }
    public ByteBuf getBytes(int a0, OutputStream a1, int a2) throws IOException { return w(source.getBytes(a0, a1, a2)); }
    public ByteBuf getBytes(int a0, byte[] a1) { return w(source.getBytes(a0, a1)); }
    public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { return w(source.getBytes(a0, a1, a2, a3)); }
    public ByteBuf markReaderIndex() { return w(source.markReaderIndex()); }
    public ByteBuf markWriterIndex() { return w(source.markWriterIndex()); }
    public ByteBuf order(ByteOrder a0) { return w(source.order(a0)); }
    public ByteBuf readBytes(ByteBuf a0) { return w(source.readBytes(a0)); }
    public ByteBuf readBytes(ByteBuf a0, int a1) { return w(source.readBytes(a0, a1)); }
    public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { return w(source.readBytes(a0, a1, a2)); }
    public ByteBuf readBytes(ByteBuffer a0) { return w(source.readBytes(a0)); }
    public ByteBuf readBytes(OutputStream a0, int a1) throws IOException { return w(source.readBytes(a0, a1)); }
    public ByteBuf readBytes(byte[] a0) { return w(source.readBytes(a0)); }
    public ByteBuf readBytes(byte[] a0, int a1, int a2) { return w(source.readBytes(a0, a1, a2)); }
    public ByteBuf readBytes(int a0) { return w(source.readBytes(a0)); }
    public ByteBuf readRetainedSlice(int a0) { return w(source.readRetainedSlice(a0)); }
    public ByteBuf readSlice(int a0) { return w(source.readSlice(a0)); }
    public ByteBuf readerIndex(int a0) { return w(source.readerIndex(a0)); }
    public ByteBuf resetReaderIndex() { return w(source.resetReaderIndex()); }
    public ByteBuf resetWriterIndex() { return w(source.resetWriterIndex()); }
    public ByteBuf retain() { return w(source.retain()); }
    public ByteBuf retain(int a0) { return w(source.retain(a0)); }
    public ByteBuf retainedDuplicate() { return w(source.retainedDuplicate()); }
    public ByteBuf retainedSlice() { return w(source.retainedSlice()); }
    public ByteBuf retainedSlice(int a0, int a1) { return w(source.retainedSlice(a0, a1)); }
    public ByteBuf setBoolean(int a0, boolean a1) { return w(source.setBoolean(a0, a1)); }
    public ByteBuf setByte(int a0, int a1) { return w(source.setByte(a0, a1)); }
    public ByteBuf setBytes(int a0, ByteBuf a1) { return w(source.setBytes(a0, a1)); }
    public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { return w(source.setBytes(a0, a1, a2)); }
    public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { return w(source.setBytes(a0, a1, a2, a3)); }
    public ByteBuf setBytes(int a0, ByteBuffer a1) { return w(source.setBytes(a0, a1)); }
    public ByteBuf setBytes(int a0, byte[] a1) { return w(source.setBytes(a0, a1)); }
    public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { return w(source.setBytes(a0, a1, a2, a3)); }
    public ByteBuf setChar(int a0, int a1) { return w(source.setChar(a0, a1)); }
    public ByteBuf setDouble(int a0, double a1) { return w(source.setDouble(a0, a1)); }
    public ByteBuf setFloat(int a0, float a1) { return w(source.setFloat(a0, a1)); }
    public ByteBuf setIndex(int a0, int a1) { return w(source.setIndex(a0, a1)); }
    public ByteBuf setInt(int a0, int a1) { return w(source.setInt(a0, a1)); }
    public ByteBuf setIntLE(int a0, int a1) { return w(source.setIntLE(a0, a1)); }
    public ByteBuf setLong(int a0, long a1) { return w(source.setLong(a0, a1)); }
    public ByteBuf setLongLE(int a0, long a1) { return w(source.setLongLE(a0, a1)); }
    public ByteBuf setMedium(int a0, int a1) { return w(source.setMedium(a0, a1)); }
    public ByteBuf setMediumLE(int a0, int a1) { return w(source.setMediumLE(a0, a1)); }
    public ByteBuf setShort(int a0, int a1) { return w(source.setShort(a0, a1)); }
    public ByteBuf setShortLE(int a0, int a1) { return w(source.setShortLE(a0, a1)); }
    public ByteBuf setZero(int a0, int a1) { return w(source.setZero(a0, a1)); }
    public ByteBuf skipBytes(int a0) { return w(source.skipBytes(a0)); }
    public ByteBuf slice() { return w(source.slice()); }
    public ByteBuf slice(int a0, int a1) { return w(source.slice(a0, a1)); }
    public ByteBuf touch() { return w(source.touch()); }
    public ByteBuf touch(Object a0) { return w(source.touch(a0)); }
    public ByteBuf unwrap() { return w(source.unwrap()); }
    public ByteBuf writeBoolean(boolean a0) { return w(source.writeBoolean(a0)); }
    public ByteBuf writeByte(int a0) { return w(source.writeByte(a0)); }
    public ByteBuf writeBytes(ByteBuf a0) { return w(source.writeBytes(a0)); }
    public ByteBuf writeBytes(ByteBuf a0, int a1) { return w(source.writeBytes(a0, a1)); }
    public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { return w(source.writeBytes(a0, a1, a2)); }
    public ByteBuf writeBytes(ByteBuffer a0) { return w(source.writeBytes(a0)); }
    public ByteBuf writeBytes(byte[] a0) { return w(source.writeBytes(a0)); }
    public ByteBuf writeBytes(byte[] a0, int a1, int a2) { return w(source.writeBytes(a0, a1, a2)); }
    public ByteBuf writeChar(int a0) { return w(source.writeChar(a0)); }
    public ByteBuf writeDouble(double a0) { return w(source.writeDouble(a0)); }
    public ByteBuf writeFloat(float a0) { return w(source.writeFloat(a0)); }
    public ByteBuf writeInt(int a0) { return w(source.writeInt(a0)); }
    public ByteBuf writeIntLE(int a0) { return w(source.writeIntLE(a0)); }
    public ByteBuf writeLong(long a0) { return w(source.writeLong(a0)); }
    public ByteBuf writeLongLE(long a0) { return w(source.writeLongLE(a0)); }
    public ByteBuf writeMedium(int a0) { return w(source.writeMedium(a0)); }
    public ByteBuf writeMediumLE(int a0) { return w(source.writeMediumLE(a0)); }
    public ByteBuf writeShort(int a0) { return w(source.writeShort(a0)); }
    public ByteBuf writeShortLE(int a0) { return w(source.writeShortLE(a0)); }
    public ByteBuf writeZero(int a0) { return w(source.writeZero(a0)); }
    public ByteBuf writerIndex(int a0) { return w(source.writerIndex(a0)); }
    public ByteBufAllocator alloc() { return source.alloc(); }
    public ByteBuffer internalNioBuffer(int a0, int a1) { return source.internalNioBuffer(a0, a1); }
    public ByteBuffer nioBuffer() { return source.nioBuffer(); }
    public ByteBuffer nioBuffer(int a0, int a1) { return source.nioBuffer(a0, a1); }
    public ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    public ByteBuffer[] nioBuffers(int a0, int a1) { return source.nioBuffers(a0, a1); }
    public ByteOrder order() { return source.order(); }
    public CharSequence getCharSequence(int a0, int a1, Charset a2) { return source.getCharSequence(a0, a1, a2); }
    public CharSequence readCharSequence(int a0, Charset a1) { return source.readCharSequence(a0, a1); }
    public String toString() { return source.toString(); }
    public String toString(Charset a0) { return source.toString(a0); }
    public String toString(int a0, int a1, Charset a2) { return source.toString(a0, a1, a2); }
    public boolean equals(Object a0) { return source.equals(a0); }
    public boolean getBoolean(int a0) { return source.getBoolean(a0); }
    public boolean hasArray() { return source.hasArray(); }
    public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    public boolean isDirect() { return source.isDirect(); }
    public boolean isReadOnly() { return source.isReadOnly(); }
    public boolean isReadable() { return source.isReadable(); }
    public boolean isReadable(int a0) { return source.isReadable(a0); }
    public boolean isWritable() { return source.isWritable(); }
    public boolean isWritable(int a0) { return source.isWritable(a0); }
    public boolean readBoolean() { return source.readBoolean(); }
    public boolean release() { return source.release(); }
    public boolean release(int a0) { return source.release(a0); }
    public byte getByte(int a0) { return source.getByte(a0); }
    public byte readByte() { return source.readByte(); }
    public byte[] array() { return source.array(); }
    public char getChar(int a0) { return source.getChar(a0); }
    public char readChar() { return source.readChar(); }
    public double getDouble(int a0) { return source.getDouble(a0); }
    public double readDouble() { return source.readDouble(); }
    public float getFloat(int a0) { return source.getFloat(a0); }
    public float readFloat() { return source.readFloat(); }
    public int arrayOffset() { return source.arrayOffset(); }
    public int bytesBefore(byte a0) { return source.bytesBefore(a0); }
    public int bytesBefore(int a0, byte a1) { return source.bytesBefore(a0, a1); }
    public int bytesBefore(int a0, int a1, byte a2) { return source.bytesBefore(a0, a1, a2); }
    public int capacity() { return source.capacity(); }
    public int compareTo(ByteBuf a0) { return source.compareTo(a0); }
    public int ensureWritable(int a0, boolean a1) { return source.ensureWritable(a0, a1); }
    public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return source.forEachByte(a0, a1, a2); }
    public int forEachByte(io.netty.util.ByteProcessor a0) { return source.forEachByte(a0); }
    public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return source.forEachByteDesc(a0, a1, a2); }
    public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return source.forEachByteDesc(a0); }
    public int getBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return source.getBytes(a0, a1, a2, a3); }
    public int getBytes(int a0, GatheringByteChannel a1, int a2) throws IOException { return source.getBytes(a0, a1, a2); }
    public int getInt(int a0) { return source.getInt(a0); }
    public int getIntLE(int a0) { return source.getIntLE(a0); }
    public int getMedium(int a0) { return source.getMedium(a0); }
    public int getMediumLE(int a0) { return source.getMediumLE(a0); }
    public int getUnsignedMedium(int a0) { return source.getUnsignedMedium(a0); }
    public int getUnsignedMediumLE(int a0) { return source.getUnsignedMediumLE(a0); }
    public int getUnsignedShort(int a0) { return source.getUnsignedShort(a0); }
    public int getUnsignedShortLE(int a0) { return source.getUnsignedShortLE(a0); }
    public int hashCode() { return source.hashCode(); }
    public int indexOf(int a0, int a1, byte a2) { return source.indexOf(a0, a1, a2); }
    public int maxCapacity() { return source.maxCapacity(); }
    public int maxWritableBytes() { return source.maxWritableBytes(); }
    public int nioBufferCount() { return source.nioBufferCount(); }
    public int readBytes(FileChannel a0, long a1, int a2) throws IOException { return source.readBytes(a0, a1, a2); }
    public int readBytes(GatheringByteChannel a0, int a1) throws IOException { return source.readBytes(a0, a1); }
    public int readInt() { return source.readInt(); }
    public int readIntLE() { return source.readIntLE(); }
    public int readMedium() { return source.readMedium(); }
    public int readMediumLE() { return source.readMediumLE(); }
    public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    public int readUnsignedShort() { return source.readUnsignedShort(); }
    public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    public int readableBytes() { return source.readableBytes(); }
    public int readerIndex() { return source.readerIndex(); }
    public int refCnt() { return source.refCnt(); }
    public int setBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return source.setBytes(a0, a1, a2, a3); }
    public int setBytes(int a0, InputStream a1, int a2) throws IOException { return source.setBytes(a0, a1, a2); }
    public int setBytes(int a0, ScatteringByteChannel a1, int a2) throws IOException { return source.setBytes(a0, a1, a2); }
    public int setCharSequence(int a0, CharSequence a1, Charset a2) { return source.setCharSequence(a0, a1, a2); }
    public int writableBytes() { return source.writableBytes(); }
    public int writeBytes(FileChannel a0, long a1, int a2) throws IOException { return source.writeBytes(a0, a1, a2); }
    public int writeBytes(InputStream a0, int a1) throws IOException { return source.writeBytes(a0, a1); }
    public int writeBytes(ScatteringByteChannel a0, int a1) throws IOException { return source.writeBytes(a0, a1); }
    public int writeCharSequence(CharSequence a0, Charset a1) { return source.writeCharSequence(a0, a1); }
    public int writerIndex() { return source.writerIndex(); }
    public long getLong(int a0) { return source.getLong(a0); }
    public long getLongLE(int a0) { return source.getLongLE(a0); }
    public long getUnsignedInt(int a0) { return source.getUnsignedInt(a0); }
    public long getUnsignedIntLE(int a0) { return source.getUnsignedIntLE(a0); }
    public long memoryAddress() { return source.memoryAddress(); }
    public long readLong() { return source.readLong(); }
    public long readLongLE() { return source.readLongLE(); }
    public long readUnsignedInt() { return source.readUnsignedInt(); }
    public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    public short getShort(int a0) { return source.getShort(a0); }
    public short getShortLE(int a0) { return source.getShortLE(a0); }
    public short getUnsignedByte(int a0) { return source.getUnsignedByte(a0); }
    public short readShort() { return source.readShort(); }
    public short readShortLE() { return source.readShortLE(); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }
}
