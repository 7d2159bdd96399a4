package com.norrono.www.defaultview;

import android.content.Context;
import android.widget.EditText;

/**
 * A text block of the article editor; it keeps the cursor position so an image can be inserted
 * before, after or inside the text.
 */
public class NoteContentEditText extends EditText {

    /**
     * 0 until the selection first changes.
     */
    private int selection;

    public NoteContentEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only the start is kept; with a range selected, the insertion point is its start.
        selection = selStart;
    }

    /** The cursor position in the text. */
    public int getSelection() {
        return selection;
    }
}
