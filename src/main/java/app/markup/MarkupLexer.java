package app.markup;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits markup source into TextElement and TagElement items, with a FIFO pushback queue in front
 * of the raw input.
 */
public class MarkupLexer {

    public MarkupLexer(){
        position = 0;
    }

    public int position = 0;

    private ArrayList pushback = new ArrayList();

    private String input = null;

    private boolean inQuote = false;

    /**
     * Returns -1 once the input and pushback are both exhausted.
     */
    public int next() {
        int result;
        if (pushback.size() > 0) {
            result = ((Integer) pushback.get(0)).intValue();
            pushback.remove(0);
        } else {
            result = readChar();
        }
        return result;
    }

    /**
     * Pushed chars come back in the order they were pushed, before any further input.
     */
    public void unread(int ch) {
        pushback.add(Integer.valueOf(ch));
    }

    /**
     * Clears pushback but leaves position and quote state alone, so reuse on new input needs
     * position reset by the caller.
     */
    public void setInput(String input) {
        pushback.clear();
        this.input = input;
    }

    /**
     * The label is spliced into the regex unescaped. A match needs the start of the input or some
     * char other than ';' before it. Returns the offset just past the tag's '>', or -1.
     */
    public int findLabelEnd(String label) {
        int result = -1;
        Pattern p = Pattern.compile("(?:^|[^;])<LABEL\\s[^>]*LABEL=[\"']" + label + "[\"'][^>]*>");
        Matcher m = p.matcher(input);
        if (m.find()) {
            result = m.end();
        }
        return result;
    }

    public void clearPushback(){
        pushback.clear();
    }

    // Reads the next raw character; an unquoted ';' skips the rest of the line, and CR LF gives LF
    private int readChar() {
        int result = -1;
        if (position < input.length()) {
            char ch = input.charAt(position);
            position++;
            if(ch == '\'' || ch == '"'){
                inQuote = !inQuote;
                result = ch;
            } else {
                // Outside quotes, ';' starts a comment: the rest of the line is dropped and the
                // line break itself is returned, or -1 if input ends first.
                if(ch == ';' && !inQuote){
                    result = ch;
                    while(position<input.length()){
                        result = input.charAt(position);
                        position++;
                        if(result == 13 || result == 10 || result < 0) break;
                    }
                    if(result != 13 && result != 10) result = -1;
                } else {
                    result = ch;
                }
            }
            // CR LF is read as one line break.
            if (result == 13 && position < input.length() && input.charAt(position) == 10) result = input.charAt(position++);
        }
        return result;
    }

    public Element nextElement() {
        int ch;
        // A bare CR or LF yields an empty text element, so each line break becomes one empty item.
        if ((ch = this.next()) >= 0) {
            if (ch == 13 || ch == 10) {
                return new TextElement("");
            } else {
                // Skips leading whitespace and control chars; input ending here also gives an
                // empty text element.
                while(ch <= 32){
                    ch = next();
                    if(ch < 0) return new TextElement("");
                }
                StringBuffer word = new StringBuffer();

                if(ch == 60){ //  <
                    word.append((char) ch);
                    boolean insideQuotes = false;
                    // Either quote kind protects '>' here, as in TagElement.
                    while ((ch = next()) >= 0) {
                        word.append((char) ch);
                        if (!insideQuotes && ch == 62) { // >
                            break;
                        }
                        if (ch == 34 || ch == 39) { // " or '
                            insideQuotes = !insideQuotes;
                        }
                    }
                    return new TagElement(word.toString());
                } else {
                    word.append((char) ch);
                    boolean lineBreakPending = false;
                    // A single line break inside text is kept as a literal backslash-n before the
                    // next char; two in a row end the text and the second is pushed back.
                    while ((ch = next()) >= 0) {
                        if(ch == 13 || ch == 10){
                            if(lineBreakPending){
                                unread(ch);
                                break;
                            } else {
                                lineBreakPending = true;
                                continue;
                            }
                        }
                        // '<' ends the text and is pushed back so the next call starts a tag.
                        if(ch == 60){
                            unread(ch);
                            break;
                        }
                        if(lineBreakPending){
                            word.append("\\n"); // next line - need add to line
                            lineBreakPending = false;
                        }
                        word.append((char)ch);
                    }
                    return new TextElement(word.toString());
                }
            }
        } else {
            return null;
        }
    }
}
