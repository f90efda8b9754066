/*
 * Common view of a lexed markup piece, either text or a tag with attribute pairs.
 */
package app.markup;

public interface Element {
    String getText();
    String getTagName();
    String[][] getAttributes();
}
