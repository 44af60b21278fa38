/*
 * Stores the owning ParamStore's key/value table as one record: a count, then each entry as its
 * key, a one-byte type tag and the value written by the matching typed method. readData puts each
 * decoded pair into the owner's table, and writeData walks that same table, so both sides must use
 * the same tag for each type.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class ParamSerializer extends BaseRecord {
		
	private ParamStore owner;

	public ParamSerializer(ParamStore core) {
		super(1);
		owner = core;	
	}
	
	@Override
	public final void init() {
		
	}
	
	@Override
	public final void readData(boolean deleted, ColumnFilter filter) throws IOException {
		
		// The entry count comes first; each of the n entries then follows as key, tag, value.
		int n = super.input().readInt();
		for (int i = 0; i < n; i++) {
			String key = super.input().readUTF();
			byte type = super.input().readByte();
			
			// Tags: 0 String, 1 Boolean, 2 Integer, 3 Long, 4 DateTime, 5 Float, the same numbers
			// writeData emits.
			if (type == (byte)0) {
				owner.values.put(key, super.input().readString());
			}
			else if (type == (byte)1) {
				owner.values.put(key, super.input().readBoolean());
			}
			else if (type == (byte)2) {
				owner.values.put(key, super.input().readInteger());
			}
			else if (type == (byte)3) {
				owner.values.put(key, super.input().readLong());
			}
			else if (type == (byte)4) {
				owner.values.put(key, super.input().readDate());
			}
			else if (type == (byte)5) {
				owner.values.put(key, super.input().readFloat());
			}
		}
		
	}
	
	@Override
	public final void writeData() throws IOException {
		
		super.output().writeInt(owner.values.size());
		String key;
		Object val;
		// Hashtable enumeration order is arbitrary, but readData puts entries by key, so the order
		// has no effect.
		Enumeration e = owner.values.keys();
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			val = owner.values.get(key);
			
			super.output().writeUTF(key);
			if (val instanceof String) {
				super.output().writeByte((byte)0);
				super.output().writeString((String) val);
			}
			else if (val instanceof Boolean) {
				super.output().writeByte((byte)1);
				super.output().writeBoolean((Boolean) val);
			}
			else if (val instanceof Integer) {
				super.output().writeByte((byte)2);
				super.output().writeInteger((Integer) val);
			}
			else if (val instanceof Long) {
				super.output().writeByte((byte)3);
				super.output().writeLong((Long) val);
			}
			else if (val instanceof DateTime) {
				super.output().writeByte((byte)4);
				super.output().writeDate((DateTime) val);
			}
			else if (val instanceof Float) {
				super.output().writeByte((byte)5);
				super.output().writeFloat((Float) val);
			}
		}
	
	}
	
	@Override
	public final void release() {
		
	}
	
	@Override
	public final String toString() {
		return owner.values.toString();
	}
	
}
