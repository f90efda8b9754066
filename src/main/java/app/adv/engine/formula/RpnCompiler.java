/*
 * Converts tokenizer strings to reverse Polish notation by shunting-yard: iMemory is the operator
 * stack, top at index 0, and oMemory the output. Literals and variable values go straight to
 * output; operators first pop stacked ones of equal or higher precedence. The assignment target is
 * found beforehand and emitted as a VariableReference. The constructor does all the work, throwing
 * unchecked on errors.
 */
package app.adv.engine.formula;

import java.util.ArrayList;

public class RpnCompiler {
    public RpnCompiler(String[] tokens){
        compile(tokens);
    }

    private ArrayList rpn;

    private void compile(String[] tokens){
        ArrayList iMemory = new ArrayList();
        ArrayList oMemory = new ArrayList();
        String letVariable = null;
        //Search "="
        for(int i=1;i<tokens.length;i++){
            Operator t = (Operator) Token.parseOperator(tokens[i]);
            if(t != null){
                if(t.symbol.equals("=")){ // case "="
                    letVariable = tokens[i - 1]; //token before the last "="
                }
            }
        }

        for(String s: tokens){
            boolean flag;

            // Compared with ==, so only the String object taken from the array matches, not
            // another token with equal text.
            if(s == letVariable){
                Token v = Token.parseVariableReference(s);
                if(v == null) throw sneakyThrow(new Exception("Can't let to not variable"));
                oMemory.add(v);
            } else {
                Token t = Token.parseParenthesis(s);
                if(t != null){
                    Parenthesis p = (Parenthesis)t;
                    if(p.closing){ //  )
                        flag = false;
                        // Moves operators to output until a "(", which is dropped; emptying the
                        // stack without one means the ")" had no opener.
                        while(iMemory.size() > 0){
                            if(iMemory.get(0) instanceof Parenthesis){
                                iMemory.remove(0);
                                flag = true;
                                break;
                            } else {
                                oMemory.add(iMemory.get(0));
                                iMemory.remove(0);
                            }
                        }
                        if(!flag){
                            throw sneakyThrow(new Exception("Unclosed Parenthesis."));
                        }
                    } else {
                        iMemory.add(0, p); //  (
                    }
                } else {
                    t = Token.parseOperator(s);
                    if(t != null){
                        // A stacked "(" has precedence Integer.MIN_VALUE, so no operator pops past
                        // it. For "x = a + b", "+" (7) does not pop "=" (0), and the final drain
                        // gives x a b + =.
                        Operator op = (Operator)t;
                        // Equal precedence pops too, so "a-b-c" compiles as (a-b)-c.
                        while(iMemory.size()>0 && op.precedence <= ((Operator)iMemory.get(0)).precedence){
                            oMemory.add(iMemory.get(0));
                            iMemory.remove(0);
                        }
                        iMemory.add(0, t);   // Operator
                    } else {
                        // A digit string outside int range fails here and, starting with a digit,
                        // also fails as a name.
                        t = Token.parseLiteral(s);
                        if(t != null){
                            oMemory.add(t);  //  Literal
                        } else {        // Variable
                            t = Token.parseVariableValue(s);
                            if(t != null) {
                                oMemory.add(t);  // Value of Variable
                            } else {
                                throw sneakyThrow(new Exception("Can't parse Formula."));
                            }
                        }
                    }
                }
            }
        }
        // Leftover stack entries are appended from the top down; an unmatched "(" is an error.
        for(Object o: iMemory){
            if(o instanceof Parenthesis) throw sneakyThrow(new Exception("Unclosed Parenthesis."));
            oMemory.add(o);
        }

        rpn = oMemory;
    }

    public ArrayList getRpn(){
        return rpn;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
