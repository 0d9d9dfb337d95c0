import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Scanner;

/** Spreadsheet: basic operations underlying all Spreadsheets (Interface)
 *
 * Provides methods to read, write, and evaluate a spreadsheet.
 *
 * It also provides a processCommands() method which is the core of a text-based user interface,
 * just to show how the Spreadsheet might be used.
 *
 * The commonality of program flow is provided by this abstract class,
 * whose abstract methods are supplied by the concrete implementations.
 */
public abstract class Spreadsheet
{
	/** Default number of rows and columns. */
	public static final int DEFAULT_ROWS = 20;
	public static final int DEFAULT_COLS = 20;

	/** Constants for {@link #debug(int, Object)} (etc), and {@link #setDebug}. */
	public static final int DEBUG_NONE = 0;
	public static final int DEBUG_ERR = 1;
	public static final int DEBUG_WARN = 2;
	public static final int DEBUG_ALL = 3;
	/** Delimiter for open and save (CSV = Comma-Separated Values) */
	public static final String DELIMITER = ",";

	/**
	 * When on, evaluating a cell reports "#CYCLIC#" if the cell is part of a cycle.
	 */
	private boolean checkForCycles = false;

	/** if debugLevel is >= level, it will print a debug/warning/... message. */
	private int debugLevel = DEBUG_NONE;

	/**
	 * debug - print msg if debugLevel is equal to or more verbose than level.
	 * @param msg - message to be printed.
	 */
	public void debug(int level, Object msg) {
		// The level indexes debugNames, so it must be 0 to 3. A message prints only when its level
		// is no more verbose than the current setting.
		if (level <= debugLevel) {
			System.out.print(debugNames[level]);
			System.out.println(msg);
		}
	}
	private static final String[] debugNames = {
		null, "Error:", "Warning:", "All: "
	};

	/**
	 * setDebug - set debugLevel.
	 * @param level - level for which prints are done.
	 */
	public void setDebug(int level) {
		// This is traced before the new level takes effect, so it appears only if the previous
		// level was DEBUG_ALL.
		debug(DEBUG_ALL, "Spreadsheet.setDebug(" + level + ")");
		this.debugLevel = level;
	}

	public void error(Object msg) {
		debug(DEBUG_ERR, msg);
	}
	public void warn(Object msg) {
		debug(DEBUG_WARN, msg);
	}
	public void trace(Object msg) {
		debug(DEBUG_ALL, msg);
	}

	// Following members are abstract, will be implemented in Concrete Class

	/** clears the spreadsheet contents.
	 * @param keepShape - whether the shape of the spreadsheet is kept.
	 */
	public abstract void clear(boolean keepShape);

	/**
	 * cycleCheck: check if the cell named by cellRef is part of a cycle
	 * @param cellRef - cell name (cell reference).
	 * @return true if there is a cycle, false otherwise.
	 */
	public abstract boolean cycleCheck(String cellRef);

	/** @return TRUE if cell(s) changed since the last open/save, FALSE otherwise.
	 */
	public abstract boolean isDirty();

	/**
	 * open() - Read in a Spreadsheet file and create cells according to the contents.
	 */
	public abstract void open(String filename) throws IOException;

	/**
	 * save(filename, evalOption) - Save a Spreadsheet file with all of the content from
	 * this Spreadsheet, in CSV format.  If evalOption is true, then the output should
	 * contain Value fields, else Equation fields.
	 */
	public abstract void save(String filename, boolean evalOption) throws IOException;

	/** Generalized getter(s) and setter(s)
	 */
	/** @return current number of Rows */
	public abstract int getNumRows();
	/** @return current number of Cols */
	public abstract int getNumCols();
	/** @return a particular cell Object (based on row and column numbers)*/
	public abstract Cell getCell(int row, int col);
	/** @return a particular cell Object (based on cellRef)*/
	public abstract Cell getCell(String cellRef);

	/**
	 * setCell - do a cell-type aware set() of new contents within a cell
	 * @param row - int row number
	 * @param col - int col number
	 * @param value - string form of the new contents
	 */
	public abstract void setCell(int row, int col, String value);

