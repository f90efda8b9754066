/*
 * Operator token whose precedence, from precedenceOf, drives RpnCompiler's stack: higher binds
 * tighter, so "*" (8) beats "+" (7) and "=" (0) binds loosest.
 */
package app.adv.engine.formula;

public class Operator  extends Token{
    public String symbol;
    public int precedence;

    public Operator(String symbol) {
        this.symbol = symbol;
        this.precedence = precedenceOf(symbol);
    }

    /**
     * Unknown symbols get -1, which Token.parseOperator treats as "not an operator".
     */
    public static int precedenceOf(String symbol){
        // Parentheses get Integer.MIN_VALUE: negative, so parseOperator rejects them, and lowest,
        // so an operator never pops a stacked "(" in RpnCompiler.
        int result = -1;
        if(symbol.equals("=")) result = 0;
        else
        if(symbol.equals("||")) result = 1;
        else
        if(symbol.equals("&&")) result = 2;
        else
        if(symbol.equals("==")) result = 5;
        else
        if(symbol.equals("!=")) result = 5;
        else
        if(symbol.equals("<")) result = 6;
        else
        if(symbol.equals("<=")) result = 6;
        else
        if(symbol.equals(">")) result = 6;
        else
        if(symbol.equals(">=")) result = 6;
        else
        if(symbol.equals("+")) result = 7;
        else
        if(symbol.equals("-")) result = 7;
        else
        if(symbol.equals("*")) result = 8;
        else
        if(symbol.equals("/")) result = 8;
        else
        if(symbol.equals("%")) result = 8;
        else
        if(symbol.equals("(")) result = Integer.MIN_VALUE;
        else
        if(symbol.equals(")")) result = Integer.MIN_VALUE;

        return result;
    }

    public String toString(){
        return "Operator : " + symbol;
    }

}
