/*
 * Bracket token; closing is true only for ")", and precedence is Integer.MIN_VALUE.
 */
package app.adv.engine.formula;

public class Parenthesis extends Operator {
    public boolean closing;

    public Parenthesis(String symbol) {
        super(symbol);
        this.closing = symbol.equals(")");
    }
}
