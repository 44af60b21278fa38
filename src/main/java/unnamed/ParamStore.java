package unnamed;

import java.util.Hashtable;

/**
 * Holds named parameters in memory and persists them as one record in the record store named by
 * storeName.
 */
public class ParamStore {
	
	private ParamSerializer serializer;
	
	
	public Hashtable values;
	
	private boolean dirty = false;
	
	private String storeName;
	
	private AppContext defaults;
	
	public ParamStore(String recordstore) {
		values = new Hashtable();
		dirty = false;
		this.storeName = "";
		this.storeName = recordstore;
		load();
	}

	
	public ParamStore() {
		
	}
	
	public ParamStore(AppContext mds) {
		values = new Hashtable();
		dirty = false;
		storeName = "";
		// Missing keys fall back to these defaults through lookup.
		this.defaults = mds;
		storeName = "core_params";
		load();
	}
	

	/**
	 * Retourne objet depuis l'interne dans Hashtable valeurs,
	 * sinon depuis les valeurs par défaut (mises alors en cache).
	 */
	private final synchronized Object lookup(String name) {
		// A default that is found is cached in values without setting dirty, so it is persisted
		// only when a later save actually writes.
		Object r = values.get(name);
		if (r == null) {
			if (defaults != null) {
				if ((r = defaults.getDefaultValue(name)) != null) {
					values.put(name, r);
				}
			}
		}
		return r;
	}
	

	/**
	 * Charge les données depuis le RecordStore 
	 */
	private final synchronized void load() {
		
		dirty = false;
		
		// Cleared first so the record read below replaces the map rather than merging into it.
		values.clear();
		
		serializer = new ParamSerializer(this);
		ConnectionHandle conn = null;

		try {
			conn = new ConnectionHandle(storeName, false);
			conn.open();

			if (conn.getCount() != 0) {
				conn.writeWithListener(1, serializer, null, !MidletApp.vibrateOn );

			}
		} finally {
			// A fresh serializer is built per load or save and dropped afterwards; a failure on
			// close is swallowed so it cannot mask the outcome of the read.
			if (serializer != null)
				serializer.dispose();
			serializer = null;
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}

		
	}
	
	/** A switch read as a plain boolean, deft when it is not set. */
	public final boolean getValue(String name, Boolean deft) {
		return getBoolean(name, deft).booleanValue();
	}

	/** The stored switch as a plain boolean (see getBoolean). */
	public final boolean get(String name, Boolean deft) {
		return getBoolean(name, deft).booleanValue();
	}

	/** A number setting (stored as Integer, or as its text), deft when it is not set. */
	public final Number getValue(String name, Number deft) {
		Object rs = lookup(name);
		if (rs == null) {
			return deft;
		}
		if (rs instanceof String) {
			return Integer.valueOf((String) rs);
		}
		return (Number) rs;
	}

	/** With an Integer default the number comes back as an Integer (getInteger). */
	public final Integer getValue(String name, Integer deft) {
		return getInteger(name, deft);
	}

	/** Stores a switch; saved with the next save. */
	public final void setValue(String name, Boolean value) {
		put(name, value);
	}

	public final DateTime getValue(String name, DateTime defaultVal) {
		Object rs = lookup(name);
		if (rs != null) {
			return (DateTime) rs;
		} else
			return defaultVal;
	}

	public final StringList openList(String name, String separator, StringList defaultVal) {
		Object rs = lookup(name);
		StringList sl = defaultVal;
		if (rs != null) {
			sl = new StringList((String) rs, separator);
			sl.sort(0, null);
		}
		return sl;
	}

	/** The stored switch (see getBoolean). */
	public final Boolean getFlag(String name, Boolean deft) {
		return getBoolean(name, deft);
	}

	/** Whether the switch is on; deft when it is not stored (see getBoolean). */
	public final boolean isSet(String name, Boolean deft) {
		return getBoolean(name, deft).booleanValue();
	}

	/** Whether the stored switch has the given value; an unstored one counts as that value. */
	public final boolean matches(String name, Boolean value) {
		return getBoolean(name, value).booleanValue() == value.booleanValue();
	}

	/**
	 * Any stored string other than exactly "true" yields false.
	 */
	public final Boolean getBoolean(String name, Boolean deft) {
		Object rs = lookup(name);
		if (rs != null) {
			if (rs instanceof String) {
				if (((String)rs).equals("true")) {
					return MidletApp.booleanTrue;
				}
				else {
					return MidletApp.booleanFalse;
				}
			}
			else {
				return (Boolean) rs;
			}
		} else
			return deft;
	}

	/** getInteger under the name the transfer code reads block sizes by. */
	public final Integer getInt(String name, Integer deft) {
		return getInteger(name, deft);
	}

	public final Integer getInteger(String name, Integer deft) {
		Object rs = lookup(name);
		if (rs != null) {
			if (rs instanceof String) {
				// A stored string that is not a number throws NumberFormatException.
				return Integer.valueOf((String)rs);
			}
			else
				return (Integer) rs;
		} else
			return deft;
	}
	
	/**
	 * With a Boolean default (the only kind passed here) the chat list reads a flag: the same as
	 * getBoolean. The parameter is an Object so that a null default still picks the Integer
	 * getter above, which is the more specific one.
	 */
	public final Boolean getInteger(String name, Object deft) {
		return getBoolean(name, (Boolean) deft);
	}
	
	public final Long getLong(String name, Long deft) {
		Object rs = lookup(name);
		if (rs != null) {
			if (rs instanceof String) {
				return new Long(Long.parseLong((String)rs));
			}
			else
				return (Long) rs;
		} else
			return deft;
	}

	public final String getString(String name, String deft) {
		Object rs = lookup(name);
		if (rs != null) {
			return (String) rs;
		} else
			return deft;
	}

