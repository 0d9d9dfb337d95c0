import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Quits the program.
 */
public class ExitListener extends WindowAdapter
{
	/**
	 * Closing this window ends the whole program with status 0.
	 */
	public void windowClosing( WindowEvent wE )
	{
		// terminate the program
		System.exit(0);
	}
}
