/*
 * Assignment target token: the name just before the last "=", emitted by RpnCompiler.
 */
package app.adv.engine.formula;

public class VariableReference extends Token {
    public String name;

    public VariableReference(String name){
        this.name = name;
    }

    public String toString(){
        return "VariableReference : " + name;
    }
}
