/**
 * This class is an abstraction for what might go into a cell.
 * This implementation assumes the data is just a string.
 * To detect it is a number, the client will need ask for it.
 */
public class Cell
{
	private String _data;
	protected Spreadsheet sheet;

    /**
     * This is the creation method to use to instantiate Cell objects.
     * A factory method is used so that the kind of cell returned
     * can depend on the input.
     * @param contents cell text
     * @return the new cell to add.
     */
    public static NumberCell makeCell( Spreadsheet sheet, String contents )
    {
        sheet.trace("Cell.makeCell(" + contents + ")");

        // Every call yields a NumberCell whatever the text holds, which is why the return type is
        // NumberCell rather than Cell.
        return new NumberCell(sheet, contents);
    }

    public static NumberCell makeCell( Spreadsheet sheet, double number )
    {
        sheet.trace("Cell.makeCell(" + number + ")");

        return new NumberCell(sheet, number);
    }

    /**
     * utility method for get method to return the numeric value.
     * Subclasses return their own numeric value; this cell returns 0.0.
     * @return the numeric value of the cell
     */
    public double getNumber()
    {
       // Plain cells count as 0.0 in any arithmetic that asks for a number.
       return 0;
    }

    /**
     * utility method for setting the number.
     * Subclasses can reinterpret the number.
     */
    public void setNumber( double val )
    {
    }

    public Cell( Spreadsheet sheet, String contents )
    {
        // do not change.   Overloaded with subclass implementations.
        this.sheet = sheet;
        // The text is kept unchanged and returned as is by both toString forms.
        _data = contents;
    }

    public Cell( Spreadsheet sheet, double value )
    {
        // do not change.   Overloaded with subclass implementations.
        this.sheet = sheet;
        // A cell built from a number keeps no text and no value here, so the base toString methods
        // return an empty string for it.
        _data = "";
    }

    public String toString()
    {
        sheet.trace("Cell.toString()");
        return _data;
    }

    public String toString( boolean mostRecentValue )
    {
        sheet.trace("Cell.toString(" + mostRecentValue + ")");

        // The flag only shows up in the trace; both forms return the same text.
        return _data;
    }

    /**
     * Negates the cell 
     */
    public void negate()
    {
        // do nothing for this cell
    }

}
