/*
 * Describes one column (type code, boxing, nullability, direction) and orders two Column values of
 * that type in compare, giving -1, 0 or 1. Only type codes 3, 6, 7 and 8 are compared; any other
 * type gives 0. Name and alias are stored and returned here without other use.
 */
package unnamed;

public class SortField {

    private String name;
    private String alias;
    private int type;
    private boolean boxed;
    private boolean nullable;
    private boolean descending;

    public SortField() {
    }

    public SortField(int type, boolean boxed, boolean nullable, boolean descending) {
        this.type = type;
        this.boxed = boxed;
        this.nullable = nullable;
        this.descending = descending;
    }

    /**
     * A missing value on either side gives 0 for dates and strings. Boxed types 6 and 7 instead
     * sort non-null before null. Example: left 5 and right null gives -1, and both null gives 0.
     */
    public final int compare(Column left, Column right) {
        int ret = 0;
        if (this.type == 3) {
            if (this.boxed) {
                if (left.getBoxedLong() != null && right.getBoxedLong() != null) {
                    // Equal boxed values give 0.
                    long leftLong = left.getBoxedLong().longValue();
                    long rightLong = right.getBoxedLong().longValue();
                    ret = leftLong < rightLong ? -1 : leftLong > rightLong ? 1 : 0;
                }
            } else if (left.getNested()) {
                if (!(left.getRawLong() == -1 || right.getRawLong() == -1)) {
                    if (left.getRawLong() < right.getRawLong()) {
                        ret = -1;
                    } else if (left.getRawLong() > right.getRawLong()) {
                        ret = 1;
                    }
                }
            } else if (!(left.getValue() == null || right.getValue() == null)) {
                ret = DateTime.compareInstants((DateTime) left.getValue(), (DateTime) right.getValue());
                // Negates the compareInstants result: 1 becomes -1, -1 becomes 1, and anything
                // else becomes 0.
                ret = ret == 1 ? -1 : ret == -1 ? 1 : 0;
            }
        } else if (this.type == 6) {
            if (this.boxed) {
                Object leftVal = left.getBoxedValue();
                Object rightObj = right.getBoxedValue();
                if (leftVal != null || rightObj != null) {
                    if (leftVal != null && rightObj == null) {
                        return -1;
                    }
                    if (leftVal == null && rightObj != null) {
                        return 1;
                    }
                    // Both values are non-null here, because the one-sided null cases returned
                    // above and the both-null case skipped this block.
                    Integer leftVal2 = (Integer) leftVal;
                    Integer rightVal2 = (Integer) rightObj;
                    if (leftVal2.intValue() != rightVal2.intValue()) {
                        ret = leftVal2.intValue() < rightVal2.intValue() ? -1 : 1;
                    }
                }
            } else if (left.getAltIntValue() != right.getAltIntValue()) {
                ret = left.getAltIntValue() < right.getAltIntValue() ? -1 : 1;
            }
        } else if (this.type == 7) {
            if (this.boxed) {
                Object leftVal3 = left.getBoxedValue();
                Object rightObj2 = right.getBoxedValue();
                if (leftVal3 != null || rightObj2 != null) {
                    if (leftVal3 != null && rightObj2 == null) {
                        return -1;
                    }
                    if (leftVal3 == null && rightObj2 != null) {
                        return 1;
                    }
                    Long leftVal4 = (Long) leftVal3;
                    Long rightVal4 = (Long) rightObj2;
                    if (leftVal4.longValue() != rightVal4.longValue()) {
                        ret = leftVal4.longValue() < rightVal4.longValue() ? -1 : 1;
                    }
                }
            } else if (left.getLongValue() != right.getLongValue()) {
                ret = left.getLongValue() < right.getLongValue() ? -1 : 1;
            }
        } else if (this.type == 8) {
            String cmpStr1 = (String) left.getValue();
            String cmpStr2 = (String) right.getValue();
            if (cmpStr1 != null && cmpStr2 != null) {
                // Lowercasing makes the order case-insensitive, and only the sign of compareTo is
                // kept; "apple" against "Banana" gives -1.
                int ret2 = cmpStr1.toLowerCase().compareTo(cmpStr2.toLowerCase());
                if (ret2 < 0) {
                    ret = -1;
                } else if (ret2 > 0) {
                    ret = 1;
                }
            }
        }
        return ret;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean isBoxed() {
        return this.boxed;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final boolean isNullable() {
        return this.nullable;
    }

    public final boolean isDescending() {
        return this.descending;
    }

    public final int getType() {
        return this.type;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAlias() {
        return this.alias;
    }
}
