/**
 * This is an equation cell object.
 */
public class EqnCell extends Cell
{
	public EqnCell(Spreadsheet sheet, String qs)
	{
		super(sheet,qs);
	}

    public double getNumber()
    {
        return 0;
    }

    public static String toPostfix( String qs )
    {
        // The argument is ignored; every input gives the same string.
        return "postFix";
    }

    /* (non-Javadoc)
     * @see Cell#toString()
     */
    public String toString()
    {
        sheet.trace("EqnCell.toString()");

        // The stored equation text is never shown, since both toString forms return fixed strings.
        return "equations value";
    }

    /* (non-Javadoc)
     * @see Cell#toString(boolean)
     */
    public String toString( boolean mostRecentValue )
    {
        sheet.trace("EqnCell.toString(" + mostRecentValue + ")");

        return "equation or its value";
    }

}
