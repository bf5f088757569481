/*
 * Abstract base for streams that read and write values by field number. It declares the
 * field-positioning calls, the nested-stream factory and the typed reads and writes that
 * subclasses implement. Itself it only holds three lookup maps: string keys to read Methods, to
 * write Methods and to Class objects.
 */
package app.parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the streams that read and write numbered fields. The caches are shared with nested
 * streams.
 */
public abstract class ParcelBase {
	public final ArrayMap<String, Method> readMethodCache;
	public final ArrayMap<String, Method> writeMethodCache;
	public final ArrayMap<String, Class> classCache;

	/**
	 * Stores the given maps rather than creating new ones, so a subclass can pass its own maps to
	 * the stream it returns from beginNested and both use the same caches.
	 */
	public ParcelBase(ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache) {
		this.readMethodCache = readMethodCache;
		this.writeMethodCache = writeMethodCache;
		this.classCache = classCache;
	}

	public abstract void startField(int field);

	public abstract void finishField();

	public abstract ParcelBase beginNested();

	public abstract boolean seekToField(int field);

	public abstract boolean readBoolean();

	public abstract int readInt();

	public abstract String readString();

	public abstract CharSequence readCharSequence();

	public abstract byte[] readByteArray();

	public abstract <T extends Parcelable> T readParcelable();

	public abstract void writeBoolean(boolean value);

	public abstract void writeInt(int value);

	public abstract void writeString(String value);

	public abstract void writeCharSequence(CharSequence value);

	public abstract void writeByteArray(byte[] value);

	public abstract void writeParcelable(Parcelable value);
}
