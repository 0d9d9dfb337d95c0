import java.util.Iterator;

/**
 * This implements a lightweight Iterator
 */
public class CellIterator implements Iterator<Cell>
{
    protected Spreadsheet sheet;

    /** Bounds of the rectangle, and the position of the next cell. */
    private int firstRow, firstCol, lastRow, lastCol, row, col;

    /** Makes an iterator over the rectangle between two cell references, row by row.
     */
    public static CellIterator makeCellIterator( Spreadsheet sheet, String firstCellRef, String lastCellRef )
    {
        sheet.trace("Cell.makeCellIterator(" + firstCellRef + ':' + lastCellRef + ")");

        CellIterator iter = new CellIterator();
        iter.sheet = sheet;
        int row1 = sheet.getRowNum(firstCellRef);
        int row2 = sheet.getRowNum(lastCellRef);
        int col1 = sheet.getColNum(firstCellRef);
        int col2 = sheet.getColNum(lastCellRef);
        iter.firstRow = Math.min(row1, row2);
        iter.lastRow = Math.max(row1, row2);
        iter.firstCol = Math.min(col1, col2);
        iter.lastCol = Math.max(col1, col2);
        iter.reset();
        return iter;
    }

    /** 
     * Checks if there is a next cell
     * @return true while the rectangle has cells left
     */
    public boolean hasNext()
    {
        return row <= lastRow;
    }

    /** 
     * Hook for applying a Reduction object over the cells
     * @param func the corresponding Reduction object for the performed operation
     */
    public void iterate( Reduction func )
    {
        // Cells of the rectangle that the sheet does not hold are skipped.
        reset();
        while (hasNext()) {
            Cell cell = next();
            if (cell != null) {
                func.accumulate(cell.getNumber());
            }
        }
    }

    /** 
     * Returns the next cell
     * @return the cell, or null where the sheet holds none
     */
    public Cell next()
    {
        Cell cell = sheet.getCell(row, col);
        if (++col > lastCol) {
            col = firstCol;
            row++;
        }
        return cell;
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
        row = firstRow;
        col = firstCol;
    }

    /**
     * This class is an implementation for iterating through a row.
     */
    static class RowIterator extends CellIterator
    {
        /**
         * This row iterator holds no cells: hasNext is false and next is null.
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
