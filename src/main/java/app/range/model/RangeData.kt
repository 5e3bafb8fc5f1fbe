package app.range.model

/** A spec: wraps one key. */
data class RangeSpec(val key: SpecKeys.SpecKey)

/** A value: its kind and the spec it was built from. */
data class RangeValue(val kind: ValueKinds.ValueKind, val spec: RangeSpec)
