import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Rows and columns are numbered from 1 in every public method, and row n is stored at index n - 1
 * of _sheet. _numrows and _numcols hold the logical extent. A row can be shorter than _numcols
 * until a setCell call pads it.
 */
public class MySpreadsheet extends Spreadsheet {
  private  ArrayList<Row> _sheet;
  private int _numcols;
  private int _numrows;
  private int _rowcap;
  private int _colcap;
  private boolean _isDirty;
  private history _undoHistory;
  private history _redoHistory;

  /**
   * Starts the typed-command interface on an empty spreadsheet, reading the
   * commands from standard input.
   * @param args not used
   */
  public static void main(String[] args) {
    new MySpreadsheet().processCommands(new Scanner(System.in));
  }

  /**
   * Simple constructor to initialize the spreadsheet
   */
  public MySpreadsheet() {
    // The defaults are only a capacity hint; the sheet starts with no rows.
    this(DEFAULT_ROWS, DEFAULT_COLS);
  }
/**
 * Constructor that sets initial spreadsheet capacity
 * @param  row initial row capacity
 * @param  col initial column capacity
 */
  public MySpreadsheet(int row, int col) {
    _sheet = new ArrayList<Row>(row);
    _isDirty = false;
    _rowcap = row;
    _colcap = col;
    _numrows = 0;
    _numcols = 0;
    // Each history keeps at most 10 states, and a further push drops the oldest.
    _undoHistory = new history(10);
    _redoHistory = new history(10);
  }

/**
 * This method is used to prevent cycles when setting the value of a cell
 * @param  s cell to be checked for possible cycle
 * @return   true if a cycle
 */
  public boolean cycleCheck(String s) {
    return false;
  }

