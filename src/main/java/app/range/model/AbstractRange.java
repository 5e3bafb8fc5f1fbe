/*
 * Builds every range value and spec on demand by handing off to two factories and keeps no state
 * of its own beyond the serialization id. The spec accessors each pass one SpecKeys key to
 * SpecFactory.keySpec. The value accessors pair a ValueKinds kind with one of those spec accessors
 * through ValueFactory.create. The value methods call the spec methods virtually, so a subclass
 * that overrides a spec also changes every value built on it.
 */
package app.range.model;

import java.io.Serializable;
import app.range.model.Range;
import app.range.model.RangeSpec;
import app.range.model.RangeValue;
import app.range.model.SpecKeys;
import app.range.model.ValueKinds;
import app.range.model.factory.SpecFactory;
import app.range.model.factory.ValueFactory;

// Each value is built from its kind and one of the specs declared below; each spec wraps a single key.
public abstract class AbstractRange extends Range implements Serializable
{
	/**
	 * Java serialization checks this id when reading an object back, so changing it makes
	 * instances written earlier fail to load with InvalidClassException.
	 */
	public static final long serialVersionUID = -7310865996721419676L;
	
@Override public RangeValue absValue()
{
	// firstSpec feeds four values: abs, clamp, ratio and size. Overriding it in a subclass shifts
	// all four together.
	return ValueFactory.create(ValueKinds.abs(), firstSpec());
}

@Override public RangeValue ceilValue()
{
	return ValueFactory.create(ValueKinds.ceil(), indexSpec());
}

@Override public RangeValue clampValue()
{
	return ValueFactory.create(ValueKinds.clamp(), firstSpec());
}

@Override public RangeSpec baseSpec()
{
	return SpecFactory.keySpec(SpecKeys.base());
}

@Override public RangeValue floorValue()
{
	return ValueFactory.create(ValueKinds.floor(), limitSpec());
}

@Override public RangeValue logValue()
{
	return ValueFactory.create(ValueKinds.log(), originSpec());
}

@Override public RangeValue lowerBound()
{
	// limitSpec is shared by lowerBound, floorValue and previousValue, so these three always read
	// the same key.
	return ValueFactory.create(ValueKinds.lower(), limitSpec());
}

@Override public RangeSpec countSpec()
{
	return SpecFactory.keySpec(SpecKeys.count());
}

@Override public RangeSpec firstSpec()
{
	return SpecFactory.keySpec(SpecKeys.first());
}

@Override public RangeValue maxValue()
{
	// stepSpec feeds both maxValue and negateValue.
	return ValueFactory.create(ValueKinds.max(), stepSpec());
}

@Override public RangeValue midpoint()
{
	// lengthSpec is shared by midpoint, nextValue and scaleValue.
	return ValueFactory.create(ValueKinds.mid(), lengthSpec());
}

@Override public RangeValue minValue()
{
	// offsetSpec backs both minValue and shiftValue.
	return ValueFactory.create(ValueKinds.min(), offsetSpec());
}

@Override public RangeValue negateValue()
{
	return ValueFactory.create(ValueKinds.negate(), stepSpec());
}

@Override public RangeSpec halfSpec()
{
	return SpecFactory.keySpec(SpecKeys.half());
}

@Override public RangeValue nextValue()
{
	return ValueFactory.create(ValueKinds.next(), lengthSpec());
}

@Override public RangeValue phaseValue()
{
	return ValueFactory.create(ValueKinds.phase(), lastSpec());
}

@Override public RangeSpec indexSpec()
{
	return SpecFactory.keySpec(SpecKeys.index());
}

@Override public RangeSpec lastSpec()
{
	return SpecFactory.keySpec(SpecKeys.last());
}

@Override public RangeValue powerValue()
{
	return ValueFactory.create(ValueKinds.power(), halfSpec());
}

@Override public RangeSpec lengthSpec()
{
	return SpecFactory.keySpec(SpecKeys.length());
}

@Override public RangeSpec limitSpec()
{
	return SpecFactory.keySpec(SpecKeys.limit());
}

@Override public RangeValue previousValue()
{
	return ValueFactory.create(ValueKinds.previous(), limitSpec());
}

@Override public RangeSpec offsetSpec()
{
	return SpecFactory.keySpec(SpecKeys.offset());
}

@Override public RangeSpec originSpec()
{
	return SpecFactory.keySpec(SpecKeys.origin());
}

@Override public RangeValue ratioValue()
{
	return ValueFactory.create(ValueKinds.ratio(), firstSpec());
}

@Override public RangeValue roundValue()
{
	return ValueFactory.create(ValueKinds.round(), countSpec());
}

@Override public RangeValue scaleValue()
{
	return ValueFactory.create(ValueKinds.scale(), lengthSpec());
}

@Override public RangeValue shiftValue()
{
	return ValueFactory.create(ValueKinds.shift(), offsetSpec());
}

@Override public RangeValue sizeValue()
{
	return ValueFactory.create(ValueKinds.size(), firstSpec());
}

@Override public RangeValue spanValue()
{
	return ValueFactory.create(ValueKinds.span(), originSpec());
}

@Override public RangeSpec stepSpec()
{
	return SpecFactory.keySpec(SpecKeys.step());
}

@Override public RangeValue sqrtValue()
{
	// baseSpec has no other caller among these value methods, so sqrtValue is the only value
	// affected by overriding it.
	return ValueFactory.create(ValueKinds.sqrt(), baseSpec());
}

@Override public RangeSpec unitSpec()
{
	return SpecFactory.keySpec(SpecKeys.unit());
}

@Override public RangeValue sumValue()
{
	// indexSpec is shared with ceilValue.
	return ValueFactory.create(ValueKinds.sum(), indexSpec());
}

@Override public RangeValue upperBound()
{
	// The upper bound is built from unitSpec while lowerBound uses limitSpec, so the two bounds
	// depend on different keys and on different overrides.
	return ValueFactory.create(ValueKinds.upper(), unitSpec());
}
}
