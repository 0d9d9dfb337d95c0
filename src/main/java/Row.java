/*
 * Holds one spreadsheet row as a list of number cells addressed by 1-based column numbers. Writing
 * past the end pads the gap with "0" cells. Rows print as their cell values joined by commas.
 */
import java.util.ArrayList;

public class Row {
    private ArrayList<NumberCell> _row;
    private Spreadsheet sheet;

    /**
     * Constructor that sets initial sheet capacity
     * @param  cols initial column capacity
     */
    public Row(int cols) {
        _row = new ArrayList<NumberCell>(cols);
    }

    public Row (Spreadsheet sheet, String csvLine) {
      _row = new ArrayList<NumberCell>(10);
      this.sheet = sheet;
      for (String item : csvLine.split(",")) {
            _row.add(NumberCell.makeCell(sheet, item));
      }
    }

    public int getSize() {
      return _row.size();
    }

    /**
     * Columns past the end return null rather than throwing.
     */
    public Cell getCell(int col) {
        if (col <= _row.size()) {
            return _row.get(col-1);
        }
        else {
            return null;
        }
    }

    /**
     * Past the end, the gap is padded with "0" cells before val is appended. For example, with
     * size 2 and col 5, columns 3 and 4 become "0" and column 5 gets val. Otherwise the cell is
     * replaced by a new one.
     */
    public void setCell(int col, String val) {
      if (col > _row.size()) {
        for (int i = _row.size(); i < col-1; i++) {
          _row.add(i, new NumberCell(sheet, "0"));
        }
        _row.add(col-1, new NumberCell(sheet, val));
      }
      else {
        _row.set(col-1,new NumberCell(sheet, val));
      }
    }
    public void setCell(int col, double val) {
      if (col > _row.size()) {
        for (int i = _row.size(); i < col-1; i++) {
          _row.add(i, new NumberCell(sheet, "0"));
        }
        _row.add(col-1, new NumberCell(sheet, val));
      }
      else {
        // Unlike the String overload, an existing cell is updated in place, so references already
        // held to it see the new value.
        _row.get(col - 1).setNumber(val);
      }
    }

    public String toString(boolean eval) {
      String mystring = "";
      for (Cell item : _row) {
        mystring = mystring + "," + item.toString(eval);
      }
      // Strips the leading comma; an empty row gives an empty string.
      return mystring.isEmpty() ? mystring : mystring.substring(1);
    }

    /**
     * Overrides the method inherited from Object to print out row values
     * @return the cell values separated by ","
     */
    public String toString() {
      String mystring = "";
      for (Cell item : _row) {
        mystring = mystring + "," + item.toString();
      }
      return mystring.isEmpty() ? mystring : mystring.substring(1);
    }

    /**
     * Later cells shift one column left.
     */
    public void removeCell(int col) {
      _row.remove(col-1);
    }
  }
