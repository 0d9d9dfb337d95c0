/*
 * An abstract class with which to reduce/accumulate values of sets of cells.
 */

public abstract class Reduction {

    /**
     * Factory method for creating a new accumulator
     * @param name name of the reduction
     * @return currently always null
     */
    public static Reduction makeReduction(String name) {
      // Every name gives null, so callers must check the result before use.
      Reduction reduction = null;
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
     * Stub accumulator of a list of numbers
     */
    static class sumReduction extends Reduction {
    	
    	public void accumulate(double val) {
    		
    	}
    	
    	public double reduce() {
    		double retVal=0.0d;
    		return retVal;
    	}
    	
    	public void reset () {
    		
    	}
    }
}
