/*
 * drawable is a resource id that SymbolAdapter passes to setImageResource, with description as the
 * row's title.
 */
package symbol;

/**
 * A circuit symbol: its drawable and the text shown beside it.
 */
public class SymbolItem {
    public int drawable;
    public String description;

    public SymbolItem(int drawable, String description) {
        this.drawable = drawable;
        this.description = description;
    }
}
