/*
 * Checks the spreadsheet jobs that Pivot's Tools and Edit menus call by building small sheets,
 * running one job, and comparing its return code and every cell with numbers worked out by hand.
 * The sheet helper fills a fresh MySpreadsheet row by row from comma-separated text. assertRows
 * checks the sheet's size before any cell, so a result of the wrong shape fails on the count
 * rather than on a cell.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The Tools and Edit/Undo and Redo jobs, called on MySpreadsheet as Pivot calls them.
 */
public class MySpreadsheetToolsTest {
  private static MySpreadsheet sheet(String... rows) {
    MySpreadsheet sheet = new MySpreadsheet();
    for (String row : rows) {
      sheet.addRow(row);
    }
    return sheet;
  }

  /**
   * Needs at least one expected row, since the column count is taken from the first row; cells are
   * read 1-based and compared within 1e-9, with a message such as "cell B2".
   */
  private static void assertRows(MySpreadsheet sheet, double[]... rows) {
    assertEquals(rows.length, sheet.getNumRows());
    assertEquals(rows[0].length, sheet.getNumCols());
    for (int r = 0; r < rows.length; r++) {
      for (int c = 0; c < rows[r].length; c++) {
        assertEquals("cell " + sheet.getColName(c + 1) + (r + 1), rows[r][c],
            sheet.getCell(r + 1, c + 1).getNumber(), 1e-9);
      }
    }
  }

  private static double[] row(double... values) {
    return values;
  }

  @Test
  public void pivotClearsTheColumnAndRefusesOutsideOrZero() {
    MySpreadsheet s = sheet("2,4,6", "1,3,5");
    // Pivoting on A1, whose value is 2, divides row 1 by 2 to give 1,2,3, then subtracts that row
    // once from row 2: 1-1, 3-2, 5-3 gives 0,1,2.
    assertEquals(0, s.pivot(1, 1, true));
    assertRows(s, row(1, 2, 3), row(0, 1, 2));
    // Row 3 lies outside the two rows and gives code 1; A2 is now 0 and gives code 2; the check
    // after them shows that neither call changed a cell.
    assertEquals(1, s.pivot(3, 1, true));
    assertEquals(2, s.pivot(2, 1, true));
    assertRows(s, row(1, 2, 3), row(0, 1, 2));
  }

  @Test
  public void transposeSwapsRowsAndColumns() {
    MySpreadsheet s = sheet("1,2,3", "4,5,6");
    s.transpose(true);
    assertRows(s, row(1, 4), row(2, 5), row(3, 6));
  }

  @Test
  public void reduceExchangesRowsAndReportsASingularMatrix() {
    MySpreadsheet s = sheet("0,2,4", "1,1,1");
    // A1 is 0, so the rows are exchanged to 1,1,1 / 0,2,4; halving row 2 gives 0,1,2, and
    // subtracting that from row 1 gives 1,0,-1.
    assertEquals(0, s.reduce(true));
    assertRows(s, row(1, 0, -1), row(0, 1, 2));

    assertEquals(1, sheet("1,2", "2,4").reduce(true));
  }

  @Test
  public void invertGivesTheInverseOrACode() {
    // The determinant is 2*1 - 1*1 = 1, so the inverse swaps the diagonal and negates the rest:
    // 1,-1 / -1,2.
    MySpreadsheet s = sheet("2,1", "1,1");
    assertEquals(0, s.invert());
    assertRows(s, row(1, -1), row(-1, 2));

    // Code 1 is for a sheet that is not square, code 2 for a singular sheet, which is left as it
    // was, and code 3 for an empty sheet.
    assertEquals(1, sheet("1,2,3", "4,5,6").invert());

    MySpreadsheet singular = sheet("1,2", "2,4");
    assertEquals(2, singular.invert());
    assertRows(singular, row(1, 2), row(2, 4));

    assertEquals(3, sheet().invert());
  }

  @Test
  public void optimizeFindsTheOptimum() {
    // Column 1 holds the most negative objective entry, -3, and the ratios 4/1 against 6/1 pick
    // row 1; row 2 then loses row 1, and the objective row gains 3 times row 1, ending at the
    // optimum 12.
    MySpreadsheet s = sheet("1,1,1,0,0,4", "1,3,0,1,0,6", "-3,-2,0,0,1,0");
    assertEquals(0, s.optimize());
    assertRows(s, row(1, 1, 1, 0, 0, 4), row(0, 2, -1, 1, 0, 2), row(0, 1, 3, 0, 1, 12));
  }

  @Test
  public void optimizeReportsSeveralOptima() {
    // With the objective -1,-1, the same pivot leaves 0,0,1,0,1,4, and the zero under the nonbasic
    // y column gives code -1.
    MySpreadsheet s = sheet("1,1,1,0,0,4", "1,3,0,1,0,6", "-1,-1,0,0,1,0");
    assertEquals(-1, s.optimize());
    for (int c = 1; c <= 6; c++) {
      assertEquals(new double[] {0, 0, 1, 0, 1, 4}[c - 1], s.getCell(3, c).getNumber(), 1e-9);
    }
  }

  @Test
  public void optimizeReportsUnboundedAndInfeasible() {
    // maximise x + 2y with x - y <= 1: y grows without bound
    assertEquals(-2, sheet("1,-1,1,0,1", "-1,-2,0,1,0").optimize());
    // x + y <= -1 has no solution with x, y >= 0
    assertEquals(-3, sheet("1,1,1,0,-1", "-1,-1,0,1,0").optimize());
  }

  @Test
  public void optimizeRefusesASheetThatIsNotATableau() {
    MySpreadsheet s = sheet("1,2", "3,4");
    // A refused job leaves nothing to undo.
    assertEquals(1, s.optimize());
    assertFalse(s.canUndo());
    // more rows than the columns left of the last can hold an identity block for
    assertEquals(1, sheet("1,0,2", "0,0,3", "0,1,0").optimize());
    assertEquals(1, sheet("1", "2").optimize());
  }

  @Test
  public void dualizeBuildsTheDualTableau() {
    // Each column of the constraint coefficients becomes a row with its own slack, ending with
    // that column's objective entry, -1 or -2; the new objective row holds the negated right-hand
    // sides, -4 and -6.
    MySpreadsheet s = sheet("1,1,4", "1,3,6", "-1,-2,0");
    s.dualize();
    assertRows(s, row(1, 1, 1, 0, 0, -1), row(1, 3, 0, 1, 0, -2), row(-4, -6, 0, 0, 1, 0));
  }

  @Test
  public void undoThenRedoAfterATool() {
    MySpreadsheet s = sheet("1,2,3", "4,5,6");
    s.transpose(true);
    s.undo(true);
    assertRows(s, row(1, 2, 3), row(4, 5, 6));
    s.redo();
    assertRows(s, row(1, 4), row(2, 5), row(3, 6));
    assertFalse(s.canRedo());
  }
}
