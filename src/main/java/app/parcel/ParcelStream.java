package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes numbered fields through a {@link Parcel}.
 */
public class ParcelStream extends ParcelBase {
	public final Parcel parcel;
	public final String prefix;
	public final int dataStart;
	public final int dataLimit;
	public final SparseIntArray offsets = new SparseIntArray();
	public int openField = -1;

	public int dataEnd = 0;
	public int currentField = -1;

	public ParcelStream(Parcel parcel) {
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
	}

	public ParcelStream(Parcel parcel, int dataStart, int dataLimit, String prefix, ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache) {
		super(readMethodCache, writeMethodCache, classCache);
		this.parcel = parcel;
		this.dataStart = dataStart;
		this.dataLimit = dataLimit;
		this.dataEnd = dataStart;
		this.prefix = prefix;
	}

	/**
	 * Finish the previous field and write the header of a new one
	 */
	@Override
	public void startField(int field) {
		finishField();
		openField = field;
		// The header offset is kept so finishField can go back and patch the length once the
		// field's data is written.
		offsets.put(field, parcel.dataPosition());
		// This is a placeholder for the field length; finishField overwrites it. It is followed by
		// the field id, giving an 8-byte header.
		parcel.writeInt(0);
		parcel.writeInt(field);
	}

	/**
	 * Write field length in tracked position
	 */
	@Override
	public void finishField() {
		if (openField >= 0) {
			// The length runs from the header start and includes the 8 header bytes. For example,
			// a header at 100 with data ending at 120 stores 20, so start plus length is the next
			// header.
			int start = offsets.get(openField);
			int end = parcel.dataPosition();
			parcel.setDataPosition(start);
			parcel.writeInt(end - start);
			parcel.setDataPosition(end);
		}
	}

	/**
	 * Create new ParcelStream instance for nested data
	 */
	@Override
	public ParcelBase beginNested() {
		// The nested stream is bounded by the current field's end once seekToField has advanced;
		// before that, it inherits this stream's limit.
		return new ParcelStream(parcel, parcel.dataPosition(), dataEnd == dataStart ? dataLimit : dataEnd, prefix + "  ", readMethodCache, writeMethodCache, classCache);
	}

	/**
	 * Parcelable version of readBoolean()
	 */
	@Override
	public boolean readBoolean() {
		return 0 != parcel.readInt();
	}

	/**
	 * Parcelable version of readByteArray()
	 */
	@Override
	public byte[] readByteArray() {
		int l = parcel.readInt();
		// A negative length marks null, matching the -1 written by writeByteArray.
		if (l < 0) {
			return null;
		}
		byte[] b = new byte[l];
		parcel.readByteArray(b);
		return b;
	}

	/**
	 * Parcelable version of readCharSequence()
	 */
	@Override
	public CharSequence readCharSequence() {
		return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
	}

	/**
	 * Seek to the field with the given id.
	 *
	 * @return true if field was found
	 */
	@Override
	public boolean seekToField(int field) {
		while (dataEnd < dataLimit) {
			if (currentField == field) {
				return true;
			}
			// Ids are written in ascending order, so the search stops once the current field is
			// past the wanted one. The initial -1 is never past a non-negative id.
			if (currentField > field) {
				return false;
			}

			// Jump to the next header, then leave the position just past it so the caller reads
			// the field's data next.
			parcel.setDataPosition(dataEnd);
			int fieldSize = parcel.readInt();
			currentField = parcel.readInt();
			dataEnd += fieldSize;
		}
		// The loop can exit after reading the last header, so that field still needs this check.
		return currentField == field;
	}

	/**
	 * Parcelable version of readInt()
	 */
	@Override
	public int readInt() {
		return parcel.readInt();
	}

	/**
	 * Parcelable version of readParcelable()
	 */
	@Override
	public <T extends Parcelable> T readParcelable() {
		return parcel.readParcelable(ParcelStream.class.getClassLoader());
	}

	/**
	 * Parcelable version of readString()
	 */
	@Override
	public String readString() {
		return parcel.readString();
	}

	/**
	 * Parcelable version of writeBool()
	 */
	@Override
	public void writeBoolean(boolean value) {
		parcel.writeInt(value ? 1 : 0);
	}

	/**
	 * Parcelable version of writeByteArray()
	 */
	@Override
	public void writeByteArray(byte[] value) {
		if (value != null) {
			parcel.writeInt(value.length);
			parcel.writeByteArray(value);
		} else {
			parcel.writeInt(-1);
		}
	}

	/**
	 * Parcelable version of writeCharSequence()
	 */
	@Override
	public void writeCharSequence(CharSequence value) {
		TextUtils.writeToParcel(value, parcel, 0);
	}

	/**
	 * Parcelable version of writeInt()
	 */
	@Override
	public void writeInt(int value) {
		parcel.writeInt(value);
	}

	/**
	 * Parcelable version of writeParcelable()
	 */
	@Override
	public void writeParcelable(Parcelable value) {
		parcel.writeParcelable(value, 0);
	}

	/**
	 * Parcelable version of writeString()
	 */
	@Override
	public void writeString(String value) {
		parcel.writeString(value);
	}

}
