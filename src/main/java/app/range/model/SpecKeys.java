/*
 * Lists the twelve keys a RangeSpec can wrap, with a static accessor per key that returns the enum
 * constant itself.
 */
package app.range.model;

/** The keys a RangeSpec can wrap. */
public final class SpecKeys {
    /**
     * Ordinals follow this order, from BASE at 0 to UNIT at 11, so reordering the constants
     * changes ordinal() and compareTo results.
     */
    public enum SpecKey { BASE, COUNT, FIRST, HALF, INDEX, LAST, LENGTH, LIMIT, OFFSET, ORIGIN, STEP, UNIT }

    public static SpecKey base() { return SpecKey.BASE; }
    public static SpecKey count() { return SpecKey.COUNT; }
    public static SpecKey first() { return SpecKey.FIRST; }
    public static SpecKey half() { return SpecKey.HALF; }
    public static SpecKey index() { return SpecKey.INDEX; }
    public static SpecKey last() { return SpecKey.LAST; }
    public static SpecKey length() { return SpecKey.LENGTH; }
    public static SpecKey limit() { return SpecKey.LIMIT; }
    public static SpecKey offset() { return SpecKey.OFFSET; }
    public static SpecKey origin() { return SpecKey.ORIGIN; }
    public static SpecKey step() { return SpecKey.STEP; }
    public static SpecKey unit() { return SpecKey.UNIT; }
}