	/**
	 * getRow - Return a particular row as a Row object.
	 * @param rowNum
	 * @return Row object or if rowNum not found: null
	 */
	public abstract Row getRow(int rowNum);
	/**
	 * getColName - Return a column name for a given int column number.
	 */
	public abstract String getColName(int col);
	/** getColNum maps/converts a column name (or cellRef) to a column number
	 * @param colName - a column reference
	 * @return the column number
	 */
	public abstract int getColNum(String colName);
	/** getRowNum maps/converts a cellRef (colName + rowNum) (e.g. "B12")
	 * to an integer rowNum.
	 * @param cellRef - a column reference plus a row number
	 * @return the rowNum
	 */
	public abstract int getRowNum(String cellRef);

	/**
	 * addRow(csvString) - Add a row to the spreadsheet from a CSV string.
	 */
	public abstract void addRow(String values);

	/**
	 * Show Help command summary.
	 */
	private static void showHelp()
	{
		System.out.println("Command Summary:");
		System.out.println("  add csvValue");
		System.out.println("  ccheck [on | off]");
		System.out.println("  clear");
		System.out.println("  colname colNum");
		System.out.println("  colnum [colName | cellRef]");
		System.out.println("  cols");
		System.out.println("  dirty");
		System.out.println("  debug 0|1|2|3");
		System.out.println("  eval row | [row col] | cellRef");
		System.out.println("  exit");
		System.out.println("  get row | [row col] | cellRef ");
		System.out.println("  help");
		System.out.println("  input fileName");
		System.out.println("  newcell value");
		System.out.println("  newrow csvValue");
		System.out.println("  open fileName");
		System.out.println("  postfix infixEquation");
		System.out.println("  save fileName [eval]");
		System.out.println("  set row col value");
		System.out.println("  reduce name cellRange");
		System.out.println("  rownum cellRef");
		System.out.println("  rows");
	}

	/**
	 * @return rest of the line from the input scanner, or null if there is none.
	 * A line containing "~blanks~" is replaced by a string of blanks.
	 */
	private String getValOrNull(Scanner lineInScan) {
		String value = null;
		try {
			// The rest of the line after the command token keeps its leading blank, e.g. "add 1,2"
			// yields " 1,2".
			value = lineInScan.nextLine();
			// Command lines are trimmed, so blanks cannot be typed directly. A "~blanks~" marker
			// stands in for them and is replaced by 15 blanks.
			if (value.indexOf("~blanks~")>=0) {
				value = "               ";
			}
		} catch (NoSuchElementException nsee) {
			trace("convert empty string to null");
		}
		return value;
	}


	public String fetchCell(int rowNum, int colNum, boolean eval)
	{
		Cell cell = getCell(rowNum, colNum);
		if (cell == null) {
			return null;
		} else if (!eval) {
			return cell.toString(false);
		} else if (!checkForCycles) {
			return cell.toString(true);
		} else {
			// The cell reference is rebuilt from the numbers, so column 1, row 3 is checked as
			// getColName(1) + "3".
			boolean isCyclic = cycleCheck(getColName(colNum) + rowNum);
			return (!isCyclic) ? cell.toString(true) : "#CYCLIC#";
		}
	}

	private void fetchRowOrCell(Scanner cmdScan, boolean eval)
	{
		int rowNum, colNum;
		String cellRef;
		// One integer shows a whole row, two integers show one cell, and anything else is read as
		// a cell reference.
		if (cmdScan.hasNextInt()) {
			rowNum = cmdScan.nextInt();
			if (cmdScan.hasNextInt()) {
				colNum = cmdScan.nextInt();
				System.out.println(fetchCell(rowNum, colNum, eval));
			}
			else {
				// get row contents
				Row row = getRow(rowNum);
				System.out.println((row == null) ? null : row.toString(eval));
			}
		} else {
			// If no argument follows, this throws NoSuchElementException, which the command loop
			// reports as a syntax error.
			cellRef = cmdScan.nextLine();
			rowNum = getRowNum(cellRef);
			colNum = getColNum(cellRef);
			// get cellContents
			System.out.println(fetchCell(rowNum, colNum, eval));
		}
	}

