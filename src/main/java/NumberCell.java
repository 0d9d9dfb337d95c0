/** 
 * This class represents a Cell whose value is a number. 
 */
public class NumberCell extends Cell {
    private double _data;

    public NumberCell(Spreadsheet sheet, String value) {
        super(sheet, value);
        // Null or empty text leaves the value at 0.0. Any other text must parse as a double, or
        // Double.parseDouble throws NumberFormatException.
        if (value != null && value.length() != 0) {
            _data = Double.parseDouble(value);
        }
    }

    public NumberCell(Spreadsheet sheet, double value) {
        super(sheet, value);
        _data = value;
    }

    public double getNumber() { return _data; }
    public void setNumber(double newdata) { _data = newdata; }
    public String toString() { return Double.toString(_data); }
    public String toString(boolean eval) { return Double.toString(_data); }
    
    /**
     * Replaces the value of the cell with its opposite.
     */
    public void negate() { 
        _data = -_data;
    }
}
