/*
 * Base type and factory for formula tokens; each parse method returns a new token when the string
 * fits its kind and null otherwise, letting RpnCompiler try kinds in turn.
 */
package app.adv.engine.formula;

public abstract class Token {
    public static Token parseLiteral(String literal){
        Literal l = null;
        try{
            l = new Literal(Integer.parseInt(literal));
        } catch(NumberFormatException e){}

        return l;
    }

    /**
     * Only the first char is checked; later chars are left as the tokenizer produced them.
     */
    public static Token parseVariableValue(String name){
        return name.length() >= 1 && Character.isJavaIdentifierStart(name.charAt(0)) ? new VariableValue(name) : null;
    }

    public static Token parseVariableReference(String name){
        return name.length() >= 1 && Character.isJavaIdentifierStart(name.charAt(0)) ? new VariableReference(name) : null;
    }

    public static Token parseOperator(String operator){
        return Operator.precedenceOf(operator) >= 0 ? new Operator(operator) : null;
    }

    public static Token parseParenthesis(String brace){
        return brace.equals("(") || brace.equals(")") ? new Parenthesis(brace) : null;
    }
}
