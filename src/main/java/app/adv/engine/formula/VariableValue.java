/*
 * Token for every other name in a formula, standing for the variable's value.
 */
package app.adv.engine.formula;

public class VariableValue extends Token{
    public String name;

    public VariableValue(String name){
        this.name = name;
    }

    public String toString(){
        return "VariableValue : " + name;
    }
}
