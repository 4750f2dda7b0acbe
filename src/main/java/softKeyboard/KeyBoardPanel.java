/*
 * Builds a 36-key symbol keyboard as a ten-column RecyclerView grid inside a vertical
 * LinearLayout, and passes each key press to the owner view as a notification. GetView builds the
 * layout once, on its first call. KeySpanSizeLookup makes four keys two columns wide so the keys
 * fill four rows of ten spans, and KeySpacingDecoration puts the same margin around every key.
 * KeyAdapter draws each key and reports clicks by adapter position, and the click handler maps
 * positions 28, 29, 30 and the last index to control key values and every other position to its
 * character code from keyChars.
 */
package softKeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControlV2.TextButton;

public class KeyBoardPanel {
    private Context mContext;
    private LinearLayout mLayout;
    private UIViewBase mOwnerView;
    /**
     * The index in this array is the grid position. Slots 28, 29, 30 and 35 are shown and reported
     * as control keys instead, so for those slots only the count matters. With 36 entries and
     * spans of 1 or 2, the rows fill as positions 0-9, 10-19, 20-28 and 29-35, each totalling ten
     * spans.
     */
    private static final char[] keyChars = new char[] {
            '!', '@', '#', '$',
            '%', '^', '&', '*',
            '(', ')', '\'', '"',
            '=', '_', '`', ':',
            ';', '?','~', '|',
            '+', '-', '\\', '/',
            '[', ']', '{', '}',
            'X', '0', 'A', ','
            , '.', '<', '>', 'O'
    };
    /**
     * Equals 35 and marks the confirm key's position for the span lookup, the binder and the click
     * handler, so adding or removing characters moves that key.
     */
    private static final int lastKeyIndex = keyChars.length - 1;
    /**
     * Computed once when the class loads, from the scale AppManager reports at that moment; for
     * example, a scale of 2.0 gives (int)(3.65 * 2.0) = 7 pixels.
     */
    private static int keyMargin = (int)(tdxKeyBoardView.KEYBOARD_MARGIN * AppManager.getInstance().getScaleX());

    KeyBoardPanel(Context context, @NonNull UIViewBase ownerView) {
        mContext = context;
        mOwnerView = ownerView;
    }

    /**
     * Holds the TextButton created by createKeyHolder; the cast relies on every item view being a
     * TextButton.
     */
    private static class KeyHolder extends RecyclerView.ViewHolder {
        private TextButton keyButton;
        KeyHolder(View itemView) {
            super(itemView);
            keyButton = (TextButton) itemView;
        }
    }

