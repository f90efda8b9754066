/*
 * Plain text piece from MarkupLexer, empty for a bare line break; tag name and attributes are
 * always null.
 */
package app.markup;

public class TextElement implements Element {
    private String text;

    public TextElement(String text) {
        this.text = text;
    }

    public String getText(){
        return text;
    }

    public String getTagName(){
        return null;
    }

    public String[][] getAttributes(){
        return null;
    }
}