  /**
  * Saves the current state into undo history
  */
  public void commit() {
    // A deep copy is pushed so that later edits to _sheet cannot change the saved state. Any new
    // commit discards the pending redo states.
    _undoHistory.push(copy(_sheet));
    _redoHistory.clear();
  }


/**
 * Undoes last action with optional save as an <u>Redo</u>
 * @param  commitToRedo when true, current state will be saved as last
 *         history item on the redo stack
 */
  public void undo(boolean commitToRedo) {
    if (canUndo()) {
      if (commitToRedo) {
        // This push must come before pop. Push records the current _numrows, _numcols and dirty
        // flag, and pop then overwrites them with the restored ones.
        _redoHistory.push(_sheet);
      }
      _sheet = _undoHistory.pop();
    }
  }

/**
 * This redoes the last undone action by using the redo history created by 
 * upon undo
 */
  public void redo() {
    if (canRedo()) {
      // Same order as in undo: the current dimensions are recorded before pop restores the redo
      // entry's.
      _undoHistory.push(_sheet);
      _sheet = _redoHistory.pop();
    }
  }

/**
 * This determines if there are commands to undo. If false, undo is a no-op.
 * @return true when there is an undo history
 */
  public boolean canUndo() {
    return (!_undoHistory.isEmpty());
  }
/**
 * This determines if there are actions to redo. If false, redo is a no-op
 * @return true when there is a redo history
 */
  public boolean canRedo() {
    return (!_redoHistory.isEmpty());
  }

/**
 * Appends a row of value provided into the spreadsheet bottom. Format of the 
 * cell value is same as that assigned to the cell.
 * @see    
 * TRACE addRow(String row) MySpreadsheet.addRow(1,2,3
 * @param row string with the list of cell values separated by ","
 */
  public void addRow(String row) {
    trace("MySpreadsheet.addRow(" + row + ")");
    Row newrow = new Row(this, row);

    _sheet.add(newrow);
    _numrows++;
    // The column count grows to the widest row seen; shorter rows are not padded.
    if (newrow.getSize() > _numcols) {
      _numcols = newrow.getSize();
    }
    _isDirty = true;
  }

/**
 * Clears the spreadsheet
 * @param commitNeeded true if a commit is wanted (updates undo history)
 */
  public void clear(boolean commitNeeded) {
    trace("MySpreadsheet.clear()");
    if (commitNeeded) {
      commit();
    }
    _sheet.clear();
    _numrows = 0;
    _numcols = 0;
    _isDirty = false;
    
  }


/**
 * This is used to return a cell
 * @see    
 * TRACEgetCell(int row, int col) MySpreadsheet.getCell(2, 3) 
 * @param  row the number of the row
 * @param  col the number of the column
 * @return     Cell
 */
  public Cell getCell(int row, int col) {
    
    trace("MySpreadsheet.getCell(" + row + ", " + col + ")");
    // Indices must be at least 1. Inside the extent, a row shorter than _numcols still gives null
    // from Row.getCell.
    if (row <= _numrows && col <= _numcols) {
      return _sheet.get(row - 1).getCell(col);
    }
    else {
      return null;
    }
  }


/**
 * Standard getCell function
 * @see    
 * TRACEgetCell(String cellRef) MySpreadsheet.getCell(C3) 
 * @param  cellRef cell reference in A1 format
 * @return     Cell
 */
  public Cell getCell(String cellRef) {
    
    trace("MySpreadsheet.getCell(" + cellRef + ")");
    // "C3" gives row 3, column 3.
    return (getCell(getRowNum(cellRef), getColNum(cellRef)));
  }

/**
 * This is used to get a row of the spreadsheet
 * @see    
 * TRACEgetRow(int rowNum) MySpreadsheet.getRow(1) 
 * @param  rowNum the number of the row
 * @return        Row
 */
  public Row getRow(int rowNum) {
    
    trace("MySpreadsheet.getRow(" + rowNum + ")");
    if (rowNum > _numrows) {
      return null;
    }
    else {
      return _sheet.get(rowNum - 1);
    }
  }

/**
 * This is used to get a character(s) for a given column number
 * @see    
 * TRACEgetColName(int colNum) MySpreadsheet.getColName(3) 
 * @param  colNum the number of the column
 * @return        String containing the character code
 */
  public String getColName(int colNum) {
    
    trace("MySpreadsheet.getColName(" + colNum + ")");
    String mystring = "";
    // Base 26 with no zero digit: decrementing first maps 1..26 to A..Z. Example 28: 27 % 26 = 1
    // gives B, and 27 / 26 = 1, which then gives A, so the result is "AB". Zero gives "".
    while (colNum > 0) {
      colNum--;
      char letter = (char)('A' + (colNum % 26));
      mystring = letter + mystring;
      colNum /= 26;
    }
    return mystring;
  }

/**
 * This is used to get a numeric value for a given character code of a column
 * @see    
 * TRACEgetColNum(String cellRef) MySpreadsheet.getColNum(32) 
 * @param  cellRef character code of the column
 * @return         integer value of the column
 */
  public int getColNum(String cellRef) {
    
    trace("MySpreadsheet.getColNum(" + cellRef + ")");
    int len = cellRef.length();
    char mychar;
    int counter;
    int value = 0;
    for (counter = 0; counter < len; counter++) {
        mychar = cellRef.charAt(counter);
        if (Character.isLetter(mychar)) {
            // Only letters count, so "AB12" gives 1 * 26 + 2 = 28. Letters are expected in
            // uppercase.
            value = value * 26 + (mychar - 'A') + 1;
        }
    }
    return value;
  }

/**
 * This is used to get the number of columns in the spreadsheet
 * @see    
 * TRACEgetNumCols() MySpreadsheet.getNumCols() 
 * @return     integer representing the number of columns in the spreadsheet
 */
  public int getNumCols() {
    trace("MySpreadsheet.getNumCols()");
    return _numcols;
  }

/**
 * This is used to get the number of rows in the spreadsheet
 * @see    
 * TRACEgetNumRows() MySpreadsheet.getNumRows() 
 * @return     integer representing the number of rows in the spreadsheet
 */
  public int getNumRows() {
    trace("MySpreadsheet.getNumRows()");
    return _numrows;
  }
  
/**
 * This is used to get the row number for a given character
 * @see    
 * TRACEgetRowNum(String cellRef) MySpreadsheet.getRowNum(C3) 
 * @param  cellRef string reference for the cell
 * @return         integer value of the row number
 */
  public int getRowNum(String cellRef) {
    
    trace("MySpreadsheet.getRowNum(" + cellRef + ")");
    int len = cellRef.length();
    char mychar;
    int counter;
    int value = 0;
        for (counter = 0; counter < len; counter++) {
        mychar = cellRef.charAt(counter);
        if (Character.isDigit(mychar)) {
            // Only digits count: "AB12" gives 12, and a reference with no digits gives 0.
            value = value * 10 + (mychar - '0');
        }
    }
    return value;
  }

/**
 * This is used to determine if there is unsaved work and the spreadsheet is 
 * dirty
 * @see    
 * TRACEisDirty() MySpreadsheet.isDirty() 
 * @return     true if there is unsaved work
 */
  public boolean isDirty() {
    
    trace("MySpreadsheet.isDirty()");
    return _isDirty;
  }

/**
 * This is used to open a file and replace the spreadsheet with the file 
 * contents
 * @see    
 * TRACEvoidopen(String file) MySpreadsheet.open(abc.csv) 
 * @param  fileName
 * @throws java.io.IOException if the file cannot be read
 */
  public void open(String fileName) throws IOException {
    
    trace("MySpreadsheet.open(" + fileName + ")");

    // Commits first so the previous contents can be undone after the load.
    clear(true);
    Scanner inFile = new Scanner(new FileReader(fileName));
    while(inFile.hasNextLine()) {
      addRow(inFile.nextLine());
    }

    inFile.close();
    // addRow marks the sheet dirty, but a freshly loaded sheet matches its file.
    _isDirty = false;
    
  }


/**
 * This is used to save the spreadsheet into a file
 * @see    
 * TRACEvoidsave(String fileName, boolean eval) MySpreadsheet.save(abc,TRUE) 
 * @param  fileName name of the output file
 * @param  eval     evaluation flag (not used by this implementation)
 * @throws java.io.IOException if the file cannot be opened or written
 */
  public void save(String fileName, boolean eval) throws IOException {
    
    trace("MySpreadsheet.save(" + fileName + ", " + eval + ")");

    PrintWriter outFile = new PrintWriter(fileName);
    for (int i = 0; i < _sheet.size(); i++) {
      // One line per row, in the same comma-separated form that open reads.
      outFile.println(_sheet.get(i).toString());
    }
    outFile.close();
    // PrintWriter keeps write errors to itself, so the sheet stays dirty when one occurred.
    if (outFile.checkError()) {
      throw new IOException("Unable to write " + fileName);
    }
    _isDirty = false;
    
  }

/**
 * This is used to set value of a cell
 * @see    
 * TRACEvoidsetCell(int row, int col, String val) MySpreadsheet.setCell(2, 
 * 3, abc) 
 * @param  row the number of the row
 * @param  col the number of the column
 * @param  val the string that gives the new value of the cell
 */
  public void setCell(int row, int col, String val) {
    
    trace("MySpreadsheet.setCell(" + row + ", " + col + ", " + val + ")");

    // Rows between the current last row and the target are created as fillers holding zeros up to
    // column col. Example: with 2 rows and row 5, rows 3 and 4 are fillers and the value goes into
    // row 5.
    if (row > _sheet.size()) {
      for (int i = _sheet.size(); i < row - 1; i++) {
        Row myrow = new Row(_rowcap);
        myrow.setCell(col, "0");
        _sheet.add(i, myrow);
      }
      Row myrow = new Row(_rowcap);
      myrow.setCell(col, val);
      _sheet.add(row - 1, myrow);
    }
    else {
      Row myrow = getRow(row);
      myrow.setCell(col, val);
    }
    if (row > _numrows) {
      _numrows = row;
    }

    if (col > _numcols) {
      _numcols = col;
    }
    // Writes 0 into column _numcols of every shorter row. Row.setCell fills the gap with zeros, so
    // afterwards every row has at least _numcols cells.
    for (int i = 0; i < _numrows; i++) {
      if (_sheet.get(i).getSize() < _numcols) {
        _sheet.get(i).setCell(_numcols, "0");
      }
    }

    _isDirty = true;
    // No commit is made here; callers that want the change undoable commit beforehand.
    _redoHistory.clear();
  }

/**
 * This is used to set value of a cell
 * @see    
 * TRACEvoidsetCell(int row, int col, double val) MySpreadsheet.setCell(4, 
 * 5, 2.45) 
 * @param  row the number of the row
 * @param  col the number of the column
 * @param  val a double that gives the new value of the cell
 */
  public void setCell(int row, int col, double val) {
    
    trace("MySpreadsheet.setCell(" + row + ", " + col + ", " + Double.toString(val) + ")");

    // Same steps as the String version, with 0.0 as the filler value.
    if (row > _sheet.size()) {
      for (int i = _sheet.size(); i < row - 1; i++) {
        Row myrow = new Row(_rowcap);
        myrow.setCell(col, 0d);
        _sheet.add(i, myrow);
      }
      Row myrow = new Row(_rowcap);
      myrow.setCell(col, val);
      _sheet.add(row - 1, myrow);
    }
    else {
      Row myrow = getRow(row);
      myrow.setCell(col, val);
    }
    if (row > _numrows) {
      _numrows = row;
    }

    if (col > _numcols) {
      _numcols = col;
    }
    for (int i = 0; i < _numrows; i++) {
      if (_sheet.get(i).getSize() < _numcols) {
        _sheet.get(i).setCell(_numcols, 0d);
      }
    }

    _isDirty = true;
    _redoHistory.clear();
  }


/**
 * Transposes the sheet, swapping the row and column capacities.
 * @param commitNeeded true if a commit is wanted (updates undo history)
 */
  public void transpose(boolean commitNeeded) {
    // An empty sheet is left unchanged and nothing is committed.
    if (_numrows == 0 && _numcols == 0) {
      return;
    }

    // The transposed copy is built before clear discards the contents, with its capacities
    // swapped.
    MySpreadsheet newsheet = new MySpreadsheet(_colcap, _rowcap);
    for (int r = 1; r <= _numrows; r++) {
      for (int c = 1; c <= _numcols; c++) {
        newsheet.setCell(c,r,fetchCell(r,c,true));
      }
    }
    // Saved because clear resets both counts to 0.
    int numrows = _numrows;
    int numcols = _numcols;
    int temp = _colcap;
    _colcap = _rowcap;
    _rowcap = temp;
    clear(commitNeeded);
    for (int r = 1; r <= numrows; r++) {
      for (int c = 1; c <= numcols; c++) {
        // Afterwards the sheet has numcols rows and numrows columns.
        setCell(c,r,newsheet.fetchCell(c,r,true));
      }
    }
    // clear reset the flag, so it is set again here.
    _isDirty = true;
  }

/**
 * This inserts numrows empty rows starting with row number row. Rows from 
 * number row down shift correspondingly
 * @param  row     row number to start insertion
 * @param  numrows number of rows to be inserted
 */
  public void insertRows(int row, int numrows) {
  for (int i = 1; i <= numrows; i++) {
    // Inserting at the same index each time stacks the new rows above the old row. The new rows
    // have no cells, so getCell returns null on them until setCell fills them.
    _sheet.add(row - 1, new Row(_colcap));
    _numrows++;
  }
  _isDirty = true;
}


/**
 * This replaces the spreadsheet data with its inverse matrix. On failure the 
 * spreadsheet is restored.
 * @return a numeric code reflective of the success or failure of the operation
 */
  public int invert() {
    // Codes: 0 inverted, 1 non-square, 2 singular, 3 empty. Squareness is tested first, so a 0 x 0
    // sheet reaches the empty test.
    if (_numrows != _numcols) {
      //non-square
      return 1;
    }

    if (_numrows == 0) {
      // empty
      return 3;
    }

    commit(); //save current state 

    // Appends an identity block on the right. For 3 x 3, lastcol = 6: writing column 6 widens each
    // row with zeros, then rows 1 and 2 get a 1 in columns 4 and 5.
    int lastcol = _numcols * 2;

    for (int i = 1; i < _numrows; i++) {
      setCell(i, lastcol, "0");
      setCell(i, _numrows + i, "1");
    }

    // The last row's 1 lies in lastcol itself: 3 + 3 = 6.
    setCell(_numrows, lastcol, "1");

    // The commit above already saved the state, so reduce must not commit again. Removing the
    // first n cells of each row leaves only the right-hand block.
    if (reduce(false) == 0) {
      for (int i = 1; i <= _numrows; i++) {
        for (int j = 1; j <= _numrows; j++) {
          getRow(i).removeCell(1);
        }
      }
      // removeCell does not update _numcols.
      _numcols = _numrows;
      _isDirty = true;
      return 0; // ok
    }
    else {
      // Restores the state saved by the commit above; false leaves the redo stack untouched.
      undo(false);
      return 2;
    }
  
  }

/**************************************************************
   * (non-API)
   * 
   * helper method. Fetch a copy of the current sheet for commit()
   * @return A copy of the current spreadsheet
   */
  private ArrayList<Row> copy(ArrayList<Row> sheet) {
    // Cells are rebuilt from their text. Double.toString gives a string that parses back to the
    // same double, so values survive exactly. Only the first _numrows rows are copied.
    ArrayList<Row> newsheet = new ArrayList<Row>(_rowcap);

    for (int i = 0; i < _numrows; i++) {
      Row row = sheet.get(i);
      Row newrow = new Row(_colcap);
      int size = row.getSize();
      for (int j = 1; j <= size; j++) {
        newrow.setCell(j, row.getCell(j).toString());
      }
      newsheet.add(newrow);
    }
    return newsheet;
  }

/**
 * This reduces the spreadsheet to reduced row echelon form. The state of the 
 * spreadsheet prior to reduction is saved to the undo history when a commit 
 * is requested.
 * @param commitNeeded flag to cause or prevent a commit
 * @return 1 if the matrix is singular, 2 if it is empty, otherwise 0
 */
  public int reduce(boolean commitNeeded) {
    // Gauss-Jordan elimination walking the diagonal from (1, 1). When the pivot cell is zero, a
    // lower row with a nonzero entry is swapped in. If there is none, the column is skipped and
    // the result is reported as singular. Every row needs a cell in each column up to _numcols.
    int pRow = 1;
    int pCol = 1;
    boolean singular = false;
    if (_numrows == 0 && _numcols == 0) return 2;
    if (commitNeeded) commit();
    while (pRow <= _numrows && pCol <= _numcols) {
      if (!isZero(getCell(pRow, pCol).getNumber())) {
        pivot(pRow, pCol, false);
        pRow++;
        pCol++;
      }
      else {
        int newrow = pRow;
          // The search stops at the last row even when that row holds zero. The following test
          // separates a nonzero last row from an all-zero column.
          while (newrow < _numrows && isZero(getCell(newrow, pCol).getNumber())) {
            newrow++;
          }
        if (!(newrow == _numrows && isZero(getCell(newrow, pCol).getNumber()))) {
          exchange(pRow, newrow);
          pivot(pRow, pCol, false);
          pRow++;
          pCol++;
        }
        else {
          pCol++;
          singular = true;
        }
      }
    }
    _isDirty = true;
    return (singular)? 1 : 0;
  }

