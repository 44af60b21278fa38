/*
 * Holds one comparison value for a column described by a SortField and tests Column values against
 * it in matches. setValue stores the value; for date type 3 it keeps the milliseconds in exactKey,
 * and for other unboxed types it also copies the value into a primitive field. matches then
 * compares by type code, using the primitive fields when the descriptor is not boxed and equals
 * when it is. Range bounds apply only to nested date columns. release clears the values and drops
 * the descriptor, so nothing that reads the descriptor may follow it.
 */
package unnamed;

public class FieldFilter {

    private Object value;
    private boolean boolValue;
    private byte[] bytesValue;
    private byte byteValue;
    private int intValue;
    private long longValue;
    /**
     * Primitive copy for type 4; intValue holds type 6.
     */
    private int smallValue;
    private Object minValue;
    private Object maxValue;
    private boolean enabled;
    private boolean allowNull;
    /**
     * Milliseconds of the date value, or -1 when there is none.
     */
    private long exactKey;
    /**
     * Lower date bound; -1 leaves that side open.
     */
    private long rangeMin;
    /**
     * Upper date bound; -1 leaves that side open.
     */
    private long rangeMax;
    private boolean dirty;
    private boolean started;
    /**
     * Its type code and boxing decide which fields setValue fills and matches reads.
     */
    private SortField descriptor;

    public FieldFilter() {
    }

    public FieldFilter(SortField descriptor) {
        this.enabled = true;
        this.allowNull = true;
        this.exactKey = -1;
        this.rangeMin = -1;
        this.rangeMax = -1;
        this.dirty = false;
        this.started = false;
        this.descriptor = descriptor;
    }

    /**
     * Primitive copies and range bounds keep their last values.
     */
    public final void clearValues() {
        this.value = null;
        this.bytesValue = null;
        this.minValue = null;
        this.maxValue = null;
        this.exactKey = -1;
    }

