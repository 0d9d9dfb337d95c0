import java.util.ArrayDeque;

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

    /**
     * Converts an infix equation to postfix. Operands are numbers and cell
     * references such as B12; * and / bind tighter than + and -, equal ones
     * are taken left to right, and blanks are allowed.
     * @param qs infix equation, for example "(A1+2)*B3"
     * @return the tokens separated by single blanks, for example "A1 2 + B3 *"
     * @throws IllegalArgumentException on a mismatched parenthesis
     */
    public static String toPostfix( String qs )
    {
        StringBuilder postfix = new StringBuilder();
        StringBuilder operand = new StringBuilder();
        ArrayDeque<Character> operators = new ArrayDeque<Character>();
        // The blank appended ends the last operand.
        for (char c : (qs + " ").toCharArray()) {
            if (!Character.isWhitespace(c) && "+-*/()".indexOf(c) < 0) {
                operand.append(c);
                continue;
            }
            if (operand.length() > 0) {
                postfix.append(' ').append(operand);
                operand.setLength(0);
            }
            if (c == '(') {
                operators.push(c);
            } else if (c == ')') {
                while (!operators.isEmpty() && operators.peek() != '(') {
                    postfix.append(' ').append(operators.pop());
                }
                if (operators.isEmpty()) {
                    throw new IllegalArgumentException("mismatched parenthesis in: " + qs);
                }
                operators.pop();
            } else if (!Character.isWhitespace(c)) {
                while (!operators.isEmpty() && operators.peek() != '('
                        && precedence(operators.peek()) >= precedence(c)) {
                    postfix.append(' ').append(operators.pop());
                }
                operators.push(c);
            }
        }
        while (!operators.isEmpty()) {
            if (operators.peek() == '(') {
                throw new IllegalArgumentException("mismatched parenthesis in: " + qs);
            }
            postfix.append(' ').append(operators.pop());
        }
        return postfix.toString().trim();
    }

    /**
     * @return 2 for * and /, 1 for + and -
     */
    private static int precedence( char operator )
    {
        return (operator == '*' || operator == '/') ? 2 : 1;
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
