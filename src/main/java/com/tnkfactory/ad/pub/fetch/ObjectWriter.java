/*
 * Serializes Java values into a compact tagged binary stream written through a deflating stream.
 * Each value starts with a one-byte type marker, and lengths and small integers use a variable
 * encoding with 7 bits per byte. Values seen before are replaced by back-references. Three tables
 * live as long as the writer and hold those references. Strings are matched by equality. Arrays,
 * dates, maps and externalizable objects are matched by identity. Class or key-list descriptors
 * are matched by WriteHandle equality. writeObject dispatches on type and recurses through arrays,
 * collections and maps, so a reader must consume the writes in the same order for references to
 * resolve.
 */
package com.tnkfactory.ad.pub.fetch;

import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public final class ObjectWriter extends DataOutputStream implements ObjectOutput {

	/**
	 * Each table maps a written value to its position in first-write order, and that position is
	 * what a later back-reference encodes.
	 */
	public HashMap stringIndex = null;
	public IdentityHashMap objectIndex = null;
	public HashMap refIndex = null;
	/**
	 * Scratch buffer for UTF-8 encoding. It is reused across strings and only ever grows.
	 */
	public byte buffer[] = null;
	
	public ObjectWriter(DeflaterOutputStream os) {
		super(os);
		stringIndex = new HashMap();
		objectIndex = new IdentityHashMap();
		refIndex = new HashMap();
	}
	
	// Writes an unsigned 29-bit variable-length integer
	public final void writeVarInt(int value) throws IOException {
		// The one- to three-byte forms carry 7 bits per byte, with the high bit set on every byte
		// but the last. The four-byte form puts 8 bits in its last byte. Example: 300 is under
		// 16384, so it writes 0x82 and then 0x2C. Callers mask integers to 29 bits first.
		if (value < 128) {
			write(value);
		} else if (value < 16384) {
			write((value >> 7 & 0x7F) | 0x80);
			write(value & 0x7F);
		} else if (value < 2097152) {
			write((value >> 14 & 0x7F) | 0x80);
			write((value >> 7 & 0x7F) | 0x80);
			write(value & 0x7F);
		} else if (value < 1073741824) {
			write((value >> 22 & 0x7F) | 0x80);
			write((value >> 15 & 0x7F) | 0x80);
			write((value >> 8 & 0x7F) | 0x80);
			write(value & 0xFF);
		} else {
			// Any value of 1073741824 or more is rejected.
			throw new IOException("U29 out of range: " + value);
		}
	}
	
	@Override
	public final void writeObject(Object obj) throws IOException {
		// Each branch writes its type marker first. Null is marker 1 with no payload.
		if (obj == null) {
			write(1);
		} else if (obj instanceof String) {
			writeString((String)obj, true);
		} else if (obj instanceof Character) {
			writeString(obj.toString(), true);
		} else if (obj instanceof Number) {
			Number n = (Number)obj;
			if (n instanceof BigDecimal) {
				// A BigDecimal goes out as a string marker, so its digits are sent as text rather
				// than rounded to a double.
				writeString(n.toString(), true);
			} else if (n instanceof Double || n instanceof Float) {
				double dval = n.doubleValue();
				write(5);
				writeDouble(dval);
			} else {
				// Integers in the signed 29-bit range become marker 4 plus a variable-length body.
				// The mask keeps negatives as 29-bit two's complement, so -1 becomes 0x1FFFFFFF
				// and takes four bytes. A value such as 268435456 lies outside the range and falls
				// back to marker 7 with an eight-byte long.
				final long MIN_INT = -(0x10000000);
				final long MAX_INT = 0x0FFFFFFF;
				if ((n.longValue() >= MIN_INT && n.longValue() <= MAX_INT)) {
					int intval = n.intValue();
					long longval = intval;
					if (longval >= MIN_INT && longval <= MAX_INT) {
						write(4);
						writeVarInt(intval & 0x1FFFFFFF);
					} else {
						write(7);
						writeLong(longval);
					}
				} else {
					long longval = n.longValue();
					write(7);
					writeLong(longval);
				}
			}
		} else if (obj instanceof Boolean) {
			Boolean b = (Boolean)obj;
			if (b) {
				write(3);
			} else {
				write(2);
			}
		} else if (obj instanceof Date) {
			Date date = (Date)obj;
			// After marker 8, a date is either a back-reference or the inline flag 1 followed by
			// its milliseconds as a double.
			write(8);
			if (writeIdentity(date) == false) {
				writeVarInt(1);
				writeDouble(date.getTime());
			}

		} else if (obj instanceof char[]) {
			char[] ca = (char[])obj;
			writeString(new String(ca), true);
		} else if (obj instanceof byte[]) {
			byte[] ba = (byte[])obj;
			write(12);
			if (writeIdentity(ba) == false) {
				int elem = ba.length;
				// The length is shifted left with the low bit set to mark inline data, which sets
				// it apart from a reference, whose low bit is 0. A 5-byte array gets the header
				// 11.
				writeVarInt(elem << 1 | 0x01);
				write(ba, 0, elem);
			}
		} else if (obj instanceof int[]) {
			int[] ia = (int[])obj;
			write(13);
			if (writeIdentity(ia) == false) {
				writeVarInt(ia.length << 1 | 0x01);
				for (int ix = 0; ix < ia.length; ix++) {
					writeVarInt((int)ia[ix] & 0x1FFFFFFF);
				}
			}
		} else if (obj instanceof short[]) {
			short[] sa = (short[])obj;
			// short[] shares the int[] marker and encoding, and every element passes through the
			// same 29-bit mask.
			write(13);
			if (writeIdentity(sa) == false) {
				writeVarInt(sa.length << 1 | 0x01);
				for (int ix = 0; ix < sa.length; ix++) {
					writeVarInt((int)sa[ix] & 0x1FFFFFFF);
				}
			}
		} else if (obj instanceof long[]) {
			long[] la = (long[])obj;
			write(14);
			if (writeIdentity(la) == false) {
				writeVarInt(la.length << 1 | 0x01);
				for (int ix = 0; ix < la.length; ix++) {
					writeLong(la[ix]);
				}
			}
		} else if (obj instanceof float[]) {
			float[] fa = (float[])obj;
			write(15);
			if (writeIdentity(fa) == false) {
				writeVarInt(fa.length << 1 | 0x01);
				for (int ix = 0; ix < fa.length; ix++) {
					writeDouble(fa[ix]);
				}
			}
		} else if (obj instanceof double[]) {
			double[] da = (double[])obj;
			// double[] shares marker 15 with float[]. Both write each element as an eight-byte
			// double.
			write(15);
			if (writeIdentity(da) == false) {
				writeVarInt(da.length << 1 | 0x01);
				for (int ix = 0; ix < da.length; ix++) {
					writeDouble(da[ix]);
				}
			}
		} else if (obj instanceof boolean[]) {
			boolean[] ba = (boolean[])obj;
			// Boolean arrays and Object arrays both use marker 9. Each boolean element is written
			// as the marker byte 3 or 2.
			write(9);
			if (writeIdentity(ba) == false) {
				writeVarInt(ba.length << 1 | 0x01);
				for (int ix = 0; ix < ba.length; ix++) {
					if (ba[ix]) {
						write(3);
					} else {
						write(2);
					}
				}
			}
		} else if (obj instanceof Object[]) {
			Object[] oa = (Object[])obj;
			writeObjectArray(oa);
		} else if (obj instanceof Externalizable) {
			Externalizable eo = (Externalizable)obj;
			// After the identity check comes a class descriptor. The first object of a class
			// writes header 7 and the class name. A later object whose handle is equal reuses the
			// descriptor through writeRef. The object then writes its own data through this same
			// writer.
			write(10);
			if (writeIdentity(eo) == false) {
				final String clsName = eo.getClass().getName();
				WriteHandle handle = new WriteHandle(clsName, true);
				if (writeRef(handle) == false) {
					writeVarInt(7);
					writeString(clsName, false);
				}
				eo.writeExternal(this);
			}
		}  else if (obj instanceof Collection) {
			Collection list = (Collection)obj;
			// A collection is turned into a fresh array, so the reader sees a marker 9 array.
			// Identity tracking applies to that new array, so writing the same collection twice
			// sends it in full both times.
			Object[] array = list.toArray(new Object[list.size()]);
			writeObjectArray(array);
		} else if (obj instanceof Map) {
			Map m = (Map)obj;
			write(10);
			if (writeIdentity(m) == false) {
				// A map is encoded as an object whose field names are its keys passed through
				// String.valueOf. The descriptor header is the count shifted left by 3 with low
				// bits 011, so three keys give 27. The handle's name and each key name follow,
				// without string markers.
				WriteHandle handle = new WriteHandle();
				ArrayList names = new ArrayList();
				Object[] keys = m.keySet().toArray(new Object[m.size()]);
				for (int ix = 0; ix < keys.length; ix++) {
					names.add(String.valueOf(keys[ix]));
				}
				handle.names = names;
				int count = names.size();
				if (writeRef(handle) == false) {
					writeVarInt((count << 3) | 3);
					writeString(handle.name, false);
					for (int ix = 0; ix < count; ix++) {
						writeString((String)names.get(ix), false);
					}
				}
				// Values follow in the same order as the names, looked up through the keys
				// snapshot, so each value lines up with its name.
				if (count > 0) {
					for (int ix = 0; ix < names.size(); ix++) {
						writeObject(m.get(keys[ix]));
					}
				}
			}
			
		} else {
			// Any other type stops the write with an IOException. Bytes already written for
			// enclosing values stay in the stream.
			throw new IOException("Not supported object type: " + obj.getClass().getName());
		}
	}
	
	/**
	 * Writes marker 9, then either a back-reference to this exact array or the inline length
	 * followed by each element, written recursively.
	 */
	public final void writeObjectArray(Object[] oa) throws IOException {
		write(9);
		if (writeIdentity(oa) == false) {
			writeVarInt(oa.length << 1 | 0x01);
			for (int ix = 0; ix < oa.length; ix++) {
				writeObject(oa[ix]);
			}
		}
	}
	
	/**
	 * A descriptor reference is the index shifted left by 2 with low bits 01. The second distinct
	 * handle gets index 1, so a repeat of it writes 5.
	 */
	public final boolean writeRef(WriteHandle handle) throws IOException {
		HashMap index = refIndex;
		Integer ref = (Integer)index.get(handle);
		if (ref != null) {
			writeVarInt(ref.intValue() << 2 | 1);
			return true;
		} else {
			int size = index.size();
			index.put(handle, new Integer(size));
			return false;
		}
	}
	
	/**
	 * Dates, arrays, maps and externalizable objects share one counter, so the third distinct
	 * object gets index 2 and a repeat of it writes 4. A false result means the object has just
	 * been registered and the caller must write it inline.
	 */
	public final boolean writeIdentity(Object value) throws IOException {
		IdentityHashMap index = objectIndex;
		Integer ref = (Integer)index.get(value);
		if (ref != null) {
			writeVarInt(ref.intValue() << 1 | 0);
			return true;
		} else {
			int size = index.size();
			index.put(value, new Integer(size));
			return false;
		}
	}

	/**
	 * tagMark adds marker 6 for standalone strings, while names inside descriptors pass false. A
	 * null or empty string writes the inline header 1 and is never indexed.
	 */
	public final void writeString(String instr, boolean tagMark) throws IOException {
		if (tagMark) {
			write(6);
		}
		if (instr == null || instr.length() == 0) {
			writeVarInt(1);
		} else {
			final HashMap index = stringIndex;
			boolean exists = false;
			Integer ref = (Integer)index.get(instr);
			if (ref != null) {
				exists = true;
				writeVarInt(ref.intValue() << 1 | 0);
			} else {
				// Set index
				int size = index.size();
				index.put(instr, new Integer(size));
			}
			if(!exists) {
				int cc = instr.length();
				int byte_cnt = cc * 3;
				byte buf[];
				// Three bytes per char is enough for every char value this loop produces. The
				// buffer is allocated at double the needed size, so later strings rarely cause a
				// new allocation.
				if(this.buffer == null || this.buffer.length < byte_cnt) {
					this.buffer = new byte[byte_cnt*2];
				}
				buf = this.buffer;
				int index2 = 0;
				int c = 0;
				int ix = 0;
				for (ix = 0; ix < cc; ix++) {
					c = (int)instr.charAt(ix);
					if (c < 0x80) {
						buf[index2++] = (byte)c;
					} else if (c < 0x800) {
						buf[index2++] = (byte)(((c >> 6) & 0x1F) | 0xC0);
						buf[index2++] = (byte)((c & 0x3F) | 0x80);
					} else if (c < 0x10000) {
						buf[index2++] = (byte)(((c >> 12) & 0x0F) | 0xE0);
						buf[index2++] = (byte)(((c >> 6) & 0x3F) | 0x80);
						buf[index2++] = (byte)((c & 0x3F) | 0x80);
					} else {
						buf[index2++] = (byte)(((c >> 18) & 0x07) | 0xF0);
						buf[index2++] = (byte)(((c >> 12) & 0x3F) | 0x80);
						buf[index2++] = (byte)(((c >> 6) & 0x3F) | 0x80);
						buf[index2++] = (byte)((c & 0x3F) | 0x80);
					}
				}				
				// The header counts bytes, not chars. For example, "é" encodes to 2 bytes, giving
				// the header 5.
				writeVarInt(index2 << 1 | 0x01);
				write(buf, 0, index2);
			}
		}
	}
}
