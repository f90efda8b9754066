package app.markup;

import java.util.ArrayList;

/**
 * Parses one raw tag string into a tag name and name/value attribute pairs.
 */
public class TagElement implements Element {
/*
    EXAMPLE:
    tagName              = IMG
    attributes[0][0]     = SRC
    attributes[0][1]     = "/images/file.png"
    attributes[1][0]     = ISMAP
    attributes[1][1]     = ""
    attributes[2][0]     = USEMAP
    attributes[2][1]     = "#usemarkup"

    <IMG SRC="/images/file.png" ISMAP USEMAP="#usemarkup">
*/

    private String tagName = null;
    private String[][] attributes;

    public String getText(){
        return null;
    }

    /**
     * Words end at whitespace or control chars, '<', '>' or '='; runs of these are skipped. The
     * first word becomes the tag name. A word after an '=' is the value of the word before it.
     */
    public TagElement(String elementString) {
        StringBuffer word = new StringBuffer();
        ArrayList attributeList = new ArrayList();
        boolean insideQuotes = false;
        boolean delimiter = true;
        String[] pair = null;
        boolean valueNext = false;
        for (char ch : elementString.toCharArray()) {
            if(delimiter){
                if(ch <= 32 || ch == '<' || ch == '>' || ch == '='){
                    if (ch == '=') valueNext = true;
                    continue;
                } else {
                    delimiter = false;
                }
            }
            // Either quote kind toggles quoting, so a ' can close a " and quote chars are never
            // kept in the word.
            if (ch == '\'' || ch == '"') {
                insideQuotes = !insideQuotes;
            } else {
                if (insideQuotes) {
                    word.append(ch);
                } else {
                    if (ch <= 32 || ch == '<' || ch == '>' || ch == '=') {
                        //End of Word
                        if (tagName == null) tagName = word.toString();
                        else {
                            // A word after the tag name opens a pair; the word after an '=' fills
                            // its value, and any other word adds the pair without a value. A pair
                            // still open at the end of the string is not added.
                            if (pair == null || !valueNext) {
                                if (pair != null) attributeList.add(pair);
                                pair = new String[] {word.toString(), ""};  //Parameter type without value
                                valueNext = ch == '=';
                            } else {
                                pair[1] = word.toString(); //Filling value
                                attributeList.add(pair); //Parameter_type_with_value
                                pair = null;
                            }
                        }
                        word.setLength(0);
                        delimiter = true;
                    } else {
                        word.append(ch);
                    }
                }
            }
        }

        // An input with no attributes gives an empty array, not null.
        attributes = (String[][])attributeList.toArray(new String[][] {});
    }

    public String getTagName(){
        return tagName;
    }

    public String[][] getAttributes(){
        return attributes;
    }
}