	/** getString under the name the media list reads its import folders by. */
	public final String getPreference(String name, String deft) {
		return getString(name, deft);
	}
	
	/**
	 * A null value removes the key. dirty is set only when the stored value really changes, so
	 * repeated equal puts leave save(false) a no-op.
	 */
	public final synchronized void put(String name, Object rs) {
		if (rs == null) {
			if (values.get(name) != null) {
				values.remove(name);
				dirty = true;
			}
		}
		else {
			Object r = values.get(name);
			if (r == null)
				dirty = true;
			else {
				if (!r.equals(rs))
					dirty = true;
			}
			values.put(name, rs);
		}
	}
	
	/**
	 * Sauvegarde de tous les paramètres depuis l'interne, 
	 * Si forceUpdate = false alors la sauvegarde physique se fait uniquement si 
	 * une modif a été faite.
	 * 
	 * @param forceUpdate
	 */
	public final synchronized void save(boolean forceUpdate) {
		
		if (dirty || forceUpdate) {

			dirty = false;
			
			ConnectionHandle conn = null;
			try {
				conn = new ConnectionHandle(storeName, false);
				serializer = new ParamSerializer(this);
				conn.open();
				
				if (conn.getCount() != 0) {
					conn.write(1, serializer);
				}
				else {
					conn.write(serializer);
				}

			} finally {
				if ( serializer != null)
					serializer.dispose();
				serializer = null;
				if (conn != null) {
					try {
						conn.close();
					}
					catch (Exception e) {}
				}
			}

		}
	
	}
	/**
	 * Marks the values as changed (or not), so the next save(false) writes them (or skips).
	 */
	public final synchronized void setDirty(boolean changed) {
		dirty = changed;
	}

	/** Keeps a list changed by updateList for the next save (see setDirty). */
	public final void setPinned(boolean keep) {
		setDirty(keep);
	}

	/**
	 * update liste en mémoire, il faut le rappeler pour stocker sur 
	 * disque.
	 * op : 0 = ajout, 1 = suppression d'un élément, 2 = suppression de la liste
	 */
	public final boolean updateList(String name, String separator, String value, int op) {
		boolean updated = false;
		Object rs = lookup(name);
		StringList sl = null;
		if (rs != null) {
			sl = new StringList((String) rs, separator);
		}
		
		// Unknown op values change nothing and return false.
		if (op == 1) {

			if (sl != null && sl.indexOf(value, 0) != -1) {
				sl.removeAt(sl.indexOf(value, 0));
				updated = true;
			}

		} else if (op == 0) {

			if (sl == null)
				sl = new StringList();

			// Adding never creates duplicates.
			if (!(sl.indexOf(value, 0) != -1)) {
				sl.add(value);
				updated = true;
			}

		} else if (op == 2) {

			// Removing the whole list returns false even though the map changed.
			put(name, null);

		}
		
		if (updated) {
			put(name, sl.join(separator, true));
		}
		
		if (sl != null)
			sl.dispose();
		
		return updated;

	}

	// The names the settings screens and option pages read and write an account's store by.

	/** Stores a value (see put); saved with the next save. */
	public final void putValue(String name, Object value) {
		put(name, value);
	}

	/** Same as putValue (any value, where setValue(String, Boolean) takes a switch). */
	public final void setValue(String name, Object value) {
		put(name, value);
	}

	/** Same as putValue. */
	public final void storeValue(String name, Object value) {
		put(name, value);
	}

	/** With an Object value: stores it (see put). */
	public final void setting(String name, Object value) {
		put(name, value);
	}

	/** With a Boolean default: reads the switch (see getBoolean). */
	public final Boolean setting(String name, Boolean deft) {
		return getBoolean(name, deft);
	}

	/** With an Integer default: reads the number (see getInteger). */
	public final Integer setting(String name, Integer deft) {
		return getInteger(name, deft);
	}

	/** With a String default: reads the text (see getString). */
	public final String setting(String name, String deft) {
		return getString(name, deft);
	}

	/** Same as getBoolean. */
	/**
	 * Adds value to the list saved under name (updateList with op 0): true when it was added,
	 * false when the list already held it.
	 */
	public final boolean check(String name, String separator, String value, int op) {
		return updateList(name, separator, value, op);
	}

	/** Whether the feature switch name is on (isAllowed). */
	public final boolean isFeatureEnabled(String name, Boolean deft) {
		return getValue(name, deft);
	}

	/** Whether the feature switch name is on; deft when it was never stored. */
	public final boolean isAllowed(String name, Boolean deft) {
		return getValue(name, deft);
	}

	/** getValue(name, deft) as a plain boolean, as the list rows read their switches. */
	public final boolean getSetting(String name, Boolean deft) {
		return getValue(name, deft);
	}

	public final Boolean readSetting(String name, Boolean deft) {
		return getBoolean(name, deft);
	}

	/** Same as getInteger. */
	public final Integer readSetting(String name, Integer deft) {
		return getInteger(name, deft);
	}

	/** Same as getBoolean. */
	public final Boolean readBoolean(String name, Boolean deft) {
		return getBoolean(name, deft);
	}

	/** Same as getInteger. */
	public final Integer readInt(String name, Integer deft) {
		return getInteger(name, deft);
	}

	/** Writes the values to the store (see save); the settings screens call it when OK is done. */
	public final void commit(boolean forceUpdate) {
		save(forceUpdate);
	}

	/** Same as commit. */
	public final void storeFlag(boolean forceUpdate) {
		save(forceUpdate);
	}

	/** Same as commit. */
	public final void setEnabled(boolean forceUpdate) {
		save(forceUpdate);
	}
	
	

}
