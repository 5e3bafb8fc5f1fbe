/*
 * Wraps a key in a new RangeSpec. Two calls with the same key give equal specs.
 */
package app.range.model.factory;

import app.range.model.RangeSpec;
import app.range.model.SpecKeys;

public final class SpecFactory {
    // The spec wrapping the given key.
    public static RangeSpec keySpec(SpecKeys.SpecKey key) {
        return new RangeSpec(key);
    }
}
