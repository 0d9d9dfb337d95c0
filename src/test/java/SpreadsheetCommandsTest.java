/*
 * Feeds typed command lines to MySpreadsheet.main through a swapped standard input and compares
 * what it prints with the expected text, one value or row per line. run restores the real streams
 * in finally, even when main throws. Errors go to the err field, which collects what all of a
 * test's runs wrote, so a test can check messages afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The typed commands, fed to MySpreadsheet's start as a user feeds them.
 */
public class SpreadsheetCommandsTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final ByteArrayOutputStream err = new ByteArrayOutputStream();

  /** @return what MySpreadsheet.main prints for the given command lines */
  private String run(String... commands) {
    InputStream in = System.in;
    PrintStream out = System.out;
    PrintStream errOut = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try {
      System.setIn(new ByteArrayInputStream(String.join("\n", commands).getBytes()));
      System.setOut(new PrintStream(printed, true));
      System.setErr(new PrintStream(err, true));
      MySpreadsheet.main(new String[0]);
    } finally {
      System.setIn(in);
      System.setOut(out);
      System.setErr(errOut);
    }
    // Line ends become \n, so the expected strings hold on any platform.
    return printed.toString().replace(System.lineSeparator(), "\n");
  }

  @Test
  public void commonCommandsAddSetAndShowCells() {
    // set 3 2 7.5 on two rows adds a third, so rows and cols both print 3, and get 3 shows 7.5 in
    // column B with 0.0 elsewhere.
    assertEquals("3\n3\n4.0,5.0,6.0\n6.0\n3.0\n7.5\n0.0,7.5,0.0\n",
        run("add 1,2,3", "add 4,5,6", "set 3 2 7.5", "rows", "cols",
            "get 2", "eval 2 3", "get C1", "eval B3", "get 3"));
  }

  @Test
  public void saveClearOpenGivesTheRowsBack() {
    String file = new File(folder.getRoot(), "data.csv").getPath();
    assertEquals("0\n2\n1.0,2.0\n3.0,4.0\n",
        run("add 1,2", "add 3,4", "save " + file, "clear", "rows",
            "open " + file, "rows", "get 1", "get 2"));
  }

  @Test
  public void saveThatCannotWriteLeavesTheSheetDirty() {
    // Writing to /dev/full fails, so dirty still prints true and the error names the file.
    assertEquals("true\n", run("add 1,2", "save /dev/full", "dirty"));
    assertTrue(err.toString(), err.toString().indexOf("Unable to write /dev/full") >= 0);
  }

  @Test
  public void reduceSumsTheCellsOfARangeThatReachesPastTheData() {
    // A1 to E9 reaches past the data and sums all five values to 15; B2 to A1 covers the same box
    // as A1 to B2, giving 1+2+4+5 = 12.
    assertEquals("Result: 15.0\nResult: 12.0\n",
        run("add 1,2,3", "add 4,5", "reduce sum A1 E9", "reduce sum B2 A1"));
  }

  @Test
  public void postfixKeepsPrecedenceAndParentheses() {
    assertEquals("A1 2 + B3 *\n1 2 3 * + 4 5 / - 6 -\n",
        run("postfix (A1+2)*B3", "postfix 1 + 2 * 3 - 4 / 5 - 6"));
  }

  @Test
  public void postfixReportsAMismatchedParenthesis() {
    // A mismatched parenthesis prints nothing to standard output; the message goes to the error
    // stream with the expression.
    assertEquals("", run("postfix (1+2", "postfix 1+2)"));
    String errors = err.toString();
    assertTrue(errors, errors.indexOf("mismatched parenthesis in:  (1+2") >= 0);
    assertTrue(errors, errors.indexOf("mismatched parenthesis in:  1+2)") >= 0);
  }
}
