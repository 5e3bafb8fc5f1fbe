/*
 * Pairs a kind and a spec in a new RangeValue. Equal arguments give equal, though distinct,
 * values.
 */
package app.range.model.factory;

import app.range.model.RangeSpec;
import app.range.model.RangeValue;
import app.range.model.ValueKinds;

public final class ValueFactory {
    // The value of the given kind built from the given spec.
    public static RangeValue create(ValueKinds.ValueKind kind, RangeSpec spec) {
        return new RangeValue(kind, spec);
    }
}