  /**************************************************************
   * (non-API)
   * 
   * exchange the contents of two rows
   * @param row1 row number to exchange
   * @param row2 row number to exchange
   */
  private void exchange(int row1, int row2) {
    trace("MySpreadsheet.exchange(" + row1 + ", " + row2 + ")");
    // Each remove/add pair replaces one slot in place, so other rows keep their positions.
    // Exchanging a row with itself changes nothing.
    Row r1 = _sheet.get(row1 - 1);
    Row r2 = _sheet.get(row2 - 1);
    _sheet.remove(row1 - 1);
    _sheet.add(row1 - 1, r2);
    _sheet.remove(row2 - 1);
    _sheet.add(row2 - 1, r1);
  }

  /**
 * The sheet is converted to its dual: the last column is negated (the last 
 * cell set to 0), rows carrying 1's on a diagonal are inserted before the 
 * last row, and the result is transposed.
 */
public void dualize() {
  // A sheet smaller than 2 x 2 is left unchanged and nothing is committed.
  if (_numrows < 2 || _numcols < 2) {
    return;
  }

  commit();
  
  for (int r = 1; r < _numrows; r++) {
    if (getCell(r,_numcols) == null) {
        setCell(r,_numcols,"0");
    }
    else {
        getCell(r,_numcols).negate();
    }
  }

  setCell(_numrows,_numcols,"0");

  // Inserts _numcols empty rows just above the last row. For 3 rows and 2 columns, rows 3 and 4
  // are new and the old last row becomes row 5.
  insertRows(_numrows,_numcols);

  for (int c = 1; c <= _numcols; c++) {
    // Puts a diagonal of 1's in the inserted rows; with 5 rows and 2 columns, at (3, 1) and (4,
    // 2).
    setCell(_numrows - _numcols - 1 + c, c, "1");
  }

  // Already committed above, so transpose must not commit again.
  transpose(false);

  _isDirty = true;
}


/**
 * This performs the simplex optimization algorithm on the specified spreadsheet
 * @return Numeric representation of optimization (or lack thereof) Description
1 Not an optimization tableau
-2 Unbounded solution exists
-3 Infeasible solution exists
-1 more than one solution exists and a value of 0 exists for a non-basic 
variable in the objective row.
0 Optimal solution found (unique)
2 Matrix is empty
 */
  public int optimize() {

    if (_numrows < 1 || _numcols < 1) {
      return 2;
    }

    // The columns left of the last one must end in an identity block, checked diagonally upward
    // from the bottom right. The bottom row takes part only when its cell here is exactly 1.
    // Example: with 3 rows and 6 columns and (3, 5) = 1, cells (3, 5), (2, 4) and (1, 3) must be 1
    // and the rest of those columns 0.
    int testCol = _numcols - 1;
    int testRow = _numrows;

    if (testCol > 0 && getCell(testRow,testCol).getNumber() != 1) {
      testRow--;
    }

    boolean valid = true;

    int objectiveRow;
    int pCol;
    int pRow;
    int zeroCount;


    while (testRow > 0 && testCol > 0) {
      for (int i = 1; i <= _numrows; i++) {
        if (i == testRow) {
          if (getCell(i,testCol).getNumber() != 1) {
            valid = false;
          }
        }
        else if (!isZero(getCell(i,testCol).getNumber())) {
          valid = false;
        }
      }
      testRow--;
      testCol--;
    }

    // Rows left over once the columns run out do not fit an identity block.
    if (!valid || testRow > 0) {
      return 1;
    }

    // Commits only once the tableau is valid. An early return of -2 or -3 leaves the pivoted sheet
    // in place, and undo restores the committed one.
    commit();

    objectiveRow = getObjectiveRow();

    // Loops while a row above the last has the most negative last-column value, letting that row
    // choose the pivot column.
    while (objectiveRow < _numrows) {
      pCol = getPivotCol(objectiveRow);
      if (pCol == 0) {
        return -3;
      }
      pRow = getPivotRow(pCol);
      pivot(pRow,pCol, false);
      objectiveRow = getObjectiveRow();
    }

    // Pivots while the objective row still has a negative coefficient.
    pCol = getPivotCol(objectiveRow);

    while (pCol > 0) {
      pRow = getPivotRow(pCol);
      if (pRow == 0) {
        return -2;
      }
      pivot(pRow,pCol,false);
      pCol = getPivotCol(objectiveRow);
    }

    zeroCount = getRowZeroCount(objectiveRow);

    return (zeroCount > _numrows - 1) ? -1 : 0;
    
  }

