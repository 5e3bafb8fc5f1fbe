/*
 * Declares a stateless contract: a subclass must implement all 35 accessors, 23 returning a
 * RangeValue and 12 returning a RangeSpec. Nothing here ties an accessor to a particular ValueKind
 * or SpecKey; each subclass makes that choice.
 */
package app.range.model;

/** A range: values built from a kind and a spec, and the specs they read. */
public abstract class Range {
    public Range() {
    }

    /**
     * Twenty-three value accessors, as many as there are ValueKind constants. ValueFactory.create
     * can build each one from a kind and a spec.
     */
    public abstract RangeValue absValue();
    public abstract RangeValue ceilValue();
    public abstract RangeValue clampValue();
    public abstract RangeValue floorValue();
    public abstract RangeValue logValue();
    public abstract RangeValue lowerBound();
    public abstract RangeValue maxValue();
    public abstract RangeValue midpoint();
    public abstract RangeValue minValue();
    public abstract RangeValue negateValue();
    public abstract RangeValue nextValue();
    public abstract RangeValue phaseValue();
    public abstract RangeValue powerValue();
    public abstract RangeValue previousValue();
    public abstract RangeValue ratioValue();
    public abstract RangeValue roundValue();
    public abstract RangeValue scaleValue();
    public abstract RangeValue shiftValue();
    public abstract RangeValue sizeValue();
    public abstract RangeValue spanValue();
    public abstract RangeValue sqrtValue();
    public abstract RangeValue sumValue();
    public abstract RangeValue upperBound();

    /**
     * Twelve spec accessors, as many as there are SpecKey constants. SpecFactory.keySpec can build
     * each one.
     */
    public abstract RangeSpec baseSpec();
    public abstract RangeSpec countSpec();
    public abstract RangeSpec firstSpec();
    public abstract RangeSpec halfSpec();
    public abstract RangeSpec indexSpec();
    public abstract RangeSpec lastSpec();
    public abstract RangeSpec lengthSpec();
    public abstract RangeSpec limitSpec();
    public abstract RangeSpec offsetSpec();
    public abstract RangeSpec originSpec();
    public abstract RangeSpec stepSpec();
    public abstract RangeSpec unitSpec();
}