    // Positions 28-30 and the last key (del, 123, ABC, confirm) span two columns
    private static class KeySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return (position == 28 || position == 29 || position == 30
                    || position == lastKeyIndex) ? 2 : 1;
        }
    }

    private static class KeySpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces, rather than adds to, the default offsets, so every key gets keyMargin on
            // all four sides and neighbouring keys end up 2 * keyMargin apart.
            outRect.set(keyMargin, keyMargin, keyMargin, keyMargin);
        }
    }

    private static class KeyAdapter extends RecyclerView.Adapter<KeyHolder> {
        private Context mContext;
        private float mFontSize;
        private int mTxtColor;
        private int keyHeight;
        private float specialFontSize;

        @Override
        public void onBindViewHolder(KeyHolder holder, int i) {
            bindKey(holder, i);
        }

        @Override
        public KeyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createKeyHolder(viewGroup, i);
        }

        KeyAdapter(Context context) {
            mContext = context;
            mFontSize = AppManager.getInstance().scaleFontSize52(FontScaleManager.
                    getInstance().getKeyboardFontInfo("Font5").size);
            mTxtColor = ThemeManager.getInstance().getKeyboardColor("TxtColor");
            // Each of the four rows loses keyMargin above and below, which is 8 margins, and the
            // panel height already subtracts 2 more, so the rows fill the panel. With a bottom
            // limit of 400 and a margin of 5, keys are (400 - 50) / 4 = 87 high, and four rows
            // take 4 * (87 + 10) = 388 of the 390-pixel panel; integer division loses the rest.
            keyHeight = (AppManager.getInstance().getBottomLimit()
                    - keyMargin * 10) / 4;
            specialFontSize = AppManager.getInstance()
                    .scaleFontSize52(FontScaleManager.getInstance()
                            .getKeyboardFontInfo("Font4").size);
        }

        /**
         * Every key starts as the same plain button with full cell width and keyHeight; bindKey
         * then adds the text, size and background for each position.
         */
        public KeyHolder createKeyHolder(ViewGroup parent, int viewType) {
            TextButton button = new TextButton(mContext);
            button.setTextColor(mTxtColor);
            button.setTypeface(Typeface.DEFAULT);
            button.setBold(true);
            button.setBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9");
            button.setGravity(Gravity.CENTER);
            ViewGroup.LayoutParams lp_item = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    keyHeight
            );
            button.setLayoutParams(lp_item);
            return new KeyHolder(button);
        }

        /**
         * The delete key at 28 shows only an icon layered on the normal background, inset by 16
         * and 10 scaled pixels, so its text stays empty. Positions 29 and 30 show mode labels, and
         * the last key shows a confirm label with its own background and text colour; these three
         * use the smaller special font size. Other positions show their keyChars entry at the main
         * font size.
         */
        public void bindKey(final KeyHolder holder, final int position) {
            String text = "";
            if (position == 28) {
                int margin = AppManager.getInstance().toScaledPixel(16);
                int vMargin = AppManager.getInstance().toScaledPixel(10);
                holder.keyButton.setLayeredBackgroundImages("btn_keyboard.9", "btn_keyboard_p.9",
                        "btn_keyboard_del", margin, vMargin, margin, vMargin);
            } else if (position == 29) {
                text = "123";
                holder.keyButton.setTextSize(specialFontSize);
            } else if (position == 30) {
                text = "ABC";
                holder.keyButton.setTextSize(specialFontSize);
            } else if (position == lastKeyIndex){
                text = "确定";
                holder.keyButton.setBackgroundImages("btn_keyboard_sure.9", "btn_keyboard_sure_p.9");
                holder.keyButton.setTextSize(specialFontSize);
                holder.keyButton.setTextColor(ThemeManager.getInstance().getKeyboardColor("BtnTxtColor"));
            } else {
                text = String.valueOf(keyChars[position]);
                holder.keyButton.setTextSize(mFontSize);
            }
            holder.keyButton.setText(text);

            // The position is read from the holder at click time instead of being captured from
            // the bind call, so the reported index follows the holder's current place in the
            // adapter.
            holder.keyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onKeyClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return keyChars.length;
        }

        public interface KeyClickListener {
            void onKeyClick(View view, int pos);
        }
        private KeyClickListener clickListener;
        void setClickListener(KeyAdapter.KeyClickListener l) {
            clickListener = l;
        }
    }

    /**
     * Sizes the grid to the screen width minus twice the scaled margin, and to the bottom limit
     * minus twice keyMargin; KeyAdapter's key height is calculated to fill that height.
     */
    private void buildLayout(){
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxKeyBoardView.KEYBOARD_BKG);
        LinearLayout.LayoutParams lpKeyBoard = new LinearLayout.LayoutParams(
            AppManager.getInstance().GetWidth() - AppManager.getInstance().toScaledPixel(tdxKeyBoardView.KEYBOARD_MARGIN) * 2,
            AppManager.getInstance().getBottomLimit() - keyMargin * 2);
        RecyclerView recyclerView = new RecyclerView(mContext);
        // Ten spans per row; the span lookup set below makes the four control keys two spans wide.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 10);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new KeySpanSizeLookup());
        KeyAdapter adapter = new KeyAdapter(mContext);
        adapter.setClickListener(new KeyAdapter.KeyClickListener() {
            @Override
            public void onKeyClick(View view, int pos) {
                int keycode;
                if (pos == 28) {
                    keycode = tdxKeyBoardView.KEYVALUE_DEL;
                } else if (pos == 29) {
                    keycode = tdxKeyBoardView.KEYVALUE_CHG123;
                } else if (pos == 30) {
                    keycode = tdxKeyBoardView.KEYVALUE_CHGABC;
                } else if (pos == lastKeyIndex){
                    keycode = tdxKeyBoardView.KEYVALUE_DONE;
                } else {
                    // Ordinary keys report their character code; for example, '!' at position 0
                    // gives 33. This matches the letter and digit KEYVALUE_ constants, which are
                    // character codes too.
                    keycode = (int) keyChars[pos];
                }
                // Uses the same message ID that tdxKeyBoardView.onNotify handles, with the key
                // code as the first argument.
                mOwnerView.SendNotify(1342177316, keycode, 0, 0);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new KeySpacingDecoration());
        mLayout.addView(recyclerView, lpKeyBoard);
    }

    /**
     * Builds the layout on the first call and returns the same LinearLayout after that, so each
     * panel creates its adapter and listener only once.
     */
    public View GetView() {
        if (mLayout == null) {
            buildLayout();
        }
        return mLayout;
    }
}