  /**
   * @return row of objective of simplex method
   */
   private int getObjectiveRow() {
    // Takes the row above the last with the most negative last-column value, or the last row when
    // none is negative. Ties are broken at random, so repeated runs can differ.
    int objRow = _numrows;
    double rhs = 0;
    for (int i = 1; i < _numrows; i++) {
      double temp = getCell(i,_numcols).getNumber();
      if (temp < rhs) {
        objRow = i;
        rhs = temp;
      }
      else if (temp == rhs && temp < 0) {
        if (Math.random() > 0.5d) {
            objRow = i;
        }
      }
    }
    return objRow;
   }

   /**
    * @return  column of pivot in simplex method
    */
   private int getPivotCol(int objRow) {
    // Takes the most negative entry of objRow, excluding the last column; the result is 0 when
    // none is negative. Ties are broken at random.
    int pCol = 0;
    double value = 0;
    for (int j = 1; j < _numcols; j++) {
      double temp = getCell(objRow,j).getNumber();
      if (temp < value) {
        pCol = j;
        value = temp;
      }
      else if (temp == value && temp < 0) {
        if (Math.random() > 0.5d) {
            pCol = j;
        }
      }
    }
    return pCol;
   }

   /**
    * @return Row number for pivot, or 0 if none is found
    */
   private int getPivotRow(int pCol) {
    // Minimum-ratio test over rows with a positive pCol entry and a ratio of at least 0; roofValue
    // -1 means none found yet. Example: 6 / 2 = 3 beats 4 / 1 = 4. Negative entries with the
    // largest positive ratio serve as a fallback.
    int roofRow = 0;
    int floorRow = 0;
    double roofValue = -1;
    double floorValue = 0;
    for (int i = 1; i < _numrows; i++) {
      double rhs = getCell(i,_numcols).getNumber();
      double pColValue = getCell(i,pCol).getNumber();
      if (pColValue > 0) {
        double ratio = rhs / pColValue;
        if (ratio >= 0 && (roofValue < 0 || ratio < roofValue)) {
          roofValue = ratio;
          roofRow = i;
        }
        else if (ratio >= 0 && ratio == roofValue) {
            if (Math.random() > 0.5d) {
              roofRow = i;
            }
        }
      }
      else if (pColValue < 0) {
        double ratio = rhs / pColValue;
        if (ratio > floorValue) {
          floorValue = ratio;
          floorRow = i;
        }
        else if (ratio > 0 && ratio == floorValue) {
          if (Math.random() > 0.5d) {
            floorRow = i;
          }
        }
      }
    }
    if (roofValue >= 0) {
      return roofRow;
    }
    if (floorValue > 0) {
      return floorRow;
    }
    return 0;
   }

