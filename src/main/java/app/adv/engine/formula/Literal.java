/*
 * Integer constant token from Token.parseLiteral, passed to the RPN output unchanged.
 */
package app.adv.engine.formula;

public class Literal extends Token{
    public int value;

    public Literal(int value) {
        this.value = value;
    }

    public String toString(){
        return "Literal : " + value;
    }
}