    /**
     * Type 3 expects a DateTime. Unboxed types expect Boolean for 0, Byte for 2, Integer for 4 and
     * 6, and Long for 7; any other class throws ClassCastException. A null value leaves the
     * previous primitive in place.
     */
    public final void setValue(Object value) {
        if (this.descriptor.getType() == 3) {
            this.value = value;
            if (this.value != null) {
                this.exactKey = ((DateTime) this.value).getMillis();
            } else {
                this.exactKey = -1;
            }
        } else {
            this.value = value;
            this.dirty = false;
            if (!this.descriptor.isBoxed() && value != null) {
                int type = this.descriptor.getType();
                if (type == 0) {
                    this.boolValue = (Boolean) value;
                } else if (type == 2) {
                    this.byteValue = (Byte) value;
                } else if (type == 4) {
                    this.smallValue = (Integer) value;
                } else if (type == 6) {
                    this.intValue = (Integer) value;
                } else if (type == 7) {
                    this.longValue = (Long) value;
                }
            }
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Starts from true, so types 1 and 11, and any type code not tested here, always match. Boxed
     * values match when both are null or when they are equal by equals.
     */
    public final boolean matches(Column column) {
        boolean result = true;
        if (this.descriptor.getType() == 0) {
            if (this.descriptor.isBoxed()) {
                Boolean boolVal = (Boolean) column.getValue();
                if (!(this.value == null && column.getValue() == null) && (this.value == null || boolVal == null || !boolVal.equals(this.value))) {
                    result = false;
                }
            } else if (this.boolValue != column.getBoolValue()) {
                result = false;
            }
        } else if (this.descriptor.getType() == 1 || this.descriptor.getType() == 11) {
            result = true;
        } else if (this.descriptor.getType() == 2) {
            if (this.descriptor.isBoxed()) {
                Byte byteVal = (Byte) column.getValue();
                if (!(this.value == null && byteVal == null) && (this.value == null || byteVal == null || !byteVal.equals(this.value))) {
                    result = false;
                }
            } else if (this.byteValue != column.getByteValue()) {
                result = false;
            }
        } else if (this.descriptor.getType() == 3) {
            // Non-nested dates compare DateTime objects. Nested dates compare raw milliseconds:
            // both -1 match, and an equal value matches. Failing that, the range is tried with -1
            // bounds open. Example: exactKey 200, rangeMin 100, rangeMax -1 and millis 150 gives
            // true through the range, while millis -1 matches no range.
            if (!column.getNested()) {
                if (this.value == null && column.getValue() == null) {
                    result = true;
                } else {
                    result = false;
                    if (this.value != null && column.getValue() != null && column.getValue().equals(this.value)) {
                        result = true;
                    }
                }
            } else {
                long millis = column.getRawLong();
                result = false;
                if (this.exactKey == -1 && millis == -1) {
                    result = true;
                } else if (this.exactKey != -1 && millis != -1 && millis == this.exactKey) {
                    result = true;
                } else if (this.rangeMin != -1 && millis != -1) {
                    if (this.rangeMax != -1) {
                        if (this.rangeMin <= millis && millis <= this.rangeMax) {
                            result = true;
                        }
                    } else if (this.rangeMin <= millis) {
                        result = true;
                    }
                } else if (this.rangeMax != -1 && millis != -1) {
                    if (this.rangeMin != -1) {
                        if (this.rangeMin <= millis && millis <= this.rangeMax) {
                            result = true;
                        }
                    } else if (millis <= this.rangeMax) {
                        result = true;
                    }
                }
            }
        } else if (this.descriptor.getType() == 4) {
            if (this.descriptor.isBoxed()) {
                Integer intVal = (Integer) column.getValue();
                if (!(this.value == null && intVal == null) && (this.value == null || intVal == null || !intVal.equals(this.value))) {
                    result = false;
                }
            } else if (this.smallValue != column.getIntValue()) {
                result = false;
            }
        } else if (this.descriptor.getType() == 5) {
            Float floatVal = (Float) column.getValue();
            if (this.value == null && floatVal == null) {
                result = true;
            } else {
                result = false;
                if (this.value != null && floatVal != null && floatVal.equals(this.value)) {
                    result = true;
                }
            }
        } else if (this.descriptor.getType() == 9) {
            Double doubleVal = (Double) column.getValue();
            if (this.value == null && doubleVal == null) {
                result = true;
            } else {
                result = false;
                if (this.value != null && doubleVal != null && doubleVal.equals(this.value)) {
                    result = true;
                }
            }
        } else if (this.descriptor.getType() == 6) {
            if (this.descriptor.isBoxed()) {
                Integer intVal2 = (Integer) column.getValue();
                if (!(this.value == null && intVal2 == null) && (this.value == null || intVal2 == null || !intVal2.equals(this.value))) {
                    result = false;
                }
            } else if (this.intValue != column.getAltIntValue()) {
                result = false;
            }
        } else if (this.descriptor.getType() == 7) {
            if (this.descriptor.isBoxed()) {
                Long longVal = (Long) column.getValue();
                if (!(this.value == null && longVal == null) && (this.value == null || longVal == null || !longVal.equals(this.value))) {
                    result = false;
                }
            } else if (this.longValue != column.getLongValue()) {
                result = false;
            }
        } else if (this.descriptor.getType() == 8) {
            String stringVal = (String) column.getValue();
            if (!this.allowNull) {
                result = false;
                if (stringVal != null) {
                    if (this.value == null) {
                        result = true;
                    } else if (this.value != null && stringVal != null && stringVal.equals(this.value)) {
                        result = true;
                    }
                }
            } else {
                result = false;
                if (this.value == null && stringVal == null) {
                    result = true;
                } else if (this.value != null && stringVal != null && stringVal.equals(this.value)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public final void release() {
        clearValues();
        this.descriptor = null;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
