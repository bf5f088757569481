/*
 * Writes numbered fields into a Parcel through ParcelStream and reads them back by seeking each
 * id. The first test mixes value types and a nested stream, and checks several things. A seek for
 * an absent id returns false and still leaves later ids findable. Ids inside the nested stream are
 * separate from the outer ones. A null byte array comes back as null. The second test checks that
 * ids 10 to 12 are found, in order, like 1 to 9.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelStreamTest {

    @Test
    public void numberedFieldsAreReadBackByIdThroughANestedStreamToo() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Several values can follow one startField. The reader gets them back in the same order
        // after seeking that id.
        out.startField(1);
        out.writeInt(42);
        out.writeBoolean(true);
        out.startField(2);
        // Field 2 holds a nested stream, whose ids start over at 1. Its finishField closes it
        // before outer field 4 is written.
        ParcelBase nestedOut = out.beginNested();
        nestedOut.startField(1);
        nestedOut.writeString("inner");
        nestedOut.startField(3);
        nestedOut.writeCharSequence("chars");
        nestedOut.finishField();
        out.startField(4);
        out.writeByteArray(new byte[]{1, 2, 3});
        out.writeByteArray(null);
        out.startField(5);
        out.writeParcelable(bundle);
        // This closes the last open field before the parcel is rewound for reading.
        out.finishField();
        // Reading starts at the beginning of the written data with a new stream over the same
        // Parcel.
        parcel.setDataPosition(0);

        ParcelStream in = new ParcelStream(parcel);
        assertTrue(in.seekToField(1));
        assertEquals(42, in.readInt());
        assertTrue(in.readBoolean());
        assertTrue(in.seekToField(2));
        ParcelBase nestedIn = in.beginNested();
        assertTrue(nestedIn.seekToField(1));
        assertEquals("inner", nestedIn.readString());
        // Id 2 was never written inside the nested stream. The failed seek still leaves id 3
        // reachable after it.
        assertFalse(nestedIn.seekToField(2));
        assertTrue(nestedIn.seekToField(3));
        assertEquals("chars", nestedIn.readCharSequence().toString());
        // Id 3 exists only inside the nested block, so it must not be found in the outer stream.
        assertFalse(in.seekToField(3));
        assertTrue(in.seekToField(4));
        assertArrayEquals(new byte[]{1, 2, 3}, in.readByteArray());
        assertNull(in.readByteArray());
        assertTrue(in.seekToField(5));
        assertEquals("v", ((Bundle) in.readParcelable()).getString("k"));
        // An id past the last one written is reported as absent.
        assertFalse(in.seekToField(6));
        parcel.recycle();
    }

    @Test
    public void fieldsPastNineAreFoundInOrder() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        // Twelve fields, so the ids include numbers of two digits.
        for (int field = 1; field <= 12; field++) {
            out.startField(field);
            out.writeInt(field * 10);
        }
        out.finishField();
        parcel.setDataPosition(0);

        ParcelStream in = new ParcelStream(parcel);
        for (int field = 1; field <= 12; field++) {
            assertTrue("field " + field, in.seekToField(field));
            assertEquals(field * 10, in.readInt());
        }
        parcel.recycle();
    }
}
