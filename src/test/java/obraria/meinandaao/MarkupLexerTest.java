package obraria.meinandaao;

import static org.junit.Assert.assertEquals;

import app.markup.Element;
import app.markup.MarkupLexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MarkupLexerTest {
    /** Either quote kind protects '>' inside a tag. */
    @Test
    public void tagsAndQuotes() {
        // Quotes are stripped from values, and single and double quotes act alike.
        assertEquals(Arrays.asList("<window type=1 name=A B>", "Hi", "<end>"),
                lex("<window type=\"1\" name='A B'>Hi<end>"));
        assertEquals(Arrays.asList("<select text=a>b>", "x"), lex("<select text='a>b'>x"));
        assertEquals(Arrays.asList("<exp exp=a = 2 > 1>"), lex("<exp exp=\"a = 2 > 1\">"));
        // An attribute with no value keeps the pairs after it in place.
        assertEquals(Arrays.asList("<IMG SRC=/images/file.png ISMAP= USEMAP=#usemarkup>"),
                lex("<IMG SRC=\"/images/file.png\" ISMAP USEMAP=\"#usemarkup\">"));
    }

    /** A comment that runs to the end of the input leaves nothing behind. */
    @Test
    public void commentsAndLineBreaks() {
        assertEquals(Arrays.asList("abc"), lex("abc;xyz"));
        // A comment ends at the line break, which stays in the text as a literal backslash-n.
        assertEquals(Arrays.asList("abc\\ndef"), lex("abc;xyz\ndef"));
        // A ';' inside double quotes is text, not a comment.
        assertEquals(Arrays.asList("say \"x;y\""), lex("say \"x;y\""));
        assertEquals(Arrays.asList("a\\nb"), lex("a\nb"));
        // A blank line becomes an empty text element between its neighbours.
        assertEquals(Arrays.asList("a", "", "b"), lex("a\n\nb"));
        // Leading spaces are dropped, and the break after a tag yields an empty element.
        assertEquals(Arrays.asList("hi", "<end>", ""), lex("  hi<end>\n"));
        // CR LF is one line break, in text and after a comment.
        assertEquals(Arrays.asList("a\\nb", "", "c\\nd"), lex("a\r\nb\r\n\r\nc;x\r\nd"));
    }

    /** A label at the very start of the input is found too. */
    @Test
    public void labelSearch() {
        String script = "<LABEL LABEL=\"top\">a\n;<LABEL LABEL=\"gone\">\nb<LABEL LABEL='end'>";
        MarkupLexer lexer = new MarkupLexer();
        lexer.setInput(script);
        // The result is the index just past the label's '>'. Here the tag "<LABEL LABEL="top">"
        // takes 19 characters, so the result is 19.
        assertEquals(script.indexOf('>') + 1, lexer.findLabelEnd("top"));
        // A label inside a comment is not found.
        assertEquals(-1, lexer.findLabelEnd("gone"));
        assertEquals(script.length(), lexer.findLabelEnd("end"));
        assertEquals(-1, lexer.findLabelEnd("none"));
    }

    /** Each element as text, or as its tag name and attribute pairs in angle brackets. */
    private static List<String> lex(String input) {
        MarkupLexer lexer = new MarkupLexer();
        lexer.setInput(input);
        List<String> items = new ArrayList<String>();
        for (Element element = lexer.nextElement(); element != null; element = lexer.nextElement()) {
            // A null tag name marks a text element.
            if (element.getTagName() == null) {
                items.add(element.getText());
            } else {
                StringBuilder tag = new StringBuilder("<" + element.getTagName());
                for (String[] attribute : element.getAttributes()) {
                    tag.append(" " + attribute[0] + "=" + attribute[1]);
                }
                items.add(tag + ">");
            }
        }
        return items;
    }
}