   /**
    * @return number of zero entries of objRow, left of the last column
    */
   private int getRowZeroCount(int objRow) {
    int count = 0;
    for (int j = 1; j < _numcols; j++) {
      if (isZero(getCell(objRow,j).getNumber())) {
        count++;
      }
    }
    return count;
   }

   /**
    * This returns the number of rows
    */
  public int numRows() {
    return _numrows;
  }

/**
 * This returns the number of columns
 */
  public int numCols() {
    return _numcols;
  }

/**
 * This multiplies a row by some constant. Called by pivot().
 * @param row row number to multiply
 * @param c   value by which row is multiplied
 */
  private void rowMult(int row, double c) {
    Row r = getRow(row);
    // Values within 1e-8 of zero are stored as exact 0, so leftover rounding is never taken as a
    // pivot.
    for (int i = 1; i <= r.getSize(); i++) {
      r.getCell(i).setNumber(c * r.getCell(i).getNumber());
      if (isZero(r.getCell(i).getNumber())) {
        r.getCell(i).setNumber(0);
      }
    }
  }

  /**
   * This multiplies a row by some constant and adds the corresponding cells of
   * the result to a second row.
   * 
   * @param row1 first row (later to contain the result)
   * @param row2 second row
   * @param c    value by which to multiply row2
   */
  private void rowCombine(int row1, int row2, double c) {
    Row r1 = getRow(row1);
    Row r2 = getRow(row2);
    for (int i = 1; i <= Math.min(r1.getSize(), r2.getSize()); i++) {
      r1.getCell(i).setNumber(r1.getCell(i).getNumber() + (c * r2.getCell(i).getNumber()));
      if (isZero(r1.getCell(i).getNumber())) {
        r1.getCell(i).setNumber(0);
      }
    }
    // Where row2 is longer, row1 is extended with c times row2's extra cells, treating the missing
    // cells as 0.
    for (int i = r1.getSize() + 1; i <= r2.getSize(); i++) {
      r1.setCell(i, Double.toString(c * r2.getCell(i).getNumber()));
      if (isZero(r1.getCell(i).getNumber())) {
        r1.getCell(i).setNumber(0);
      }
    }
  }

/**
 * The pivot function is used by reduce() and optimize(). 
 * This function is used to pivot on an existing row/column and zeros the 
 * column except for the designated row.
 * @param pRow         row number of pivot cell
 * @param pCol         column number of pivot cell
 * @param commitNeeded allow or prevent commit of current state to memory 
 * @return             error code. Possible values as follows 
 *                     [0 = ok, 1=pivot out of range, 2=pivot on zero]
 */
  public int pivot(int pRow, int pCol, boolean commitNeeded) {
    // Only the upper bounds are tested; indices must be at least 1.
    if (pRow > this.getNumRows() || pCol > this.getNumCols()) {
      return 1;
    }
    double pValue = getCell(pRow, pCol).getNumber();
    if (isZero(pValue))
      return 2;
    if (commitNeeded)
      commit();
    // A pivot of exactly 1 skips the scaling.
    if (pValue != 1)
      rowMult(pRow, 1d / pValue);
    for (int i = 1; i <= this.getNumRows(); i++) {
      if (i != pRow) {
        // Zeros column pCol in row i. Example: a pivot of 4 is scaled to 1, and a cell of 2
        // becomes 2 + (-2) * 1 = 0.
        rowCombine(i, pRow, -getCell(i, pCol).getNumber());
      }
    }
    _isDirty = true;
    return 0;
  }

/**
 * Checks to see if a given value is numerically zero, i.e. its magnitude is 
 * below 1e-8.
 * @param  d number to check for zero
 * @return   true when a number is zero
 */
  public boolean isZero(double d) {
    // Absolute threshold: 5e-9 counts as zero, 2e-8 does not.
    return Math.abs(d) < 0.00000001d;
  }
  /**
   * A bounded stack kept in parallel arrays; pointer marks the top and is -1 when empty. push
   * records the enclosing sheet's _numcols, _numrows and _isDirty, and pop writes them back.
   */
  private class history {
    protected ArrayList<Row>[] sheets;
    protected int pointer;
    protected int[] numcols;
    protected int[] numrows;
    protected boolean[] isDirty;
    public history(int capacity) {
      sheets = new ArrayList[capacity];
      numcols = new int[capacity];
      numrows = new int[capacity];
      isDirty = new boolean[capacity];
      pointer = -1;
    }

