/*
 * Char classes for FormulaTokenizer; None also marks an empty token cache.
 */
package app.adv.engine.formula;

public enum TokenType {None, Digit, Name, Operator, Parenthesis, Space}
