/*
 * Splits a formula string into token strings in one pass, grouping adjacent chars of the same
 * class from classify: digit runs, operator runs, names that may contain digits, and single
 * parentheses. Whitespace only separates tokens. The constructor does all the work, storing the
 * array getTokens returns for RpnCompiler. An unknown char aborts with an exception rethrown
 * unchecked.
 */
package app.adv.engine.formula;

import java.util.ArrayList;

public class FormulaTokenizer {
    private String[] tokens;
    public FormulaTokenizer(String formula) {
        try {
            StringBuffer tokenCache = new StringBuffer();
            ArrayList result = new ArrayList();
            // Class of the token in tokenCache; None means the cache is empty, at the start and
            // after whitespace.
            TokenType ct = TokenType.None;
            for (char ch : formula.toCharArray()) {
                TokenType t = classify(ch);
                switch (t) {
                    case None:
                        throw new Exception("Can't parse formula");
                    case Space:
                        if (ct != TokenType.Space && ct != TokenType.None) {
                            result.add(tokenCache.toString());
                            tokenCache.setLength(0);
                        }
                        // Resetting to None makes the next char start a new token, so ct never
                        // holds Space.
                        t = TokenType.None;
                        break;
                    default: //Digit, Name, Operator, Parenthesis
                        // An empty cache starts a token, the same class extends it, and another
                        // class flushes it. "x1 <= (y+2)" gives x1, <=, (, y, +, 2, ).
                        switch (ct) {
                            case None:
                                tokenCache.append(ch);
                                break;
                            case Name:
                                // A digit after a name stays in it, so "x1" is one name, but "2x"
                                // splits into "2" and "x".
                                if (t == TokenType.Digit) {
                                    tokenCache.append(ch);
                                    t = ct;
                                } else if (t != ct) {
                                    result.add(tokenCache.toString());
                                    tokenCache.setLength(0);
                                    tokenCache.append(ch);
                                } else {
                                    tokenCache.append(ch);
                                    t = ct;
                                }
                                break;
                            case Parenthesis:
                                // every parenthesis is a token of its own
                                result.add(tokenCache.toString());
                                tokenCache.setLength(0);
                                tokenCache.append(ch);
                                break;
                            case Digit:
                            case Operator:
                                // Adjacent operator chars join, giving tokens such as "<=" or
                                // "&&".
                                if (t != ct) {
                                    result.add(tokenCache.toString());
                                    tokenCache.setLength(0);
                                    tokenCache.append(ch);
                                } else {
                                    tokenCache.append(ch);
                                    t = ct;
                                }
                                break;
                            case Space:
                                t = ct;
                                break;
                        }
                        break;
                }
                ct = t;
            }
            // Flushes the last token; an empty or all-space formula gives an empty array.
            if (ct != TokenType.None && ct != TokenType.Space) result.add(tokenCache.toString());
            tokens =(String[]) result.toArray(new String[0]);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static TokenType classify(char ch) {
        // Digits are tested first because they are also identifier parts; besides those, '#'
        // counts as a name char.
        if(Character.isDigit(ch)) return TokenType.Digit;
        if("+-<>=/*%!&|".indexOf(ch) >= 0) return TokenType.Operator;
        if("()".indexOf(ch) >= 0) return TokenType.Parenthesis;
        if(Character.isJavaIdentifierPart(ch) || ch == '#') return TokenType.Name;
        if(Character.isWhitespace(ch)) return TokenType.Space;
        return TokenType.None;
    }


    public String[] getTokens(){
        return tokens;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