	/**
	 * Process Commands - loops until the input ends or "exit" is read, picking up commands, including:
	 * open filename - read a spreadsheet file.
	 * save filename - write a spreadsheet file.
	 * get/eval - show the contents of the spreadsheet,
	 * exit - stop processing commands, without saving changes.
	 */
	public void processCommands(Scanner scanIn)
	{
		while (scanIn.hasNextLine()) {
			String line = scanIn.nextLine().trim();
			// Trimming first lets indented comments and lines of only blanks be skipped too.
			if (line.startsWith("#") || line.length() == 0) {
				continue;	// comment or blank line
			}
			Scanner cmdScan = new Scanner(line);
			String cmd = null;
			try {
				// Commands are matched case-insensitively.
				cmd = cmdScan.next().toLowerCase();
				if ("add".equals(cmd)) {
					addRow(getValOrNull(cmdScan));
				} else if ("ccheck".equals(cmd)) {
					// Only a following "on" enables checking. "off", any other word or no argument
					// disables it.
					checkForCycles = cmdScan.hasNext("on");
				} else if ("clear".equals(cmd)) {
					clear(false);
				} else if ("colname".equals(cmd)) {
					System.out.println(getColName(cmdScan.nextInt()));
				} else if ("colnum".equals(cmd)) {
					System.out.println(getColNum(getValOrNull(cmdScan)));
				} else if ("cols".equals(cmd)) {
					System.out.println(getNumCols());
				} else if ("debug".equals(cmd)) {
					setDebug(cmdScan.nextInt());
				} else if ("dirty".equals(cmd)) {
					System.out.println(this.isDirty());
				} else if ("eval".equals(cmd)) {
					fetchRowOrCell(cmdScan, true);
				} else if ("exit".equals(cmd)) {
					break;
				} else if ("get".equals(cmd)) {
					fetchRowOrCell(cmdScan, false);
				} else if ("help".equals(cmd) || "?".equals(cmd)) {
					showHelp();
				} else if ("input".equals(cmd)) {
					// Runs the file's commands recursively on this spreadsheet. An "exit" in the
					// file ends only that file, and the nested call closes its own scanner.
					processCommands(new Scanner(new File(cmdScan.next())));
				} else if ("newcell".equals(cmd)) {
					Cell newCell = Cell.makeCell(this, getValOrNull(cmdScan));
					System.out.println("newCell: " + newCell);
				} else if ("newrow".equals(cmd)) {
					Row newRow = new Row(this, getValOrNull(cmdScan));
					System.out.println("newRow: " + newRow);
				} else if ("open".equals(cmd)) {
					open(cmdScan.next());
				} else if ("postfix".equals(cmd)) {
					System.out.println(EqnCell.toPostfix(cmdScan.nextLine()));
				} else if ("save".equals(cmd)) {
					// "eval" is looked for only after the file name.
					save(cmdScan.next(), cmdScan.hasNext("eval"));
				} else if ("reduce".equals(cmd)) {
					Reduction reduction = Reduction.makeReduction(cmdScan.next());
					// Expects three tokens after the command: reduction name, range start and
					// range end.
					CellIterator iter = CellIterator.makeCellIterator(this, cmdScan.next(), cmdScan.next());
					iter.iterate(reduction);
					System.out.println("Result: " + reduction.reduce());
				} else if ("rownum".equals(cmd)) {
					System.out.println(getRowNum(getValOrNull(cmdScan)));
				} else if ("rows".equals(cmd)) {
					System.out.println(getNumRows());
				} else if ("set".equals(cmd)) {
					setCell(cmdScan.nextInt(), cmdScan.nextInt(), getValOrNull(cmdScan));
				} else {
					System.err.println("unknown command: " + line);
				}
				cmdScan.close();
			} catch (NoSuchElementException nsee) {
				System.err.println("syntax error in: " + line);
				nsee.printStackTrace();
				cmdScan.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Closing the scanner also closes its source, so a caller passing a Scanner on System.in
		// cannot read from it afterwards.
		scanIn.close();
	}

}