    public boolean isEmpty() {
      return pointer == -1;
    }

    /**************************************************************
     * (non-API)
     * Push a sheet together with the current dimensions and dirty flag. 
     * If the stack is at capacity, the oldest entry is shifted out first.
     * @param sheet ArrayList<Row> deep copy of spreadsheet
     */
    public void push(ArrayList<Row> sheet) {
      // When the stack is full, shift drops slot 0 and the new entry overwrites the top slot. With
      // capacity 10, the 11th push moves entries 1..9 to 0..8 and writes slot 9.
      if (pointer + 1 < sheets.length) {
        sheets[++pointer] = sheet;
        numcols[pointer] = _numcols;
        numrows[pointer] = _numrows;
        isDirty[pointer] = _isDirty;
      }
      else {
        shift();
        sheets[pointer] = sheet;
        numcols[pointer] = _numcols;
        numrows[pointer] = _numrows;
        isDirty[pointer] = _isDirty;
      }
    }

    /**************************************************************
     * (non-API)
     * Pop the top element of the history stack
     * @return Top element of the history stack.
     */
    public ArrayList<Row> pop() {
      if (isEmpty()) return null;
      _numcols = numcols[pointer];
      _numrows = numrows[pointer];
      _isDirty = isDirty[pointer];
      return sheets[pointer--];
    }

    /**************************************************************
     * (non-API)
     * Remove the oldest item from the stack and shift the remaining 
     * entries down
     * @return undo history on the bottom of the stack 
     */
    public ArrayList<Row> shift() {
      if (isEmpty()) return null;
      ArrayList<Row> temp = sheets[0];
      // System.arraycopy copies overlapping ranges as if through a temporary array.
      System.arraycopy(sheets, 1, sheets, 0, sheets.length - 1);
      System.arraycopy(numcols, 1, numcols, 0, numcols.length - 1);
      System.arraycopy(numrows, 1, numrows, 0, numrows.length - 1);
      System.arraycopy(isDirty, 1, isDirty, 0, isDirty.length - 1);
      return temp;
    }

    /**************************************************************
     * (non-API)
     * Clear the history stack
     */
    public void clear() {
      // Only the pointer is reset; later pushes overwrite the slots.
      pointer = -1;
    }
  } //end of class
}
