/*
 * An EditText that notifies an optional listener after the user pastes from the text context menu.
 * Typing and other edits do not trigger the listener.
 */
package c.dianshang.com.myapplication.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/*
 * 粘贴之后回调的输入框
 * */
public class MyEditText extends AppCompatEditText {

    private PasteListener pasteListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super runs first, so the pasted text is already in the field when onPaste fires.
        boolean result = super.onTextContextMenuItem(id);
        //粘贴完成后回调
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && pasteListener != null) {
            pasteListener.onPaste();
        }
        return result;
    }

    public interface PasteListener {
        void onPaste();
    }
}
