/*
 * An abstract class with which to reduce/accumulate values of sets of cells.
 */

public abstract class Reduction {

    /**
     * Factory method for creating a new accumulator
     * @param name name of the reduction
     * @return a new sumReduction for "sum", null for any other name
     */
    public static Reduction makeReduction(String name) {
      Reduction reduction = null;
      if ("sum".equals(name)) {
        reduction = new sumReduction();
      }
      return reduction;
    }

    /**
     * Package-private, so only classes in the same package can subclass this.
     */
    Reduction() {
    }

    /**
     * Add a single numeric value to an accumulator
     * @param val value to add
     */
    public abstract void accumulate(double val);

    /**
     * return the cumulative value.
     * @return the cumulated total
     */
    public abstract double reduce();

    /**
     * Does nothing by default; stateful accumulators override it.
     */
    public void reset(){
    }

    /**
     * Accumulator of the sum of a list of numbers
     */
    static class sumReduction extends Reduction {
    	private double _total = 0.0d;
    	
    	public void accumulate(double val) {
    		_total += val;
    	}
    	
    	public double reduce() {
    		return _total;
    	}
    	
    	public void reset () {
    		_total = 0.0d;
    	}
    }
}
