import java.util.Iterator;

/**
 * This implements a lightweight Iterator
 */
public class CellIterator implements Iterator<Cell>
{
    protected Spreadsheet sheet;

    /** Traces the request for an iterator over the given cell range.
     *  Currently returns null.
     */
    public static CellIterator makeCellIterator( Spreadsheet sheet, String firstCellRef, String lastCellRef )
    {
        sheet.trace("Cell.makeCellIterator(" + firstCellRef + ':' + lastCellRef + ")");

        // Returns null for every range, so callers must check for null before calling hasNext or
        // iterate.
        return null;
    }

    /** 
     * Checks if there is a next cell
     * @return false, this iterator has no cells
     */
    public boolean hasNext()
    {
        // Always false, so any loop over this iterator runs zero times.
        return false;
    }

    /** 
     * Hook for applying a Reduction object over the cells
     * @param func the corresponding Reduction object for the performed operation
     */
    public void iterate( Reduction func )
    {
    }

    /** 
     * Returns the next cell
     * @return null, this iterator has no cells
     */
    public Cell next()
    {
        return null;
    }

    /** 
     * Does nothing for this iterator
     */
    public void remove()
    {
    }

    /** 
     * Resets the iterator to the beginning cell
     */
    public void reset()
    {
    }

    /**
     * This class is an implementation for iterating through a row.
     */
    static class RowIterator extends CellIterator
    {
        /**
         * Row iteration behaves like the base iterator: no cells and a null next.
         */
        public RowIterator()
        {
        }

        public boolean hasNext()
        {
            return false;
        }

        public Cell next()
        {
            return null;
        }
    }
}
