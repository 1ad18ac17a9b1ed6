/*
 * Declares a filter contract with one no-argument boolean test, plus seven empty final filter
 * classes that each extend an empty shared base.
 */
package accessibility;

public interface Filter {

	public abstract boolean test();

	final class EmptyFilter extends FilterBase {}
	final class NullFilter extends FilterBase {}
	final class EqualityFilter extends FilterBase {}
	final class RangeFilter extends FilterBase {}
	final class RegexFilter extends FilterBase {}
	final class TextFilter extends FilterBase {}
	final class NumericFilter extends FilterBase {}

	abstract class FilterBase {

	}
}
