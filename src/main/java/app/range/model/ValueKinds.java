/*
 * Lists the twenty-three kinds a RangeValue can carry. Each kind has a static accessor that
 * returns its constant, so callers can write ValueKinds.sum() instead of ValueKinds.ValueKind.SUM.
 */
package app.range.model;

/** The kinds a RangeValue can have. */
public final class ValueKinds {
    /**
     * The constants are in alphabetical order, so ordinals run from ABS at 0 to UPPER at 22 and
     * ordinal order matches name order. A constant inserted mid-list shifts every ordinal after
     * it.
     */
    public enum ValueKind {
        ABS, CEIL, CLAMP, FLOOR, LOG, LOWER, MAX, MID, MIN, NEGATE, NEXT, PHASE,
        POWER, PREVIOUS, RATIO, ROUND, SCALE, SHIFT, SIZE, SPAN, SQRT, SUM, UPPER
    }

    /**
     * Each accessor returns the single enum instance, so its results compare equal with == as well
     * as with equals.
     */
    public static ValueKind abs() { return ValueKind.ABS; }
    public static ValueKind ceil() { return ValueKind.CEIL; }
    public static ValueKind clamp() { return ValueKind.CLAMP; }
    public static ValueKind floor() { return ValueKind.FLOOR; }
    public static ValueKind log() { return ValueKind.LOG; }
    public static ValueKind lower() { return ValueKind.LOWER; }
    public static ValueKind max() { return ValueKind.MAX; }
    public static ValueKind mid() { return ValueKind.MID; }
    public static ValueKind min() { return ValueKind.MIN; }
    public static ValueKind negate() { return ValueKind.NEGATE; }
    public static ValueKind next() { return ValueKind.NEXT; }
    public static ValueKind phase() { return ValueKind.PHASE; }
    public static ValueKind power() { return ValueKind.POWER; }
    public static ValueKind previous() { return ValueKind.PREVIOUS; }
    public static ValueKind ratio() { return ValueKind.RATIO; }
    public static ValueKind round() { return ValueKind.ROUND; }
    public static ValueKind scale() { return ValueKind.SCALE; }
    public static ValueKind shift() { return ValueKind.SHIFT; }
    public static ValueKind size() { return ValueKind.SIZE; }
    public static ValueKind span() { return ValueKind.SPAN; }
    public static ValueKind sqrt() { return ValueKind.SQRT; }
    public static ValueKind sum() { return ValueKind.SUM; }
    public static ValueKind upper() { return ValueKind.UPPER; }
}
